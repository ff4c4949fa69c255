package com.mivorio.dev83089.app86605;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ImageViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final ImageViewTouch touchView;

    ImageViewGestureListener(ImageViewTouch touchview)
    {
        super();
        touchView = touchview;
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        boolean flag = false;
        if(motionevent != null && motionevent1 != null)
        {
            // Panning happens only with one finger, no pinch in progress, and a scale other than
            // 1.
            if(motionevent.getPointerCount() <= 1 && motionevent1.getPointerCount() <= 1 && !touchView.scaleDetector.isScaleInProgress() && touchView.getScale() != 1.0F)
            {
                // Scroll distances are previous minus current, so they are negated to move the
                // image with the finger.
                touchView.moveBy(-f, -f1);
                touchView.invalidate();
                flag = super.onScroll(motionevent, motionevent1, f, f1);
            }
        }
        return flag;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        boolean flag = false;
        // The first event can be null, as in onScroll, when the detector missed its down event.
        if(motionevent != null && motionevent1 != null && motionevent.getPointerCount() <= 1 && motionevent1.getPointerCount() <= 1 && !touchView.scaleDetector.isScaleInProgress())
        {
            // Fling velocity is divided by 3; for example, 1500 becomes 500.
            touchView.flingBy(f / 3F, f1 / 3F);
            touchView.invalidate();
            flag = super.onFling(motionevent, motionevent1, f, f1);
        }
        return flag;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
        super.onLongPress(motionevent);

        // Once a pinch has set scaled, a long press is no longer turned into a long click.
        if(!touchView.scaled)
        {
            touchView.performLongClick();
            ImageViewTouch.onLongPressPerformed();
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        boolean flag;
        // A click consumed by the view stops the tap from reaching the default handling.
        if(touchView.performClick())
            flag = true;
        else
            flag = super.onSingleTapConfirmed(motionevent);
        return flag;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionevent)
    {
        float f = touchView.getScale();
        float f1 = touchView.computeDoubleTapScale(f, touchView.getMaxZoom());
        // The result is clamped to the range from 0.9 to max zoom, like pinch zoom. scaleFactor is
        // stored so a following pinch starts from this value.
        f1 = Math.min(touchView.getMaxZoom(), Math.max(f1, 0.9F));

        touchView.scaleFactor = f1;
        touchView.zoomTo(f1, motionevent.getX(), motionevent.getY(), 200F);

        touchView.invalidate();

        return super.onDoubleTap(motionevent);
    }
}
