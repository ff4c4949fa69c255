/*
 * Takes the loader service's result. A loaded playlist owned by this activity is adopted: it gets
 * the current modes, is reassociated with the playback service, shown, and saved back. A playlist
 * owned by another class, and a NOT_LOADED result, both lead to a new playlist built and sent to
 * the expander with the track resource arrays, while loading dialog 1 shows. ERROR only clears the
 * loading flag, leaving the list as it was. The loading flag is cleared on every outcome.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public
class Audio10927LoadedPlaylistReceiver extends BroadcastReceiver
{
	final Audio10927 audioActivity;

	public Audio10927LoadedPlaylistReceiver(Audio10927 audioActivity)
	{
		super();
		this.audioActivity = audioActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		final Audio10927 audioActivity = this.audioActivity;
		if ("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST_LOADED".equals(action)) {
			AudioService audioService = audioActivity.audioService;
			// Computed before the playlist field is replaced, because it compares the service's
			// playlist with the old one. It is true when the service has no playlist or one from
			// the same source.
			boolean wasPlayingOrPreparing = (audioService != null)
					&& (audioService.getPlaylist() == null || audioService.getPlaylist().isSameSource(audioActivity.playlist));
			// Modes are read before the replacement, so an adopted playlist keeps the current
			// settings.
			RepeatMode currentRepeatMode = audioActivity.getRepeatMode();
			ShuffleMode currentShuffleMode = audioActivity.getShuffleMode();
			Playlist loadedPlaylist = (Playlist) intent.getParcelableExtra("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST");
			if (loadedPlaylist != null)
			{
				audioActivity.playlist = loadedPlaylist;
				// A loaded playlist owned by another class is replaced with a freshly expanded
				// one; the load is over either way.
				if (audioActivity.getClass().getName().equals(audioActivity.playlist.getOwner()) == false)
				{
					Intent expandIntent = new Intent(audioActivity, PlaylistExpander.class);
					// The new playlist is named like the one onCreate builds and is owned by this
					// class, so the expander's result passes the owner check in the
					// expanded-playlist receiver.
					Playlist playlist = (new PlaylistBuilder(audioActivity))
							.setName("Audio10927/playlist_86605_83089_10927")							
							.setMode(PlaylistMode.MANUAL)
							.setShuffleMode(audioActivity.getShuffleMode())
							.setRepeatMode(audioActivity.getRepeatMode())
							.setOwner(audioActivity.getClass().getName())
							.build();
					if (playlist != null)
					{
						expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.PLAYLIST", playlist);
						// The four resource arrays give the expander each track's file, title,
						// description and type.
						expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.FILES_RES_ID", R.array.Audio10927_track_files);
						expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.TITLES_RES_ID", R.array.Audio10927_track_titles);								
						expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.DESCRIPTIONS_RES_ID", R.array.Audio10927_track_descriptions);
						expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.TRACK_TYPES_RES_ID", R.array.Audio10927_track_types);
						audioActivity.playlistExpanding = true;
						audioActivity.startService(expandIntent);
						// The dialog stays up until the expanded-playlist receiver removes it on
						// success or error.
						audioActivity.showDialog(1);						
					}
					else
					{
						Toast.makeText(audioActivity, "Unable to expand playlist.", Toast.LENGTH_LONG).show();
						// If no playlist could be built, the adapter is refreshed with the
						// playlist loaded above.
						audioActivity.updateListAdapter(audioActivity.getListView());
					}
					audioActivity.playlistLoading = false;
					return;
				}
				else
				{
					audioActivity.playlist.setRepeatMode(currentRepeatMode);
					audioActivity.playlist.setShuffleMode(currentShuffleMode);
					audioActivity.reassociatePlaylist(audioActivity.playlist);
					audioActivity.updateListAdapter(audioActivity.getListView());
					// The adopted playlist is saved back to the file it came from, with the modes
					// just applied.
					Intent saveIntent = new Intent(audioActivity, PlaylistSaver.class);
					saveIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistSaver.PLAYLIST", audioActivity.playlist);
					saveIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistSaver.FILENAME", "Audio10927_playlist.json");
					audioActivity.playlistSaving = true;
					audioActivity.startService(saveIntent);
					// After reassociatePlaylist, the service is handed the playlist again when it
					// had none or one from the same source.
					if (wasPlayingOrPreparing)
					{
						audioActivity.audioService.setPlaylist(audioActivity.playlist);
						audioActivity.audioService.refreshPlaylist();
					}
				}
			}
			audioActivity.playlistLoading = false;
		} else if ("com.mivorio.dev83089.app86605.PlaylistLoader.PLAYLIST_NOT_LOADED".equals(action)) {
			// Cleared before the expander starts, so only playlistExpanding marks the work still
			// under way.
			audioActivity.playlistLoading = false;
			Intent expandIntent = new Intent(audioActivity, PlaylistExpander.class);
			Playlist playlist = (new PlaylistBuilder(audioActivity))
					.setName("Audio10927/playlist_86605_83089_10927")
					.setMode(PlaylistMode.MANUAL)
					.setShuffleMode(audioActivity.getShuffleMode())
					.setRepeatMode(audioActivity.getRepeatMode())
					.setOwner(audioActivity.getClass().getName())
					.build();
			if (playlist != null)
			{
				expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.PLAYLIST", playlist);
				expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.FILES_RES_ID", R.array.Audio10927_track_files);
				expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.TITLES_RES_ID", R.array.Audio10927_track_titles);								
				expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.DESCRIPTIONS_RES_ID", R.array.Audio10927_track_descriptions);
				expandIntent.putExtra("com.mivorio.dev83089.app86605.PlaylistExpander.TRACK_TYPES_RES_ID", R.array.Audio10927_track_types);
				audioActivity.playlistExpanding = true;
				audioActivity.startService(expandIntent);
				audioActivity.showDialog(1);						
			}
			else
			{
				Toast.makeText(audioActivity, "Unable to expand playlist.", Toast.LENGTH_LONG).show();
				// If no playlist could be built, the adapter is refreshed with whatever playlist
				// the screen already has.
				audioActivity.updateListAdapter(audioActivity.getListView());
			}
		} else if ("com.mivorio.dev83089.app86605.PlaylistLoader.ERROR".equals(action)) {
			audioActivity.playlistLoading = false;
		}
	}
	
}
