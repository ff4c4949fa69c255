/*
 * Keeps, per track URL, a CacheItem with its file path, title, status, progress and pinned flag,
 * in insertion order. Setters create an entry on demand, while getters return defaults for unknown
 * keys without adding one. The index moves between processes as one JSON string, both through a
 * Parcel and through AudioCacheSaver and AudioCacheLoader, so toJson and the String constructor
 * must keep the same field names. Only setState reports to the listener, and the listener is not
 * part of the JSON.
 */
package com.mivorio.dev83089.app86605;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.URLUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The download cache's index: a CacheItem for each track URL. The files go to the app's folder on
 * the external storage; each state change is told to the listener.
 */
final class AudioCacheMap implements AudioCache, Parcelable
{
	/**
	 * Shared instance, so a change made to it is seen by every user of EMPTY.
	 */
	static final AudioCacheMap EMPTY = new AudioCacheMap();
	public static final Parcelable.Creator CREATOR = new AudioCacheMapCreator();

	// a download is whole once it reached one of these
	private static final EnumSet<CacheStatus> READY = EnumSet.of(CacheStatus.DOWNLOADED, CacheStatus.READY,
			CacheStatus.PLAYING, CacheStatus.STREAMING, CacheStatus.PAUSED, CacheStatus.STOPPED);

	/**
	 * LinkedHashMap keeps the order in which URLs were first added, and toJson writes entries in
	 * that order.
	 */
	private final Map<String, CacheItem> items = new LinkedHashMap<String, CacheItem>();
	private CacheStateListener listener;

	AudioCacheMap()
	{
	}

	AudioCacheMap(Parcel in)
	{
		// Reads back the single JSON string written by writeToParcel.
		this(in.readString());
	}

	// the index as AudioCacheSaver writes it
	AudioCacheMap(String json)
	{
		try
		{
			// A missing "url" or text that is not a JSON array raises JSONException, which is
			// rethrown below as IllegalArgumentException. Other fields fall back to "", 0 or
			// false. A duplicate url replaces the earlier entry but keeps its first position.
			JSONArray entries = new JSONArray(json);
			for (int i = 0; i < entries.length(); i++)
			{
				JSONObject e = entries.getJSONObject(i);
				CacheItem item = new CacheItem();
				item.url = e.getString("url");
				item.filePath = e.optString("filePath");
				item.title = e.optString("title");
				// Without a status the entry is NONE; a name that is not a CacheStatus constant
				// makes valueOf throw IllegalArgumentException.
				item.status = CacheStatus.valueOf(e.optString("status", CacheStatus.NONE.name()));
				item.progress = e.optInt("progress");
				item.pinned = e.optBoolean("pinned");
				items.put(item.url, item);
			}
		}
		catch (JSONException e)
		{
			throw new IllegalArgumentException("Not a cache index.", e);
		}
	}

	String toJson()
	{
		JSONArray entries = new JSONArray();
		try
		{
			for (CacheItem item : items.values())
				entries.put(new JSONObject().put("url", item.url).put("filePath", item.filePath).put("title", item.title)
						.put("status", item.status.name()).put("progress", item.progress).put("pinned", item.pinned));
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		return entries.toString();
	}

	/**
	 * Get-or-create lookup behind every setter, so setting any field makes isCached true for that
	 * key.
	 */
	private CacheItem item(String key)
	{
		CacheItem item = items.get(key);
		if (item == null)
		{
			item = new CacheItem();
			item.url = key;
			items.put(key, item);
		}
		return item;
	}

	@Override
	public String getName()
	{
		return Environment.getExternalStorageDirectory() + "/Android/data/com.mivorio.dev83089.app86605/cache/audio";
	}

	// where the file of a URL goes
	@Override
	public String getUrl(String key)
	{
		// The name is the key's hashCode in hex, an underscore, then URLUtil's guessed file name.
		// For example, a URL ending in track.mp3 whose hashCode is 255 maps to
		// <folder>/ff_track.mp3. A negative hash such as -1 gives ffffffff.
		return getName() + "/" + Integer.toHexString(key.hashCode()) + "_" + URLUtil.guessFileName(key, null, null);
	}

	@Override
	public String getFilePath(String key)
	{
		CacheItem item = items.get(key);
		return item != null ? item.filePath : "";
	}

	@Override
	public String getTitle(String key)
	{
		CacheItem item = items.get(key);
		return item != null ? item.title : "";
	}

	@Override
	public CacheStatus getState(String key)
	{
		CacheItem item = items.get(key);
		// Unknown keys read as NONE, so isReady is false for them.
		return item != null ? item.status : CacheStatus.NONE;
	}

	@Override
	public void setFilePath(String key, String path)
	{
		item(key).filePath = path;
	}

	@Override
	public void setState(String key, CacheStatus status)
	{
		item(key).status = status;
		// Only state changes reach the listener; setProgress and setFilePath are silent.
		if (listener != null)
			listener.onStateChanged(key, status);
	}

	@Override
	public void setProgress(String key, int progress)
	{
		item(key).progress = progress;
	}

	@Override
	public void setStateWithProgress(String key, int progress, CacheStatus status)
	{
		// Progress is stored before the state, so a listener told of the new state already sees
		// the new progress.
		setProgress(key, progress);
		setState(key, status);
	}

	@Override
	public boolean isReady(String key)
	{
		return READY.contains(getState(key));
	}

	@Override
	public boolean isCached(String key)
	{
		return items.containsKey(key);
	}

	@Override
	public CacheItem getCacheItem(String key)
	{
		CacheItem item = items.get(key);
		// Unknown keys get the shared CacheItem.empty() rather than a new entry.
		return item != null ? item : CacheItem.empty();
	}

	@Override
	public void setPinned(String key, boolean pinned)
	{
		item(key).pinned = pinned;
	}

	@Override
	public void setListener(CacheStateListener listener)
	{
		this.listener = listener;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// Written as one string, so createFromParcel must read exactly one string back.
		out.writeString(toJson());
	}
}
