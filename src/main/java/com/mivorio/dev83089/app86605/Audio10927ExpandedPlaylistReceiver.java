/*
 * Takes the expander service's result. An expanded playlist owned by this activity becomes the
 * screen's playlist, gets the current repeat and shuffle modes, is reassociated with the playback
 * service, shown, and saved to file. A playlist owned by another class starts a reload from file
 * instead. On the save path, with no playlist, and on ERROR, the loading dialog is removed and the
 * expanding flag cleared.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public
class Audio10927ExpandedPlaylistReceiver extends BroadcastReceiver
{
	final Audio10927 audioActivity;

	public Audio10927ExpandedPlaylistReceiver(Audio10927 audioActivity)
	{
		super();
		this.audioActivity = audioActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		final Audio10927 audioActivity = this.audioActivity;
		if ("com.mivorio.dev83089.app86605.PlaylistExpander.PLAYLIST_EXPANDED".equals(action)) {
			AudioService audioService = audioActivity.audioService;
			// Computed before the playlist field is replaced, because it compares the service's
			// playlist with the old one. It is true when the service has no playlist or one from
			// the same source.
			boolean wasPlayingOrPreparing = (audioService != null)
					&& (audioService.getPlaylist() == null || audioService.getPlaylist().isSameSource(audioActivity.playlist));
			// Modes are read before the replacement, so the new playlist keeps the current
			// settings.
			RepeatMode currentRepeatMode = audioActivity.getRepeatMode();
			ShuffleMode currentShuffleMode = audioActivity.getShuffleMode();
			Playlist expandedPlaylist = (Playlist) intent.getParcelableExtra("com.mivorio.dev83089.app86605.PlaylistExpander.PLAYLIST");
			if (expandedPlaylist != null)
			{
				audioActivity.playlist = expandedPlaylist;
				if (audioActivity.getClass().getName().equals(audioActivity.playlist.getOwner()) == false)
				{
					Intent loadIntent = new Intent(audioActivity, PlaylistLoader.class);
					loadIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistLoader.FILENAME", "Audio10927_playlist.json");
					// The maximum age is 0 while track info is showing, and otherwise 86400000 ms,
					// one day.
					loadIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistLoader.MAX_AGE_MILLISECS", (audioActivity.showingTrackInfo ? 0L : 86400000L));
					audioActivity.playlistLoading = true;
					audioActivity.startService(loadIntent);	
					return;
				}
				audioActivity.playlist.setRepeatMode(currentRepeatMode);
				audioActivity.playlist.setShuffleMode(currentShuffleMode);
				audioActivity.reassociatePlaylist(audioActivity.playlist);
				audioActivity.updateListAdapter(audioActivity.getListView());
				// The adopted playlist is written back to the same file the loader reads, and the
				// saved-playlist receiver clears playlistSaving.
				Intent saveIntent = new Intent(audioActivity, PlaylistSaver.class);
				saveIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistSaver.PLAYLIST", audioActivity.playlist);
				saveIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistSaver.FILENAME", "Audio10927_playlist.json");
				audioActivity.playlistSaving = true;
				audioActivity.startService(saveIntent);
				// After reassociatePlaylist, the service is handed the playlist again when it had
				// none or one from the same source.
				if (wasPlayingOrPreparing)
				{
					audioActivity.audioService.setPlaylist(audioActivity.playlist);
					audioActivity.audioService.refreshPlaylist();
				}
			}
			audioActivity.removeDialog(1);
			audioActivity.playlistExpanding = false;
		} else if ("com.mivorio.dev83089.app86605.PlaylistExpander.ERROR".equals(action)) {
			audioActivity.removeDialog(1);
			audioActivity.playlistExpanding = false;
		}
	}
}
