package com.mivorio.dev83089.app86605;

/** A running track-info request; AsyncTask's cancel implements it. */
interface InfoTask
{
	/**
	 * Returns false when the task could not be cancelled, as AsyncTask.cancel does.
	 */
	boolean cancel(boolean mayInterruptIfRunning);
}
