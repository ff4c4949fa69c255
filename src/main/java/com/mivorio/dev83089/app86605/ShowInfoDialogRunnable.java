/*
 * Shows the track info dialog using only the item's own title and description, with every other
 * info field cleared.
 */
package com.mivorio.dev83089.app86605;

final class ShowInfoDialogRunnable implements Runnable {
	final Audio10927 activity;
	final AudioItem item;
	
	ShowInfoDialogRunnable( Audio10927 activity, AudioItem item ) {
		this.activity = activity;
		this.item = item;
	}
	
	public final void run() {
		activity.removeDialog( 3 );
		activity.resetInfoLoading();
		activity.clearInfoFields();
		activity.trackInfoTitle = item.getTitle();
		// The artist, album, year and stream fields are blanked so that values from an earlier
		// item are not shown.
		activity.trackInfoArtist = "";
		activity.trackInfoAlbum = "";
		activity.trackInfoYear = "";
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getDescription();
		activity.refreshInfoView();
		activity.showingTrackInfo = true;
		activity.showDialog( 2 );
	}

}
