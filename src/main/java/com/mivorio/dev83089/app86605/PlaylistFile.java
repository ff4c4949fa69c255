/*
 * Moves a playlist's JSON to and from a private app file. The JSON comes from Playlist.toJson or
 * from load, and save stamps it under a timestamp key that load then requires. JSON errors while
 * building or loading set the failed flag instead of throwing. cancel stops a read between buffers
 * and makes save refuse with an IOException.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A playlist saved as JSON in the app's private files, with the time it was saved. */
final class PlaylistFile
{
	JSONObject json;
	private long timestamp;
	private volatile boolean cancelled;
	private boolean failed;

	PlaylistFile()
	{
	}

	PlaylistFile(Playlist playlist)
	{
		try
		{
			json = playlist.toJson();
		}
		catch (JSONException e)
		{
			failed = true;
		}
	}

	// throws FileNotFoundException when no playlist was saved under the name
	void load(Context context, String filename) throws IOException
	{
		InputStream in = context.openFileInput(filename);
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// After cancel, only the bytes read so far are parsed.
			for (int n; !cancelled && (n = in.read(buffer)) > 0; )
				bytes.write(buffer, 0, n);
			json = new JSONObject(bytes.toString("UTF-8"));
			// A file without the timestamp key counts as failed even though json has already been
			// set.
			timestamp = json.getLong("timestamp");
		}
		catch (JSONException e)
		{
			failed = true;
		}
		finally
		{
			in.close();
		}
	}

	void save(Context context, String filename) throws IOException
	{
		if (json == null || cancelled)
			throw new IOException("Nothing to save.");
		OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
		try
		{
			timestamp = System.currentTimeMillis();
			// The timestamp is put into the held json object itself, so it stays there after
			// saving.
			json.put("timestamp", timestamp);
			out.write(json.toString().getBytes("UTF-8"));
		}
		catch (JSONException e)
		{
			throw new IOException(e);
		}
		finally
		{
			out.close();
		}
	}

	long getTimestamp()
	{
		return timestamp;
	}

	void cancel()
	{
		cancelled = true;
	}

	boolean isCancelled()
	{
		return cancelled;
	}

	boolean hasFailed()
	{
		return failed;
	}
}
