/*
 * Fills the track info dialog from loaded stream statistics, then shows it. If the stats are
 * missing, only the item's title is used.
 */
package com.mivorio.dev83089.app86605;

final class StatsDialogCallback implements StatsCallback {
	final Audio10927 activity;
	final AudioItem item;
	
	StatsDialogCallback( Audio10927 activity, AudioItem item ) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void onStatsLoaded(StreamStats streamStats) {
		activity.removeDialog( 3 );
		activity.resetInfoLoading();
		// This is an identity check, so only null or the exact object returned by
		// StreamStats.empty() counts as no stats.
		if( streamStats == null || streamStats == StreamStats.empty() ) {
			activity.trackInfoTitle = item.getTitle();
			activity.trackInfoShoutcast = "";
		} else {
			String crlf = System.getProperty("line.separator");
			// When the stream reports a song, it goes under the item title after a blank line, for
			// example "Title", "", "Song".
			if( streamStats.getSongTitle().length() > 0 ) {
				activity.trackInfoTitle = item.getTitle() + crlf + crlf + streamStats.getSongTitle();
			} else {
				activity.trackInfoTitle = item.getTitle();
			}
			String status;
			// Any non-zero status counts as online.
			if( streamStats.getStatus() != 0 ) {
				status = "Status: online";
			} else {
				status = "Status: offline";
			}
			// Builds a five-line block, such as "Current Listeners: 12 (9 unique)", using the
			// platform line separator between lines.
			activity.trackInfoShoutcast = status + crlf +
										"Current Listeners: " + streamStats.getCurrentListeners() + " (" + streamStats.getUniqueListeners() + " unique)" + crlf + 
										"Peak Listeners: " + streamStats.getPeakListeners() + crlf + 
										"Max Listeners: " + streamStats.getMaxListeners() + crlf + 
										"Bitrate: " + streamStats.getBitrate();
		}
		activity.trackInfoAlbum = "";
		activity.trackInfoArtist = "";
		activity.trackInfoYear = "";
		activity.trackInfoDescription = item.getDescription();
		activity.refreshInfoView();
		activity.showingTrackInfo = true;
		activity.clearInfoFields();
		activity.showDialog( 2 );
	}

}
