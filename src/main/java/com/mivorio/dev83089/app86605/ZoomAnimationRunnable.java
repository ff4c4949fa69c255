/*
 * One animation frame that reposts itself. It zooms the view to startValue plus speed times the
 * elapsed milliseconds, around a fixed point, with elapsed capped at duration. Example: a start of
 * 1, a speed of 0.005 and a duration of 200 end at scale 2.
 */
package com.mivorio.dev83089.app86605;

final class ZoomAnimationRunnable
    implements Runnable
{
    final float speed;
    final float duration;
    final long startTime;
    final float startValue;
    final float targetX;
    final float targetY;
    final ImageViewTouchBase view;

    ZoomAnimationRunnable(ImageViewTouchBase view, float duration, long startTime, float startValue, float speed,
                          float targetX, float targetY)
    {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startValue = startValue;
        this.speed = speed;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public final void run()
    {
        long now = System.currentTimeMillis();
        // Capping at duration makes the last frame land exactly on the end scale, after which no
        // repost happens.
        float elapsed = Math.min(duration, now - startTime);
        float scale = startValue + speed * elapsed;
        view.zoomTo(scale, targetX, targetY);
        if(elapsed < duration)
            view.handler.post(this);
    }
}
