package com.mivorio.dev83089.app86605;

/** A track's state in the download cache and the player. */
enum CacheStatus
{
	/**
	 * Download states and player states share this one type.
	 */
	NONE, QUEUED, DOWNLOADING, DOWNLOADED, READY, CANCELLED, ERROR, PLAYING, STREAMING, PAUSED, STOPPED
}
