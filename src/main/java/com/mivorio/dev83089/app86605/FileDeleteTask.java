package com.mivorio.dev83089.app86605;

import android.os.AsyncTask;

import java.io.File;

/** Deletes a file off the main thread, then tells the callback. */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean>
{
	private final DeleteCallback callback;

	FileDeleteTask(DeleteCallback callback)
	{
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... paths)
	{
		// Only the first path is deleted; a missing file also yields false.
		return new File(paths[0]).delete();
	}

	@Override
	protected void onPostExecute(Boolean deleted)
	{
		callback.onResult(deleted);
	}
}
