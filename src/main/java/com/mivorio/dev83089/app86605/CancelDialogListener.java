package com.mivorio.dev83089.app86605;

import android.content.DialogInterface;

/**
 * A listener that fires when a user cancels a dialog.  This listener is used to cancel tasks that are in progress.
 *
 */
final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final Audio10927 activity;

    CancelDialogListener(final Audio10927 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        // Nothing happens when no task is running.
        if (activity.currentTask != null) {
            activity.currentTask.cancel(true);
            activity.cancelReadPlaylist();
            activity.clearLoadState();
            // Removes managed dialog 3 after cancelling the task.
            activity.removeDialog(3);
        }
    }
}
