/*
 * Clears the activity's playlistSaving flag when the saver service reports either success or an
 * error, so the flag marks only a save still in progress.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public
class Audio10927SavedPlaylistReceiver extends BroadcastReceiver
{
	final Audio10927 audioActivity;

	public Audio10927SavedPlaylistReceiver(Audio10927 audioActivity)
	{
		super();
		this.audioActivity = audioActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		final Audio10927 audioActivity = this.audioActivity;
		// Both actions clear the same flag; nothing else on the screen changes.
		if ("com.mivorio.dev83089.app86605.PlaylistSaver.broadcast.PLAYLIST_SAVED".equals(action)) {
			audioActivity.playlistSaving = false;
		} else if ("com.mivorio.dev83089.app86605.PlaylistSaver.broadcast.ERROR".equals(action)) {
			audioActivity.playlistSaving = false;
		}
	}
}
