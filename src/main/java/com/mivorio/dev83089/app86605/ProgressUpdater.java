/*
 * Copies the service's playback position into the seek bar and the time label. While playing, it
 * schedules itself again.
 */
package com.mivorio.dev83089.app86605;

final class ProgressUpdater implements Runnable {
	final Audio10927 activity;
	ProgressUpdater( Audio10927 activity ) {
		this.activity = activity;
	}
	
	public final void run() {
		if( activity.seekBar != null && activity.audioService != null ) {
			int p = activity.audioService.getCurrentPosition();
			// The position -1 is treated as no position, and the label is reset to "0:00" instead
			// of being formatted.
			if( p != -1 ) {
				activity.seekBar.setProgress( p );
				activity.updateCurrentTime( TimeFormatter.format( p ) );
			} else {
				activity.seekBar.setProgress(p);
				activity.updateCurrentTime("0:00");
			}
			// keep updating once a second while playback is running
			if( activity.audioService.isPlaying() )
				activity.seekBar.postDelayed(activity.progressUpdater, 1000);
		}
	}
}
