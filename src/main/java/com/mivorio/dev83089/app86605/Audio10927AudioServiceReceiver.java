/*
 * Relays the playback service's broadcasts into the activity's views. State changes redraw the
 * list, post the progress updater, start or stop the paused-time watcher, and show or hide the
 * transport controls. Position changes move the seek bar and set the time label, and now-playing
 * and error broadcasts set the title text. It reads and writes the activity's package-private
 * fields directly, so it must be registered only while they are live, which onStart and onStop
 * ensure.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

public
class Audio10927AudioServiceReceiver extends BroadcastReceiver
{
	final Audio10927 audioActivity;

	public Audio10927AudioServiceReceiver(Audio10927 audioActivity)
	{
		super();
		this.audioActivity = audioActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		String stateName;
		final Audio10927 audioActivity = this.audioActivity;
		if ("com.mivorio.dev83089.app86605.broadcast.STATE_CHANGED".equals(action)) {
			stateName = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.STATE");
			int playerType = intent.getIntExtra("com.mivorio.dev83089.app86605.extra.PLAYER_TYPE", 0);
			// A state change redraws the list so each row shows its current playback state.
			BaseAdapter adapter = (BaseAdapter) audioActivity.getListAdapter();
			if (adapter != null)
				adapter.notifyDataSetChanged();
			// the position is followed while a track plays, and the time blinks while it is paused
			if (audioActivity.seekBar != null)
				audioActivity.seekBar.post(audioActivity.progressUpdater);
			if (PlaybackState.Paused.name().equals(stateName))
				audioActivity.playlistWatcher.start();
			else
				audioActivity.playlistWatcher.stop();
			// In a paused state the label's visibility is left to the watcher.
			if (audioActivity.currentTimeView != null && !PlaybackState.Paused.name().equals(stateName))
				audioActivity.currentTimeView.setVisibility(View.VISIBLE);
			// the transport buttons show while a track is loaded
			View controls = audioActivity.findViewById(R.id.music_controls);
			if (controls != null)
				controls.setVisibility(PlaybackState.Stopped.name().equals(stateName) ? View.GONE : View.VISIBLE);
		} else if ("com.mivorio.dev83089.app86605.broadcast.POSITION_CHANGED".equals(action)) {
			final SeekBar seekBar = audioActivity.seekBar;
			// Seek updates are skipped while seekBar is null, that is, between onStop and the next
			// onStart.
			if (seekBar != null)
			{
				// One value drives both the seek bar's progress and the formatted time. It is 0
				// when the extra is missing.
				int position = intent.getIntExtra("com.mivorio.dev83089.app86605.extra.SEEK_POSITION", 0);
				seekBar.setProgress(position);
				TextView currentTimeView = audioActivity.currentTimeView;
				if (currentTimeView == null)
				{
					currentTimeView = (TextView) audioActivity.findViewById(R.id.time_current);
					audioActivity.currentTimeView = currentTimeView;
				}
				if (currentTimeView != null)
					currentTimeView.setText(TimeFormatter.format(position));
			}
		} else if ("com.mivorio.dev83089.app86605.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
			final SeekBar seekBar = audioActivity.seekBar;
			if (seekBar != null)
			{
				String title = intent.getStringExtra("com.mivorio.dev83089.app86605.extra.NOW_PLAYING_TEXT");
				// An empty text falls back to the service's own now-playing text, or to the
				// no_track string when no service is bound.
				if (title == null || title.length() == 0)
				{
					AudioService audioService = audioActivity.audioService;
					if (audioService != null)
					{
						title = audioService.getNowPlayingText();						
					}
					else
					{
						title = audioActivity.getString(R.string.no_track);						
					}
				}
				TextView titleView = audioActivity.trackTitleView;
				// The title view is looked up again on each broadcast and cached on the activity.
				titleView = (TextView) audioActivity.findViewById(R.id.track_title);
				audioActivity.trackTitleView = titleView;
				if (titleView != null)
					titleView.setText(title);
			}
		} else if ("com.mivorio.dev83089.app86605.broadcast.TRACK_CHANGED".equals(action)) {
			// A track change needs no update here.
		} else if ("com.mivorio.dev83089.app86605.broadcast.ERROR".equals(action)) {
			// Only acts with a bound service, whose now-playing text then replaces the title.
			AudioService audioService = audioActivity.audioService;
			if (audioService != null)
			{
				TextView titleView = audioActivity.trackTitleView;
				titleView = (TextView) audioActivity.findViewById(R.id.track_title);
				audioActivity.trackTitleView = titleView;
				if (titleView != null)
					titleView.setText(audioService.getNowPlayingText());
			}
		}
	}
}
