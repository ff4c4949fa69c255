package com.mivorio.dev83089.app86605;

import android.content.Context;

/** Puts a playlist together; each setter returns the builder. */
final class PlaylistBuilder
{
	/**
	 * build hands out this one object, so a setter called after build still changes it.
	 */
	private final Playlist playlist = new Playlist();
	/**
	 * Volatile, so a cancel from another thread stops addTracks between two tracks.
	 */
	private volatile boolean cancelled;
	private boolean idSet;

	/**
	 * Only this constructor stamps createdTime; the name and id one leaves it at zero.
	 */
	PlaylistBuilder(Context context)
	{
		setContext(context);
		playlist.createdTime = System.currentTimeMillis();
	}

	PlaylistBuilder(String name, long id)
	{
		playlist.name = name;
		playlist.id = id;
		// Keeps build from replacing the given id with the name's hash.
		idSet = true;
	}

	// the playlist belongs to the given activity unless setOwner names another
	PlaylistBuilder setContext(Context context)
	{
		playlist.owner = context.getClass().getName();
		return this;
	}

	PlaylistBuilder setName(String name)
	{
		playlist.name = name;
		return this;
	}

	PlaylistBuilder setMode(PlaylistMode mode)
	{
		playlist.mode = mode;
		return this;
	}

	PlaylistBuilder setShuffleMode(ShuffleMode mode)
	{
		playlist.shuffleMode = mode;
		return this;
	}

	PlaylistBuilder setRepeatMode(RepeatMode mode)
	{
		playlist.repeatMode = mode;
		return this;
	}

	PlaylistBuilder setOwner(String owner)
	{
		playlist.owner = owner;
		return this;
	}

	PlaylistBuilder setDescription(String description)
	{
		playlist.description = description;
		return this;
	}

	PlaylistBuilder setImageUrl(String imageUrl)
	{
		playlist.imageUrl = imageUrl;
		return this;
	}

	PlaylistBuilder setAuthor(String author)
	{
		playlist.author = author;
		return this;
	}

	PlaylistBuilder setCreatedTime(long time)
	{
		playlist.createdTime = time;
		return this;
	}

	// one track for each index of the four parallel arrays; a type is a TrackType name
	PlaylistBuilder addTracks(String[] files, String[] titles, String[] descriptions, String[] trackTypes)
	{
		// A cancel stops adding partway. The other arrays must be at least as long as files, and
		// an unknown type name makes valueOf throw IllegalArgumentException.
		for (int i = 0; i < files.length && !cancelled; i++)
			playlist.items.add(new AudioItem(files[i], titles[i], descriptions[i], TrackType.valueOf(trackTypes[i])));
		return this;
	}

	// a playlist without a given id is known by its name
	Playlist build()
	{
		// A null name throws NullPointerException here; the id is set even when cancelled.
		if (!idSet)
			playlist.id = playlist.name.hashCode();
		// A cancelled builder gives null, never a partial playlist.
		return cancelled ? null : playlist;
	}

	void cancel()
	{
		cancelled = true;
	}

	boolean isCancelled()
	{
		return cancelled;
	}
}
