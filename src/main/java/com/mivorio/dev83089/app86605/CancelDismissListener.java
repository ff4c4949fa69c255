/*
 * When the loading dialog is cancelled, stops both playlist background jobs and then closes the
 * activity.
 */
package com.mivorio.dev83089.app86605;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
	final Audio10927 activity;
	
	CancelDismissListener( Audio10927 activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.cancelPlaylistLoader();
		activity.cancelPlaylistExpander();
		// Both jobs are cancelled first, so they do not keep running for an activity that is
		// finishing.
		activity.finish();
	}

}
