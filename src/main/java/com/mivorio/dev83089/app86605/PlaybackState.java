package com.mivorio.dev83089.app86605;

/** The audio service's player state. */
enum PlaybackState
{
	/**
	 * Playlist parcels these by name, so renaming one breaks reading parcels written earlier.
	 */
	Stopped, Preparing, Playing, Paused
}
