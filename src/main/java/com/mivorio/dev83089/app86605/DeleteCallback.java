package com.mivorio.dev83089.app86605;

/** Told whether a file was deleted. */
interface DeleteCallback
{
	/**
	 * Called on the main thread, from FileDeleteTask.onPostExecute.
	 */
	void onResult(boolean success);
}
