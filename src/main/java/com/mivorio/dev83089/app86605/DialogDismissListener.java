/*
 * Cancelling the track info dialog clears showingTrackInfo, just as a button press does.
 */
package com.mivorio.dev83089.app86605;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {
	final Audio10927 activity;
	
	DialogDismissListener( Audio10927 activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.showingTrackInfo = false;
	}

}
