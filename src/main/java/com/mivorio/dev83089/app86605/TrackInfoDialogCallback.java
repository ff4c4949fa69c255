/*
 * Shows the track info dialog with artist, album and year from the loaded TrackInfo. A null result
 * leaves those fields blank.
 */
package com.mivorio.dev83089.app86605;

final class TrackInfoDialogCallback implements TrackInfoCallback {
	final Audio10927 activity;
	final AudioItem item;
	
	TrackInfoDialogCallback( Audio10927 activity, AudioItem item ) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onTrackInfoLoaded(TrackInfo trackInfo) {
		activity.removeDialog( 3 );
		activity.resetInfoLoading();
		activity.trackInfoTitle = item.getTitle();
		// A null trackInfo means the lookup found nothing, so the fields are blanked rather than
		// read.
		if( trackInfo != null ) {
			activity.trackInfoArtist = trackInfo.getArtist();
			activity.trackInfoAlbum = trackInfo.getAlbum();
			activity.trackInfoYear = trackInfo.getYear();
		} else {
			activity.trackInfoArtist = "";
			activity.trackInfoAlbum = "";
			activity.trackInfoYear = "";
		}
		// The stream stats field is always cleared here, because track lookups carry no stream
		// data.
		activity.trackInfoShoutcast = "";
		activity.trackInfoDescription = item.getDescription();
		activity.refreshInfoView();
		activity.showingTrackInfo = true;
		activity.clearInfoFields();
		activity.showDialog( 2 );
	}

}
