/*
 * Reads a web track's tags on a background thread with MediaMetadataRetriever through
 * MetadataLoadTask.readTags. It passes them to the callback on the main thread unless the task was
 * cancelled.
 */
package com.mivorio.dev83089.app86605;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.util.HashMap;

/** Reads the tags of a web track; a track that can't be read gives the empty info. */
final class TrackInfoLoader extends AsyncTask<String, Void, TrackInfo> implements InfoTask
{
	private TrackInfoCallback callback;

	TrackInfoLoader(TrackInfoCallback callback)
	{
		this.callback = callback;
	}

	@Override
	protected TrackInfo doInBackground(String... urls)
	{
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try
		{
			retriever.setDataSource(urls[0], new HashMap<String, String>());
			return MetadataLoadTask.readTags(retriever);
		}
		catch (RuntimeException e)
		{
			// A RuntimeException from opening or reading the source gives the empty info instead
			// of failing the task.
			return TrackInfo.empty();
		}
		finally
		{
			// Errors from release are swallowed so they cannot replace the result already
			// returned.
			try
			{
				retriever.release();
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	protected void onPostExecute(TrackInfo info)
	{
		if (!isCancelled() && callback != null)
			callback.onTrackInfoLoaded(info);
	}

	@Override
	protected void onCancelled()
	{
		callback = null;
	}
}
