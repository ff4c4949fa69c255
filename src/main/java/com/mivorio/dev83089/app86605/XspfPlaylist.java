package com.mivorio.dev83089.app86605;

import java.util.Arrays;
import java.util.Collection;

/** XSPF playlist files: the content types they are served as. */
final class XspfPlaylist
{
	/**
	 * Fixed-size single-entry list; Arrays.asList rejects add and remove.
	 */
	static final Collection<String> contentTypes = Arrays.asList("application/xspf+xml");
}
