/*
 * Runs on the IntentService worker thread: it reads the named private file, parses it into an
 * AudioCacheMap and broadcasts LOADED with the map, or ERROR on any exception. A missing file
 * gives an empty map and still counts as LOADED. Both results carry the file name back, so a
 * receiver can match the answer to its request.
 */
package com.mivorio.dev83089.app86605;

import android.app.IntentService;
import android.content.Intent;

import java.io.ByteArrayInputStream;
import java.io.File;

/** Reads the download cache index from the app's private file; a missing file is an empty index. */
public class AudioCacheLoader extends IntentService
{
	private static final String EXTRA = "com.mivorio.dev83089.app86605.extra.";

	public AudioCacheLoader()
	{
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String fileName = intent.getStringExtra(EXTRA + "FILENAME");
		// Starts as the ERROR broadcast and is replaced only once the whole read and parse
		// succeed, so any exception falls through to ERROR.
		Intent result = new Intent("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.ERROR");
		try
		{
			AudioCacheMap cache = new AudioCacheMap();
			File file = getFileStreamPath(fileName);
			if (file.exists())
			{
				// For a ByteArrayInputStream, available() is the full remaining length, so the one
				// read below fills the array with the whole file.
				ByteArrayInputStream in = FileUtils.openFileStream(file.getPath(), 0);
				byte[] text = new byte[in.available()];
				in.read(text);
				cache = new AudioCacheMap(new String(text, "UTF-8"));
			}
			result = new Intent("com.mivorio.dev83089.app86605.AudioCacheLoader.broadcast.LOADED");
			result.putExtra(EXTRA + "AUDIO_CACHE", cache);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		result.addCategory(Intent.CATEGORY_DEFAULT);
		// The file name is echoed on success and on error alike.
		result.putExtra(EXTRA + "FILENAME", fileName);
		sendBroadcast(result);
	}
}
