package com.mivorio.dev83089.app86605;

/** How the player goes on at the end of a track. */
enum RepeatMode
{
	/**
	 * ONE_TRACK repeats the current track and ALL_TRACKS the whole list, as the menu's toasts say.
	 */
	OFF, ONE_TRACK, ALL_TRACKS
}
