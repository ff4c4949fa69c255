/*
 * Routes touch events into the app's own PinchGestureDetector, whose listener forwards scale
 * events back through this handler, and reports a pinch in progress from the detector's state.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.view.MotionEvent;

/** Scale gestures through the app's own PinchGestureDetector. */
final class PinchGestureHandler extends ScaleHandler
{
	private final PinchGestureDetector detector;

	PinchGestureHandler(Context context)
	{
		detector = new PinchGestureDetector(context, new ScaleEventForwarder(this));
	}

	@Override
	public boolean handleTouchEvent(MotionEvent event)
	{
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean isScaleInProgress()
	{
		return detector.isInProgress();
	}
}
