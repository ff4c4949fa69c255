package com.mivorio.dev83089.app86605;

final class ScrollAnimationRunnable
    implements Runnable
{
    final float speed;
    final float duration;
    final long startTime;
    final float startValue;
    final float targetX;
    final float targetY;
    final ImageViewTouchBase view;

    ScrollAnimationRunnable(ImageViewTouchBase imageviewtouchbase, float f, long l, float f1, float f2,
                            float f3, float f4)
    {
        view = imageviewtouchbase;
        duration = f;
        startTime = l;
        startValue = f1;
        speed = f2;
        targetX = f3;
        targetY = f4;
    }

    @Override
    public final void run()
    {
        long l = System.currentTimeMillis();
        // Elapsed time is capped, so the zoom ends at startValue + speed * duration.
        float f = Math.min(duration, l - startTime);
        // Zoom changes linearly. For example, start 1.0 with speed 0.002 per ms reaches 1.5 after
        // 250 ms.
        float f1 = startValue + speed * f;
        view.zoomTo(f1, targetX, targetY);
        if(f < duration)
            view.handler.post(this);
    }
}
