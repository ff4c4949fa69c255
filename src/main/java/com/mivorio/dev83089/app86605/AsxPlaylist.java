package com.mivorio.dev83089.app86605;

import java.util.Arrays;
import java.util.Collection;

/** ASX playlist files: the content types they are served as. */
final class AsxPlaylist
{
	/**
	 * Arrays.asList gives a fixed-size list, so adding or removing a type throws.
	 */
	static final Collection<String> contentTypes = Arrays.asList("video/x-ms-asf", "audio/x-ms-asx", "video/x-ms-asx");
}
