package com.mivorio.dev83089.app86605;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes a track the default ringtone, notification or alarm sound: copies it to the public
 * folder of that kind, registers it with the media store and sets it, then tells the screen.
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
			String dirName = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
					: type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES;
			File dir = Environment.getExternalStoragePublicDirectory(dirName);
			dir.mkdirs();
			File file = new File(dir, source.substring(source.lastIndexOf('/') + 1));
			// an asset from the playlist's folder, or a web track that the cache holds
			InputStream in = item.isAsset() ? getAssets().open(folder + "/" + source)
					: new FileInputStream(new AudioCacheMap().getUrl(item.getKey()));
			copy(in, file);

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
			values.put(MediaStore.Audio.Media.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
			values.put(MediaStore.Audio.Media.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);
			Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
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
		result.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(result);
	}

	private static void copy(InputStream in, File to) throws IOException
	{
		OutputStream out = new FileOutputStream(to);
		try
		{
			byte[] buffer = new byte[8192];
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
