/*
 * Flips the current time view between visible and invisible on each run, so posting it repeatedly
 * makes the time blink.
 */
package com.mivorio.dev83089.app86605;

import android.view.View;

/**
 * A runnable used to toggle the visibility of the current time view.
 *
 */
final class VisibilityToggleRunnable implements Runnable {
    final Audio10927 activity;

    VisibilityToggleRunnable(final Audio10927 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentTimeView != null) {
            // The flag names the state to apply now and is then inverted for the next run; nothing
            // changes while the view is null.
            if (activity.showCurrentTime) {
                activity.currentTimeView.setVisibility(View.VISIBLE);
            } else {
                activity.currentTimeView.setVisibility(View.INVISIBLE);
            }
            activity.showCurrentTime = !activity.showCurrentTime;
        }
    }
}
