package com.mivorio.dev83089.app86605;

/** How a playlist is put together. */
enum PlaylistMode
{
	/**
	 * The one value; setMode stores it on the playlist.
	 */
	MANUAL
}
