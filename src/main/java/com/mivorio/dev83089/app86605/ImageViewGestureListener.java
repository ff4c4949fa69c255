/*
 * Turns gestures on an ImageViewTouch into view changes. A one-finger drag pans a zoomed image,
 * and a fling starts a view fling at a third of its velocity. A long press fires a long click
 * unless a pinch has happened. A single tap goes to the view's click handling, and a double tap
 * zooms to a scale the view computes. Drags and flings are ignored while the scale detector is
 * mid-pinch.
 */
package com.mivorio.dev83089.app86605;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final ImageViewTouch touchView;

    ImageViewGestureListener(ImageViewTouch touchView)
    {
        super();
        this.touchView = touchView;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        boolean handled = false;
        if(e1 != null && e2 != null)
        {
            // Panning needs one pointer on both events and a scale other than 1.0, so an unzoomed
            // image is not dragged.
            if(e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1 && !touchView.scaleDetector.isScaleInProgress() && touchView.getScale() != 1.0F)
            {
                touchView.moveBy(-distanceX, -distanceY);
                touchView.invalidate();
                handled = super.onScroll(e1, e2, distanceX, distanceY);
            }
        }
        return handled;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        boolean handled = false;
        // The first event can be null, as in onScroll, when the detector missed its down event.
        if(e1 != null && e2 != null && e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1 && !touchView.scaleDetector.isScaleInProgress())
        {
            // Example: a 3000 px/s fling moves the image as if it were flung at 1000 px/s.
            touchView.flingBy(velocityX / 3F, velocityY / 3F);
            touchView.invalidate();
            handled = super.onFling(e1, e2, velocityX, velocityY);
        }
        return handled;
    }

    @Override
    public final void onLongPress(MotionEvent e)
    {
        super.onLongPress(e);

        // The scale listener sets scaled, so a long press after a pinch does not count as a long
        // click.
        if(!touchView.scaled)
        {
            touchView.performLongClick();
            ImageViewTouch.onLongPressPerformed();
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e)
    {
        boolean handled;
        if(touchView.performClick())
            handled = true;
        else
            handled = super.onSingleTapConfirmed(e);
        return handled;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e)
    {
        float scale = touchView.getScale();
        float targetScale = touchView.computeDoubleTapScale(scale, touchView.getMaxZoom());
        // The target is clamped to between 0.9 and the maximum zoom and stored as scaleFactor, so
        // a later pinch starts from it.
        targetScale = Math.min(touchView.getMaxZoom(), Math.max(targetScale, 0.9F));

        touchView.scaleFactor = targetScale;
        touchView.zoomTo(targetScale, e.getX(), e.getY(), 200F);

        touchView.invalidate();

        return super.onDoubleTap(e);
    }
}
