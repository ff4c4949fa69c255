package com.mivorio.dev83089.app86605;

/** Told the tags of a track once they are read. */
interface TrackInfoCallback
{
	/**
	 * Called on the main thread, never after the loader is cancelled.
	 */
	void onTrackInfoLoaded(TrackInfo trackInfo);
}
