package com.mivorio.dev83089.app86605;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Plays the tracks of a playlist with a MediaPlayer: assets from the playlist's audio folder, web
 * tracks from the download cache when it holds them and streamed otherwise. It follows the repeat
 * and shuffle modes, holds the audio focus while it plays, and tells its clients each change by
 * broadcast.
 */
abstract class AudioService extends Service
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		AudioFocusCallback, TitleCallback
{
	static final String PREFIX = "com.mivorio.dev83089.app86605.";

	PlaybackState state = PlaybackState.Stopped;
	FocusState focus = FocusState.NoFocusNoDuck;
	AudioFocusHelper audioFocus;
	PlayerController controller;
	private MediaPlayer player;
	private Playlist playlist;
	private AudioItem currentItem;
	private boolean streaming;
	private String nowPlayingText = "";
	private RepeatMode repeatMode = RepeatMode.OFF;
	private ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
	private StreamTitleTask titleTask;
	private DownloadedReceiver downloadedReceiver;
	private final Random random = new Random();

	abstract int getPrimaryKind();

	abstract int getSecondaryKind();

	public abstract String getPlayAction();

	public abstract String getPauseAction();

	public abstract String getStopAction();

	public abstract String getSkipAction();

	public abstract String getRewindAction();

	protected abstract void onCompleted();

	protected abstract void onStatusChanged(String msg);

	protected abstract void onProgressUpdate(String newDuration, long newProgress);

	protected abstract void onBufferingEnded();

	protected abstract void onResumed();

	protected abstract void onPaused();

	@Override
	public void onCreate()
	{
		super.onCreate();
		audioFocus = new AudioFocusHelper(this, this);
		// a download asked to play when done, or found already in the cache, starts here
		downloadedReceiver = new DownloadedReceiver(this);
		IntentFilter filter = new IntentFilter(PREFIX + "AudioCache.broadcast.DOWNLOADED");
		filter.addAction(PREFIX + "AudioCache.broadcast.ALREADY_IN_CACHE");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(downloadedReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		// Unregistered before resetPlayer, so no download broadcast can start a track while the
		// service is being destroyed.
		unregisterReceiver(downloadedReceiver);
		resetPlayer();
		super.onDestroy();
	}

	// plays the track at the intent's index; with no index it resumes, or plays the current track
	void play(Intent intent)
	{
		// -1 means the intent gave no index.
		int index = intent.getIntExtra(PREFIX + "extra.TRACK_INDEX", -1);
		if (playlist == null)
			return;
		// Resuming goes through setState, which calls player.start() for Playing.
		if (index == -1 && state == PlaybackState.Paused)
		{
			setState(PlaybackState.Playing);
			onResumed();
			return;
		}
		// getCurrentIndex may be -1 when there is no current track, and max turns that into 0.
		if (index == -1)
			index = Math.max(0, playlist.getCurrentIndex());
		// a track that plays already was taken back to its start; the client has already set the
		// playlist's index to the tapped track, so the playing item is what tells them apart
		if (state == PlaybackState.Playing && playlist.getItem(index) == currentItem)
			return;
		playTrack(index);
	}

	final void playTrack(int index)
	{
		AudioItem item = playlist.getItem(index);
		if (item == null)
			return;
		playlist.setCurrentIndex(index);
		prepare(item);
	}

	private void prepare(AudioItem item)
	{
		// Releases the old player and broadcasts Stopped before the new player exists.
		resetPlayer();
		currentItem = item;
		player = new MediaPlayer();
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		streaming = false;
		try
		{
			if (item.isAsset())
			{
				// With an empty audio folder, the asset path is the source alone.
				String folder = playlist != null ? playlist.getAudioFolder() : "";
				AssetFileDescriptor afd = getAssets().openFd(folder.length() > 0 ? folder + "/" + item.getSource() : item.getSource());
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// The descriptor can be closed once setDataSource has returned.
				afd.close();
			}
			else
			{
				// A fresh AudioCacheMap is used only for the path, because getUrl does not read
				// the index.
				File cached = new File(new AudioCacheMap().getUrl(item.getSource()));
				// Live streams always stream; other web tracks play from the cached file when it
				// exists.
				streaming = item.getTrackType().isLiveStream() || !cached.exists();
				player.setDataSource(streaming ? item.getSource() : cached.getPath());
			}
		}
		catch (IOException e)
		{
			// An IOException resets the player and broadcasts ERROR, and the next track is not
			// tried.
			fail(item);
			return;
		}
		controller = new PlayerController(player, !item.getTrackType().isLiveStream());
		setState(PlaybackState.Preparing);
		setStatus(item.getTitle() + " (loading)");
		requestAudioFocus();
		// prepareAsync returns at once, and onPrepared is called when the source is ready.
		player.prepareAsync();
		if (item.getTrackType().isLiveStream())
		{
			// Only live streams get a title task, and resetPlayer cancels it.
			titleTask = new StreamTitleTask(this);
			titleTask.execute(new String[] { item.getSource() });
		}
	}

	private void fail(AudioItem item)
	{
		resetPlayer();
		setStatus("Unable to play " + item.getTitle());
		broadcast(new Intent(PREFIX + "broadcast.ERROR"));
	}

	void pause()
	{
		if (state == PlaybackState.Playing)
		{
			player.pause();
			setState(PlaybackState.Paused);
			setStatus(getTitle() + " (paused)");
			onPaused();
		}
	}

	void stop()
	{
		resetPlayer();
		setStatus("");
		// The focus state changes only if the focus was actually given up.
		if (audioFocus.abandonFocus())
			focus = FocusState.NoFocusNoDuck;
		// stopSelf ends the service, and onDestroy then unregisters the receiver.
		stopSelf();
	}

	void skip()
	{
		// The index wraps: with 5 tracks, index 4 goes to 0, and so does -1.
		if (playlist != null && playlist.getCount() > 0)
			playTrack((playlist.getCurrentIndex() + 1) % playlist.getCount());
	}

	void rewind()
	{
		// Adding count before the modulo keeps the result non-negative: with 5 tracks, index 0
		// goes to 4, and -1 is first taken as 0.
		if (playlist != null && playlist.getCount() > 0)
			playTrack((Math.max(0, playlist.getCurrentIndex()) + playlist.getCount() - 1) % playlist.getCount());
	}

	// plays a web address given as the intent's data, outside the playlist
	void handleUrl(Intent intent)
	{
		String url = intent.getDataString();
		// The URL serves as its own title, and the playlist's index is not changed.
		if (url != null)
			prepare(new AudioItem(url, url, "", TrackType.URL));
	}

	abstract void requestAudioFocus();

	public abstract void onPrepared(MediaPlayer mp);

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		onCompleted();
		int index = playlist != null ? playlist.getCurrentIndex() : -1;
		int count = playlist != null ? playlist.getCount() : 0;
		// ONE_TRACK replays only when the playlist has a current track.
		if (repeatMode == RepeatMode.ONE_TRACK && index != -1)
		{
			controller.seek(0);
			player.start();
			broadcastPosition(0);
		}
		else if (repeatMode == RepeatMode.ALL_TRACKS && count > 0)
		{
			// Shuffle can pick any index, the same track included; sequential wraps from the last
			// track to the first.
			playTrack(shuffleMode == ShuffleMode.SHUFFLE ? random.nextInt(count) : (index + 1) % count);
		}
		else
		{
			// With repeat off, the player is released and Stopped is broadcast.
			resetPlayer();
			setStatus(getTitle());
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		fail(currentItem);
		// Returning true keeps MediaPlayer from also calling onCompletion.
		return true;
	}

	@Override
	public void onFocusLost(boolean canDuck)
	{
		if (canDuck)
		{
			focus = FocusState.NoFocusCanDuck;
			// Ducking lowers the volume to 20% until onFocusGained sets it back to full.
			if (player != null)
				player.setVolume(0.2F, 0.2F);
		}
		else
		{
			focus = FocusState.NoFocusNoDuck;
			// A loss without ducking pauses, and a later focus gain does not resume playback.
			pause();
		}
	}

	@Override
	public void onFocusGained()
	{
		focus = FocusState.Focused;
		if (player != null)
			player.setVolume(1F, 1F);
	}

	// a live stream's title from its ICY data
	@Override
	public void onTitleResult(String title, String streamName)
	{
		if (title != null && title.length() > 0)
			setStatus(title);
	}

	// the state drives the player: Playing starts it
	void setState(PlaybackState newState)
	{
		state = newState;
		// Only Playing touches the player, and start() is skipped while it already plays.
		if (newState == PlaybackState.Playing && player != null && !player.isPlaying())
			player.start();
		if (playlist != null)
			playlist.setPlaybackState(newState);
		Intent changed = new Intent(PREFIX + "broadcast.STATE_CHANGED");
		changed.putExtra(PREFIX + "extra.STATE", newState.name());
		changed.putExtra(PREFIX + "extra.PLAYER_TYPE", getPrimaryKind());
		broadcast(changed);
	}

	void setStatus(String text)
	{
		nowPlayingText = text;
		broadcast(new Intent(PREFIX + "broadcast.NOW_PLAYING_TEXT_CHANGED").putExtra(PREFIX + "extra.NOW_PLAYING_TEXT", text));
		onStatusChanged(text);
	}

	String getTitle()
	{
		return currentItem != null ? currentItem.getTitle() : "";
	}

	void notifyPlaybackStarted()
	{
		broadcast(new Intent(PREFIX + "broadcast.TRACK_CHANGED"));
		broadcastPosition(0);
	}

	private void broadcastPosition(int millis)
	{
		broadcast(new Intent(PREFIX + "broadcast.POSITION_CHANGED").putExtra(PREFIX + "extra.SEEK_POSITION", millis));
	}

	private void broadcast(Intent intent)
	{
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(intent);
	}

	Playlist getPlaylist()
	{
		return playlist;
	}

	void setPlaylist(Playlist playlist)
	{
		this.playlist = playlist;
	}

	// takes the modes of the playlist and shows it the player's state
	void refreshPlaylist()
	{
		if (playlist != null)
		{
			repeatMode = playlist.getRepeatMode();
			shuffleMode = playlist.getShuffleMode();
			playlist.setPlaybackState(state);
		}
	}

	// each caller has just handed over and refreshed the playlist (refreshPlaylist), so the
	// service keeps no flag
	void setPlaylistChanged(boolean changed)
	{
	}

	// tells a new client the state and the now-playing text
	void update()
	{
		// Resending Playing calls no start, since the player is already playing.
		setState(state);
		setStatus(nowPlayingText);
	}

	// one client only: the name is not needed
	void setClientName(String name)
	{
	}

	AudioItem getCurrentTrack()
	{
		return currentItem;
	}

	PlaybackState getPlaybackState()
	{
		return state;
	}

	boolean isActive()
	{
		return player != null;
	}

	boolean isPlaying()
	{
		return state == PlaybackState.Playing;
	}

	boolean isPaused()
	{
		return state == PlaybackState.Paused;
	}

	boolean isStreaming()
	{
		return streaming;
	}

	String getNowPlayingText()
	{
		return nowPlayingText;
	}

	RepeatMode getRepeatMode()
	{
		return repeatMode;
	}

	void setRepeatMode(RepeatMode mode)
	{
		repeatMode = mode;
	}

	ShuffleMode getShuffleMode()
	{
		return shuffleMode;
	}

	void resetPlayer()
	{
		if (titleTask != null)
		{
			titleTask.cancel(true);
			titleTask = null;
		}
		if (player != null)
		{
			player.release();
			player = null;
			controller = null;
			// Stopped is broadcast only when there was a player to release.
			setState(PlaybackState.Stopped);
		}
	}

	int getCurrentPosition()
	{
		// -1 while preparing or stopped, when the player's position is not read.
		return player != null && (state == PlaybackState.Playing || state == PlaybackState.Paused) ? player.getCurrentPosition() : -1;
	}

	long getPlaylistId()
	{
		// 0 means there is no playlist.
		return playlist != null ? playlist.getId() : 0;
	}
}
