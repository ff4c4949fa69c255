/*
 * Animates a fling as a 500 ms cubic ease-out. Each run moves the view by the difference between
 * the new eased offset and the last one applied, then reposts itself on the view's handler until
 * the time is up. After the last frame it recentres the image with the view's centre offset.
 */
package com.mivorio.dev83089.app86605;

import android.graphics.RectF;

final class FlingAnimationRunnable
    implements Runnable
{
    final float duration;
    float currentX;
    float currentY;
    final float distanceX;
    final float distanceY;
    final long startTime;
    final ImageViewTouchBase view;

    FlingAnimationRunnable(ImageViewTouchBase view, long startTime, float distanceX, float distanceY)
    {
        this.view = view;
        duration = 500F;
        this.startTime = startTime;
        this.distanceX = distanceX;
        this.distanceY = distanceY;
        currentX = 0.0F;
        currentY = 0.0F;
    }

    @Override
    public final void run()
    {
        long now = System.currentTimeMillis();
        // Clamping to duration makes the last frame land exactly on the full distance. For
        // example, at 250 ms the eased value is 0.875 of the distance, 87.5 px of 100, and at 500
        // ms it is exactly 100.
        float elapsed = Math.min(duration, now - startTime);
        float x = Easing.easeOut(elapsed, distanceX, duration);
        float y = Easing.easeOut(elapsed, distanceY, duration);
        // Panning by deltas keeps the total movement equal to the distance even when frames arrive
        // unevenly.
        view.panBy(x - currentX, y - currentY);
        currentX = x;
        currentY = y;
        if(elapsed < duration)
        {
            view.handler.post(this);
        } else
        {
            RectF offset = view.getCenterOffset();
            // Recentres only when the image ended off-centre.
            if(offset.left != 0.0F || offset.top != 0.0F)
                view.moveBy(offset.left, offset.top);
        }
    }
}
