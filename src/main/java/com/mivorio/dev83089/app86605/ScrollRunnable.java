package com.mivorio.dev83089.app86605;

import android.widget.ScrollView;

/**
 * A runnable used to scroll a ScrollView to the activity's saved vertical position.
 *
 */
final class ScrollRunnable implements Runnable {
    final Audio10927 activity;
    final ScrollView scrollView;

    ScrollRunnable(final Audio10927 activity, final ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // Scrolls to the activity's stored vertical offset each time it runs.
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
