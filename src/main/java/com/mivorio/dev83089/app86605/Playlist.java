/*
 * Holds a playlist's metadata, its ordered tracks and the current-track index, and converts it to
 * and from JSON and a Parcel. PlaylistFile stores the JSON that toJson produces, and the private
 * JSON constructor reads it back, so missing keys become empty strings, zero or the field
 * defaults. A Parcel carries that same JSON string followed by the playback state name. The state
 * is left out of the JSON, so a playlist loaded from a file starts as Stopped while a parceled one
 * keeps its state.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of tracks with the index of the current one, the owner activity that built it and
 * its repeat and shuffle modes. Its name's folder part is the tracks' asset folder.
 */
public final class Playlist implements Parcelable
{
	String name = "";
	long id;
	String owner = "";
	PlaylistMode mode = PlaylistMode.MANUAL;
	RepeatMode repeatMode = RepeatMode.OFF;
	ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
	String description = "";
	String imageUrl = "";
	String author = "";
	long createdTime;
	final List<AudioItem> items = new ArrayList<AudioItem>();
	/**
	 * -1 means no current track, the same value getNoTrackIndex returns; setCurrentIndex does not
	 * check it against the track count, and getCurrentItem gives null when it is out of range.
	 */
	private int currentIndex = -1;
	private PlaybackState playbackState = PlaybackState.Stopped;

	Playlist()
	{
	}

	Playlist(PlaylistFile file, Context context)
	{
		this(file.json);
	}

	// the playlist as PlaylistFile keeps it
	private Playlist(JSONObject json)
	{
		name = json.optString("name");
		id = json.optLong("id");
		owner = json.optString("owner");
		// Only a missing key falls back to the current default; a name the enum does not have
		// makes valueOf throw IllegalArgumentException.
		mode = PlaylistMode.valueOf(json.optString("mode", mode.name()));
		repeatMode = RepeatMode.valueOf(json.optString("repeat", repeatMode.name()));
		shuffleMode = ShuffleMode.valueOf(json.optString("shuffle", shuffleMode.name()));
		description = json.optString("description");
		imageUrl = json.optString("imageUrl");
		author = json.optString("author");
		createdTime = json.optLong("createdTime");
		currentIndex = json.optInt("currentIndex", -1);
		JSONArray tracks = json.optJSONArray("tracks");
		for (int i = 0; tracks != null && i < tracks.length(); i++)
		{
			JSONObject t = tracks.optJSONObject(i);
			// A track without a type key is read as an asset track.
			AudioItem item = new AudioItem(t.optString("source"), t.optString("title"), t.optString("description"),
					TrackType.valueOf(t.optString("type", TrackType.ASSET.name())));
			item.artist = t.optString("artist");
			item.album = t.optString("album");
			item.year = t.optString("year");
			items.add(item);
		}
	}

	JSONObject toJson() throws JSONException
	{
		JSONArray tracks = new JSONArray();
		for (AudioItem item : items)
		{
			tracks.put(new JSONObject().put("source", item.getSource()).put("title", item.getTitle())
					.put("description", item.getDescription()).put("type", item.getTrackType().name())
					.put("artist", item.artist).put("album", item.album).put("year", item.year));
		}
		// The playback state is not written here, so only the Parcel path carries it.
		return new JSONObject().put("name", name).put("id", id).put("owner", owner).put("mode", mode.name())
				.put("repeat", repeatMode.name()).put("shuffle", shuffleMode.name()).put("description", description)
				.put("imageUrl", imageUrl).put("author", author).put("createdTime", createdTime)
				.put("currentIndex", currentIndex).put("tracks", tracks);
	}

	// saved playlists live in the app's private files
	static boolean canLoadFromFile(Context context)
	{
		return context.getFilesDir() != null;
	}

	static int getNoTrackIndex()
	{
		return -1;
	}

	boolean isSameSource(Playlist other)
	{
		// Two playlists share a source when both name and id agree; the tracks are not compared
		// here, and matches adds that comparison.
		return other != null && name.equals(other.name) && id == other.id;
	}

	// the same source with the same tracks
	boolean matches(Playlist other)
	{
		// Lists of different lengths fail at once; otherwise the tracks are compared pair by pair
		// in order, so the same tracks in another order do not match.
		if (!isSameSource(other) || items.size() != other.items.size())
			return false;
		for (int i = 0; i < items.size(); i++)
			if (!items.get(i).matches(other.items.get(i)))
				return false;
		return true;
	}

	int getCount()
	{
		return items.size();
	}

	boolean isValidIndex(int index)
	{
		return index >= 0 && index < items.size();
	}

	AudioItem getItem(int index)
	{
		return isValidIndex(index) ? items.get(index) : null;
	}

	String getSourceAt(int index)
	{
		AudioItem item = getItem(index);
		return item != null ? item.getSource() : "";
	}

	int indexOf(AudioItem item)
	{
		// Returns the first matching position, so with duplicate tracks later copies are never
		// found.
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).matches(item))
				return i;
		return -1;
	}

	int indexOfSource(String source)
	{
		for (int i = 0; i < items.size(); i++)
			if (items.get(i).getSource().equals(source))
				return i;
		return -1;
	}

	int getCurrentIndex()
	{
		return currentIndex;
	}

	void setCurrentIndex(int index)
	{
		currentIndex = index;
	}

	boolean isCurrentIndex(int index)
	{
		// The -1 check keeps "no track" from counting as current while currentIndex is itself -1.
		return index != -1 && index == currentIndex;
	}

	AudioItem getCurrentItem()
	{
		return getItem(currentIndex);
	}

	PlaybackState getPlaybackState()
	{
		return playbackState;
	}

	void setPlaybackState(PlaybackState state)
	{
		playbackState = state;
	}

	RepeatMode getRepeatMode()
	{
		return repeatMode;
	}

	void setRepeatMode(RepeatMode mode)
	{
		repeatMode = mode;
	}

	ShuffleMode getShuffleMode()
	{
		return shuffleMode;
	}

	void setShuffleMode(ShuffleMode mode)
	{
		shuffleMode = mode;
	}

	// "Audio10927/playlist_…" keeps its tracks in the assets' Audio10927 folder
	String getAudioFolder()
	{
		int slash = name.lastIndexOf('/');
		// A name with no slash or with a slash only at the start gives an empty folder; with
		// several slashes everything before the last is kept, so "a/b/c" gives "a/b".
		return slash > 0 ? name.substring(0, slash) : "";
	}

	String getOwner()
	{
		return owner;
	}

	long getId()
	{
		return id;
	}

	boolean hasId(long otherId)
	{
		return id == otherId;
	}

	String getName()
	{
		return name;
	}

	String getDescription()
	{
		return description;
	}

	String getImageUrl()
	{
		return imageUrl;
	}

	String getAuthor()
	{
		return author;
	}

	long getCreatedTime()
	{
		return createdTime;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		try
		{
			// writeToParcel cannot throw a checked JSONException, so it is rethrown unchecked.
			out.writeString(toJson().toString());
		}
		catch (JSONException e)
		{
			throw new IllegalStateException(e);
		}
		out.writeString(playbackState.name());
	}

	public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
		public Playlist createFromParcel(Parcel in)
		{
			try
			{
				Playlist playlist = new Playlist(new JSONObject(in.readString()));
				// Reads in the order writeToParcel wrote: the JSON string first, then the state
				// name.
				playlist.playbackState = PlaybackState.valueOf(in.readString());
				return playlist;
			}
			catch (JSONException e)
			{
				throw new IllegalStateException(e);
			}
		}

		public Playlist[] newArray(int size)
		{
			return new Playlist[size];
		}
	};
}
