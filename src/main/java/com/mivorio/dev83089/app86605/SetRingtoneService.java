/*
 * Works through one request at a time on the IntentService worker thread. It reads the track,
 * folder and sound type from prefixed extras and opens the track from the assets or from the audio
 * cache. It then registers the track in the media store under the public folder for that type and
 * makes it the system default. Below Android 10 the bytes are copied to the folder on disk before
 * the insert; from Android 10 on they go through the inserted entry's stream. One broadcast
 * follows: RINGTONE_SET with the item, type and file path, or ERROR when a caught exception
 * stopped the work.
 */
package com.mivorio.dev83089.app86605;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Makes a track the default ringtone, notification or alarm sound: copies it into the public
 * folder of that kind through the media store and sets it, then tells the screen.
 */
public class SetRingtoneService extends IntentService
{
	private static final String PREFIX = "com.mivorio.dev83089.app86605.SetRingtoneService.";

	public SetRingtoneService()
	{
		super("SetRingtoneService");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		AudioItem item = intent.getParcelableExtra(PREFIX + "AUDIO_ITEM");
		String folder = intent.getStringExtra(PREFIX + "AUDIO_FOLDER");
		int type = intent.getIntExtra(PREFIX + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
		Intent result = new Intent(PREFIX + "ERROR");
		try
		{
			String source = item.getSource();
			// Notification and alarm types pick their own public folder, and every other value
			// falls to the ringtone folder.
			String dirName = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
					: type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES;
			// The file name is the part of the source after its last '/', so "sounds/bell.mp3"
			// becomes bell.mp3 in that folder; a source without a slash is used whole.
			File file = new File(Environment.getExternalStoragePublicDirectory(dirName), source.substring(source.lastIndexOf('/') + 1));
			// an asset from the playlist's folder, or a web track that the cache holds
			InputStream in = item.isAsset() ? getAssets().open(folder + "/" + source)
					: new FileInputStream(new AudioCacheMap().getUrl(item.getSource()));

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
			values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
			// The MIME type is guessed from the file name's extension.
			values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
			values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
			values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			// the media store writes the public folders itself from Android 10 on
			if (Build.VERSION.SDK_INT >= 29)
			{
				values.put(MediaStore.MediaColumns.RELATIVE_PATH, dirName);
			}
			else
			{
				file.getParentFile().mkdirs();
				copy(in, new FileOutputStream(file));
				values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			}
			Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
			if (Build.VERSION.SDK_INT >= 29)
				copy(in, getContentResolver().openOutputStream(uri));
			RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);

			result = new Intent(PREFIX + "RINGTONE_SET");
			result.putExtra(PREFIX + "AUDIO_ITEM", item);
			result.putExtra(PREFIX + "RINGTONE_TYPE", type);
			result.putExtra("RINGTONE_FILE", file.getAbsolutePath());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (RuntimeException e)
		{
			// the system refused to change its settings
			e.printStackTrace();
		}
		// The broadcast goes out after success and after a caught exception alike, so the screen
		// hears either way.
		result.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(result);
	}

	private static void copy(InputStream in, OutputStream out) throws IOException
	{
		try
		{
			byte[] buffer = new byte[8192];
			// Copies until read returns 0 or -1, and closes both streams even when a read or write
			// fails.
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
		}
		finally
		{
			in.close();
			out.close();
		}
	}
}
