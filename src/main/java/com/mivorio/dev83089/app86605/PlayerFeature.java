package com.mivorio.dev83089.app86605;

/** What a player controller can do. */
enum PlayerFeature
{
	/**
	 * PlayerController supports only this, and only for a seekable player.
	 */
	SEEK_TO
}
