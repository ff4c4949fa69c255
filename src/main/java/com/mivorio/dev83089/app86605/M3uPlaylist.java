package com.mivorio.dev83089.app86605;

import java.util.Arrays;
import java.util.Collection;

/** M3U playlist files: the content types they are served as. */
final class M3uPlaylist
{
	/**
	 * contains compares whole strings, so a type with a charset parameter matches no entry.
	 */
	static final Collection<String> contentTypes = Arrays.asList("audio/x-mpegurl", "audio/mpegurl", "application/x-mpegurl", "application/vnd.apple.mpegurl");
}
