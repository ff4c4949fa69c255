package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A photo view that zooms by pinch and double-tap, moves by drag and fling. */
public class ImageViewTouch extends ImageViewTouchBase
{
	float scaleFactor = 1F;
	int zoomDirection = 1;
	boolean scaled;
	final ScaleHandler scaleDetector;
	private final GestureDetector gestureDetector;

	public ImageViewTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ImageViewGestureListener(this));
		scaleDetector = ScaleHandler.newInstance(context, new ImageViewScaleListener(this));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			scaled = false;
		scaleDetector.handleTouchEvent(event);
		// While a pinch runs, taps, drags and flings are kept from the gesture detector.
		if (!scaleDetector.isScaleInProgress())
			gestureDetector.onTouchEvent(event);
		// Every event is consumed, so the view keeps getting the rest of the gesture.
		return true;
	}

	void flingBy(float velocityX, float velocityY)
	{
		handler.post(new FlingAnimationRunnable(this, System.currentTimeMillis(), velocityX, velocityY));
	}

	// each double-tap doubles the zoom up to the maximum, and the next one goes back to 1; a
	// doubled zoom within rounding of the maximum (1.9999999 after an animation) reaches it
	float computeDoubleTapScale(float scale, float maxZoom)
	{
		// With maxZoom 4, taps go 1 → 2 → 4 (4 is not below 3.99) → 1.
		if (zoomDirection == 1 && scale * 2 < maxZoom - 0.01F)
			return scale * 2;
		if (zoomDirection == 1)
		{
			zoomDirection = -1;
			return maxZoom;
		}
		zoomDirection = 1;
		return 1F;
	}

	@Override
	void resetZoom()
	{
		super.resetZoom();
		scaleFactor = 1F;
		// A reset zoom also restarts the double-tap sequence at doubling.
		zoomDirection = 1;
	}

	static void onLongPressPerformed()
	{
	}
}
