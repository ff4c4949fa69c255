package com.mivorio.dev83089.app86605;

/** Told a live stream's status once it is read. */
interface StatsCallback
{
	/**
	 * Runs on the main thread and never after a cancel; a failure passes the empty stats.
	 */
	void onStatsLoaded(StreamStats streamStats);
}
