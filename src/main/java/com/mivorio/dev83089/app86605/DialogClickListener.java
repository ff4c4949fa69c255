/*
 * Any button on the track info dialog clears the activity's showingTrackInfo flag.
 */
package com.mivorio.dev83089.app86605;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final Audio10927 activity;
	
	DialogClickListener( Audio10927 activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.showingTrackInfo = false;
	}

}
