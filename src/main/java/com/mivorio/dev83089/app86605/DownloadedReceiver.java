package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Plays a track of the audio service's playlist once its download asked to autoplay is done, or
 * is found already in the cache.
 */
final class DownloadedReceiver extends BroadcastReceiver
{
	final AudioService service;

	DownloadedReceiver(AudioService service)
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String source = intent.getStringExtra(AudioService.PREFIX + "extra.FROM_URI");
		Playlist playlist = service.getPlaylist();
		// Plays only when autoplay was asked, a playlist exists and the source is in it; a missing
		// autoplay extra counts as false.
		if (intent.getBooleanExtra(AudioService.PREFIX + "extra.AUTOPLAY", false) && playlist != null
				&& playlist.indexOfSource(source) != -1)
			service.playTrack(playlist.indexOfSource(source));
	}
}
