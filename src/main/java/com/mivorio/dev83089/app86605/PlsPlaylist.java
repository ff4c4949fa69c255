package com.mivorio.dev83089.app86605;

import java.util.Arrays;
import java.util.Collection;

/** PLS playlist files: the content types they are served as. */
final class PlsPlaylist
{
	/**
	 * Fixed-size list; Arrays.asList rejects add and remove.
	 */
	static final Collection<String> contentTypes = Arrays.asList("audio/x-scpls", "audio/scpls");
}
