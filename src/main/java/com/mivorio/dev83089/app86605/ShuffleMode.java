package com.mivorio.dev83089.app86605;

/** The order of the tracks. */
enum ShuffleMode
{
	/**
	 * SEQUENTIAL keeps the list's own order.
	 */
	SEQUENTIAL, SHUFFLE
}
