/*
 * Implements scale handling with the platform ScaleGestureDetector. It feeds the detector touch
 * events and reports whether a gesture is in progress, and scale events reach the callback through
 * a ScaleListener.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

final class ScaleGestureHandler extends ScaleHandler {
    private ScaleGestureDetector detector;

    public ScaleGestureHandler(final Context context) {
        detector = new ScaleGestureDetector(context, new ScaleListener(this));
    }

    @Override
    public final boolean handleTouchEvent(final MotionEvent event) {
        return this.detector.onTouchEvent(event);
    }

    @Override
    public final boolean isScaleInProgress() {
        return detector.isInProgress();
    }
}
