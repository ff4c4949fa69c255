package com.mivorio.dev83089.app86605;

/** A track in the download cache: where its file goes, its state and whether it is kept. */
final class CacheItem
{
	/**
	 * empty() always returns this one shared instance, so changing its fields changes it for every
	 * caller.
	 */
	private static final CacheItem EMPTY = new CacheItem();

	String filePath = "";
	String url = "";
	String title = "";
	CacheStatus status = CacheStatus.NONE;
	int progress;
	boolean pinned;

	static CacheItem empty()
	{
		return EMPTY;
	}

	boolean isPinned()
	{
		return pinned;
	}

	CacheStatus getStatus()
	{
		return status;
	}
}
