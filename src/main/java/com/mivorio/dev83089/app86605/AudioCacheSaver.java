/*
 * Runs on the IntentService worker thread: it serialises the AudioCacheMap passed as an extra to
 * JSON and writes it as UTF-8 to the named private file, replacing its contents. It then
 * broadcasts SAVED, or ERROR after an IOException, with the file name echoed back.
 * AudioCacheLoader reads the same format.
 */
package com.mivorio.dev83089.app86605;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.io.OutputStream;

/** Writes the download cache index to the app's private file. */
public class AudioCacheSaver extends IntentService
{
	private static final String EXTRA = "com.mivorio.dev83089.app86605.extra.";

	public AudioCacheSaver()
	{
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String fileName = intent.getStringExtra(EXTRA + "FILENAME");
		AudioCacheMap cache = intent.getParcelableExtra(EXTRA + "AUDIO_CACHE");
		// Stays the ERROR broadcast unless the write and the close both complete.
		Intent result = new Intent("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.ERROR");
		try
		{
			// MODE_PRIVATE truncates any earlier index, so the file holds only this snapshot.
			OutputStream out = openFileOutput(fileName, MODE_PRIVATE);
			try
			{
				out.write(cache.toJson().getBytes("UTF-8"));
			}
			finally
			{
				// The close runs in finally, so the file is released even when the write throws.
				out.close();
			}
			result = new Intent("com.mivorio.dev83089.app86605.AudioCacheSaver.broadcast.SAVED");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		result.addCategory(Intent.CATEGORY_DEFAULT);
		result.putExtra(EXTRA + "FILENAME", fileName);
		sendBroadcast(result);
	}
}
