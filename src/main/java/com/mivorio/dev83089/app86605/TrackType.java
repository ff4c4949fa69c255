package com.mivorio.dev83089.app86605;

/** Where a track comes from: a file in the assets, a web file, or a live stream. */
enum TrackType
{
	/**
	 * addTracks looks types up by these names, so renaming one breaks stored type strings.
	 */
	ASSET, URL, LIVE_STREAM;

	boolean isLiveStream()
	{
		return this == LIVE_STREAM;
	}
}
