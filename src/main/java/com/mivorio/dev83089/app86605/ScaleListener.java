/*
 * Forwards the platform detector's scale events to the owning handler's callback as a factor and a
 * focus point; the callback's return value is what the detector receives.
 */
package com.mivorio.dev83089.app86605;

import android.view.ScaleGestureDetector;

final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ScaleGestureHandler owner;

    ScaleListener(final ScaleGestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScale(final ScaleGestureDetector detector) {
        detector.getCurrentSpan();
        detector.getPreviousSpan();
        return owner.callback.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    }
}
