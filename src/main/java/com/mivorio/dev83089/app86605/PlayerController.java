package com.mivorio.dev83089.app86605;

import android.media.MediaPlayer;

/** Moves the audio service's player; a live stream can't be moved. */
final class PlayerController
{
	private final MediaPlayer player;
	private final boolean seekable;

	PlayerController(MediaPlayer player, boolean seekable)
	{
		this.player = player;
		this.seekable = seekable;
	}

	boolean supports(PlayerFeature feature)
	{
		// A non-seekable player supports nothing.
		return feature == PlayerFeature.SEEK_TO && seekable;
	}

	void seek(int millis)
	{
		// Callers check supports(SEEK_TO) first. This method does not look at seekable.
		player.seekTo(millis);
	}
}
