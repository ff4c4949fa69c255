/*
 * Holds six tag strings that never change after construction. The shared empty instance comes from
 * a builder with nothing set, so each of its tags is an empty string, not null.
 */
package com.mivorio.dev83089.app86605;

/** The tags of a track. */
final class TrackInfo
{
	private static final TrackInfo EMPTY = new TrackInfoBuilder().build();

	final String title;
	final String artist;
	final String album;
	final String year;
	final String duration;
	final String genre;

	TrackInfo(String title, String artist, String album, String year, String duration, String genre)
	{
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.year = year;
		this.duration = duration;
		this.genre = genre;
	}

	static TrackInfo empty()
	{
		return EMPTY;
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
}
