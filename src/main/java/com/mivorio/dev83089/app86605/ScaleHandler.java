package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

/** Turns touch events into scale gestures reported to its callback. */
abstract class ScaleHandler
{
	/**
	 * Set by newInstance after construction, so a handler's constructor must not use it.
	 */
	ScaleCallback callback;

	public abstract boolean handleTouchEvent(MotionEvent event);

	public abstract boolean isScaleInProgress();

	// the platform's detector where the system has one (API 8), the app's own otherwise
	static ScaleHandler newInstance(Context context, ScaleCallback callback)
	{
		// The platform detector exists from API 8 on.
		ScaleHandler handler = Build.VERSION.SDK_INT >= 8 ? new ScaleGestureHandler(context) : new PinchGestureHandler(context);
		handler.callback = callback;
		return handler;
	}
}
