/*
 * Collects tag values through chained setters and builds a TrackInfo from them. Every field starts
 * empty and each setter turns null into an empty string, so a TrackInfo built here holds no null
 * tag.
 */
package com.mivorio.dev83089.app86605;

/** Puts the tags of a track together; a missing tag is an empty text. */
final class TrackInfoBuilder
{
	private String title = "", artist = "", album = "", year = "", duration = "", genre = "";

	private static String text(String value)
	{
		return value != null ? value : "";
	}

	TrackInfoBuilder setTitle(String value)
	{
		title = text(value);
		return this;
	}

	TrackInfoBuilder setArtist(String value)
	{
		artist = text(value);
		return this;
	}

	TrackInfoBuilder setAlbum(String value)
	{
		album = text(value);
		return this;
	}

	TrackInfoBuilder setYear(String value)
	{
		year = text(value);
		return this;
	}

	TrackInfoBuilder setDuration(String value)
	{
		duration = text(value);
		return this;
	}

	TrackInfoBuilder setGenre(String value)
	{
		genre = text(value);
		return this;
	}

	/**
	 * Each call makes a new TrackInfo from the current values, so the builder can be reused.
	 */
	TrackInfo build()
	{
		return new TrackInfo(title, artist, album, year, duration, genre);
	}
}
