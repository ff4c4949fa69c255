/*
 * When a track info lookup fails, removes the dialog shown during loading and shows a long toast
 * error.
 */
package com.mivorio.dev83089.app86605;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {
	final Audio10927 activity;
	TrackInfoErrorRunnable( Audio10927 activity ) {
		this.activity = activity;
	}
	
	public final void run() {
		activity.removeDialog( 3 );
		Toast.makeText( activity, "Unable to get track info for that item.", Toast.LENGTH_LONG ).show();
	}

}
