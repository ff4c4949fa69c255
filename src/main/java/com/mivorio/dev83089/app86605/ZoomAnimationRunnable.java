package com.mivorio.dev83089.app86605;

import android.graphics.RectF;

final class ZoomAnimationRunnable
    implements Runnable
{
    final float duration;
    float currentX;
    float currentY;
    final float startX;
    final float startY;
    final long startTime;
    final ImageViewTouchBase view;

    ZoomAnimationRunnable(ImageViewTouchBase imageviewtouchbase, long l, float f, float f1)
    {
        view = imageviewtouchbase;
        duration = 500F;
        startTime = l;
        startX = f;
        startY = f1;
        currentX = 0.0F;
        currentY = 0.0F;
    }

    @Override
    public final void run()
    {
        long l = System.currentTimeMillis();
        // Elapsed time is capped at 500 ms, so the last run uses the full duration.
        float f = Math.min(duration, l - startTime);
        float f1 = Easing.easeOut(f, startX, duration);
        float f2 = Easing.easeOut(f, startY, duration);
        // Only the change since the previous run is panned, so the total moved equals the eased
        // offset.
        view.panBy(f1 - currentX, f2 - currentY);
        currentX = f1;
        currentY = f2;
        if(f < duration)
        {
            view.handler.post(this);
        } else
        {
            // When the animation ends, any remaining centering offset is applied in one step.
            RectF rectf = view.getCenterOffset();
            if(rectf.left != 0.0F || rectf.top != 0.0F)
                view.moveBy(rectf.left, rectf.top);
        }
    }
}
