package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that fits its bitmap to the view and lets it be zoomed and moved: the base matrix
 * fits the bitmap, the supplementary matrix holds the user's zoom and pan.
 */
class ImageViewTouchBase extends ImageView
{
	/**
	 * Made on the thread that builds the view, so posted animation steps run there too.
	 */
	final Handler handler = new Handler();
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private BitmapSource source;
	private Runnable pendingSet;
	private float maxZoom = 1F;

	ImageViewTouchBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Without MATRIX the view ignores setImageMatrix.
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		Runnable r = pendingSet;
		// Cleared before it runs, so a set that has to wait again is kept for the next layout.
		pendingSet = null;
		if (r != null)
			r.run();
	}

	// shows the bitmap fitted to the view; before the view has a size, it waits for the layout
	void setImageSource(Bitmap bitmap, int rotation, boolean reset)
	{
		// Before the first layout the width is 0 and no fit can be computed.
		if (getWidth() <= 0)
		{
			pendingSet = new ImageViewSetRunnable(this, new BitmapSource(bitmap, rotation), reset);
			return;
		}
		source = new BitmapSource(bitmap, rotation);
		setImageBitmap(bitmap);
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		// A 2000x1000 bitmap in a 500x500 view gives min(0.25, 0.5) = 0.25.
		float fit = Math.min(getWidth() / w, getHeight() / h);
		baseMatrix.reset();
		baseMatrix.postRotate(rotation, w / 2, h / 2);
		baseMatrix.postScale(fit, fit);
		// In that case the fitted 500x250 image is moved by (0, 125) to sit in the middle.
		baseMatrix.postTranslate((getWidth() - w * fit) / 2, (getHeight() - h * fit) / 2);
		// Without reset, the user's zoom and pan carry over to the new bitmap.
		if (reset)
			suppMatrix.reset();
		// up to four times the fitted size, or the bitmap's own pixels where that is more
		maxZoom = Math.max(4F, 1F / fit);
		setImageMatrix(getDisplayMatrix());
	}

	private Matrix getDisplayMatrix()
	{
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	float getScale()
	{
		suppMatrix.getValues(values);
		// Only the supplementary matrix is read, so 1 means the fitted size.
		return values[Matrix.MSCALE_X];
	}

	float getMaxZoom()
	{
		return maxZoom;
	}

	void zoomTo(float scale, float centerX, float centerY)
	{
		// Only the upper end is clamped.
		scale = Math.min(scale, maxZoom);
		// Going from 2 to 4 scales by a delta of 2 about the centre point.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		RectF offset = getCenterOffset();
		suppMatrix.postTranslate(offset.left, offset.top);
		setImageMatrix(getDisplayMatrix());
	}

	void zoomTo(float scale, float centerX, float centerY, float durationMs)
	{
		float start = getScale();
		// The rate is per millisecond: from 1 to 4 over 300 ms it is 0.01.
		handler.post(new ZoomAnimationRunnable(this, durationMs, System.currentTimeMillis(), start,
				(scale - start) / durationMs, centerX, centerY));
	}

	void panBy(float dx, float dy)
	{
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDisplayMatrix());
	}

	// moves the image, keeping it on the view
	void moveBy(float dx, float dy)
	{
		panBy(dx, dy);
		RectF offset = getCenterOffset();
		// The second pan undoes any part of the first that left a gap or pushed a smaller image
		// off centre.
		panBy(offset.left, offset.top);
	}

	private RectF getBitmapRect()
	{
		// With no bitmap, the rect is empty at 0, so no offset is applied.
		if (source == null)
			return new RectF();
		RectF rect = new RectF(0, 0, source.getBitmap().getWidth(), source.getBitmap().getHeight());
		getDisplayMatrix().mapRect(rect);
		return rect;
	}

	// the move (in left and top) that centres a smaller image or takes a gap off the view's edge
	RectF getCenterOffset()
	{
		RectF rect = getBitmapRect();
		return new RectF(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()), 0, 0);
	}

	private static float offset(float start, float end, int size)
	{
		// A 200-wide image at 200..400 in a 500 view gives 150 - 200 = -50, which centres it at
		// 150..350.
		if (end - start < size)
			return (size - (end - start)) / 2 - start;
		// An image at 100..700 in a 500 view gives -100, closing the left gap.
		if (start > 0)
			return -start;
		if (end < size)
			return size - end;
		return 0;
	}

	// a zoomed image is moved before the pager turns the page
	@Override
	public boolean canScrollHorizontally(int direction)
	{
		RectF rect = getBitmapRect();
		// Half a pixel of slack keeps rounding leftovers from blocking the page turn.
		return direction < 0 ? rect.left < -0.5F : rect.right > getWidth() + 0.5F;
	}

	void resetZoom()
	{
		suppMatrix.reset();
		setImageMatrix(getDisplayMatrix());
	}
}
