package com.mivorio.dev83089.app86605;

/** Follows a download: bytes as they come, then the progress; true from onProgress cancels. */
interface ProgressListener
{
	/**
	 * Called with each chunk's byte count as it arrives, before onProgress.
	 */
	void addBytes(long bytes);

	boolean onProgress(long totalSize);
}
