/*
 * Fetches a stream server's status page on a background thread and passes the parsed StreamStats
 * to the callback on the main thread. Cancelling drops the callback, so a late result reaches no
 * one.
 */
package com.mivorio.dev83089.app86605;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Reads a live stream server's status page (/7.html); a failure gives the empty stats. */
final class StatsLoader extends AsyncTask<String, Void, StreamStats> implements InfoTask
{
	private StatsCallback callback;

	StatsLoader(StatsCallback callback)
	{
		this.callback = callback;
	}

	@Override
	protected StreamStats doInBackground(String... streamUrls)
	{
		try
		{
			Uri stream = Uri.parse(streamUrls[0]);
			URL page = new URL(stream.getScheme() + "://" + stream.getEncodedAuthority() + "/7.html");
			HttpURLConnection connection = (HttpURLConnection) page.openConnection();
			// the status page answers browsers only
			connection.setRequestProperty("User-Agent", "Mozilla/5.0");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			try
			{
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Reading stops at end of stream or on cancel, and whatever bytes arrived are
				// still parsed.
				for (int n; (n = in.read(buffer)) > 0 && !isCancelled(); )
					body.write(buffer, 0, n);
				return StreamStats.parse(body.toString("ISO-8859-1"));
			}
			finally
			{
				in.close();
				connection.disconnect();
			}
		}
		catch (IOException e)
		{
			// Any IOException, including a 15-second connect or read timeout, yields the shared
			// empty stats instead of null.
			return StreamStats.empty();
		}
	}

	@Override
	protected void onPostExecute(StreamStats stats)
	{
		if (!isCancelled() && callback != null)
			callback.onStatsLoaded(stats);
	}

	@Override
	protected void onCancelled()
	{
		callback = null;
	}
}
