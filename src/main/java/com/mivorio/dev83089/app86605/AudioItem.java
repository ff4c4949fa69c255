/*
 * Holds one playlist track as an immutable source, title, description and TrackType, plus artist,
 * album and year fields that are set after construction. Two items count as the same track when
 * source and type match, whatever their texts. Whether a track is a web link, and so can be
 * cached, comes from its source prefix. It crosses processes as a seven-string array.
 */
package com.mivorio.dev83089.app86605;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist: its source (a file name in the playlist's audio folder, or a URL), its
 * texts and its type.
 */
public final class AudioItem implements Parcelable
{
	/**
	 * Shared placeholder returned by empty(); it is an ASSET with empty texts.
	 */
	private static final AudioItem EMPTY = new AudioItem("", "", "", TrackType.ASSET);

	private final String source;
	private final String title;
	private final String description;
	private final TrackType trackType;
	/**
	 * Package-private and mutable, so a parser can fill them after construction; they default to
	 * "" rather than null.
	 */
	String artist = "";
	String album = "";
	String year = "";

	AudioItem(String source, String title, String description, TrackType trackType)
	{
		this.source = source;
		this.title = title;
		this.description = description;
		this.trackType = trackType;
	}

	static AudioItem empty()
	{
		return EMPTY;
	}

	static boolean isSameTrack(AudioItem first, AudioItem second)
	{
		// Two nulls count as the same track, and a null never matches a non-null item.
		return first == null ? second == null : first.matches(second);
	}

	boolean matches(AudioItem other)
	{
		// Title, description, artist, album and year are ignored, so a retitled copy of a track
		// still matches.
		return other != null && Equality.areObjectsEqual(source, other.source) && trackType == other.trackType;
	}

	String getSource()
	{
		return source;
	}

	String getTitle()
	{
		return title;
	}

	String getDescription()
	{
		return description;
	}

	String getArtist()
	{
		return artist;
	}

	String getAlbum()
	{
		return album;
	}

	String getYear()
	{
		return year;
	}

	TrackType getTrackType()
	{
		return trackType;
	}

	boolean isAsset()
	{
		return trackType == TrackType.ASSET;
	}

	boolean isWebLink()
	{
		// The prefix check is case-sensitive and needs a scheme, so a bare host name is not a web
		// link.
		return source.startsWith("http://") || source.startsWith("https://");
	}

	// a web file can be kept in the download cache; a live stream never ends
	boolean isCacheable()
	{
		return isWebLink() && !trackType.isLiveStream();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The array order here must match the indexes read in createFromParcel: source, title,
		// description, type name, artist, album, year.
		out.writeStringArray(new String[] {source, title, description, trackType.name(), artist, album, year});
	}

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		public AudioItem createFromParcel(Parcel in)
		{
			String[] f = in.createStringArray();
			// The type travels by enum name, so renaming a TrackType constant breaks items already
			// parcelled under the old name.
			AudioItem item = new AudioItem(f[0], f[1], f[2], TrackType.valueOf(f[3]));
			item.artist = f[4];
			item.album = f[5];
			item.year = f[6];
			return item;
		}

		public AudioItem[] newArray(int size)
		{
			return new AudioItem[size];
		}
	};
}
