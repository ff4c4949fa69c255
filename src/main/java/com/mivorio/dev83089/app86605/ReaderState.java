package com.mivorio.dev83089.app86605;

/**
 * The states of EntityDecodingReader. After an '&' the raw text waits in the output buffer and the
 * entity's name in the pending buffer; a ';' replaces the raw text by the decoded char, and any
 * other end lets the raw text through unchanged.
 */
enum ReaderState
{
	NORMAL, IN_AMP, FLUSHING, FLUSHING_WITHIN_AMP;

	private static final int MAX_NAME = 10;

	/**
	 * In the two flushing states the output buffer holds text to let through; NORMAL passes the
	 * char itself.
	 */
	ReaderState next(char c, CharRingBuffer pending, CharRingBuffer output)
	{
		// Outside an entity only '&' starts buffering, and a flushing state never lasts past one
		// char.
		if (this != IN_AMP)
		{
			if (c != '&')
				return NORMAL;
			output.clear();
			output.append('&');
			pending.clear();
			return IN_AMP;
		}
		if (c == ';')
		{
			// pending holds the name without '&' and ';'; e.g. "&#x41;" gives "#x41", decoded to
			// 65, 'A'.
			int decoded = decode(pending.toString());
			if (decoded < 0)
			{
				// An unknown name lets its raw text through, ';' included.
				output.append(c);
			}
			else
			{
				output.clear();
				output.append((char) decoded);
			}
			return FLUSHING;
		}
		if (c == '&')
		{
			// the raw text so far goes out, and a new entity starts
			output.append(c);
			pending.clear();
			return FLUSHING_WITHIN_AMP;
		}
		output.append(c);
		// Names stop at MAX_NAME (10) chars; an eleventh char, or any other char, ends buffering
		// unchanged.
		if ((Character.isLetterOrDigit(c) || c == '#') && pending.size() < MAX_NAME)
		{
			pending.append(c);
			return IN_AMP;
		}
		return FLUSHING;
	}

	// an entity cut off by the end of the text is let through as it was
	boolean flushesAtEnd()
	{
		return this == IN_AMP;
	}

	boolean isBuffering()
	{
		return this == IN_AMP;
	}

	// the raw text of an unfinished entity already waits in the output buffer
	static void flushPending(CharRingBuffer output)
	{
	}

	/**
	 * Gives -1 for anything not decodable. A bare "#" fails parseInt, and codes above 0xFFFF give
	 * -1.
	 */
	private static int decode(String name)
	{
		try
		{
			int code = -1;
			if (name.startsWith("#x") || name.startsWith("#X"))
				code = Integer.parseInt(name.substring(2), 16);
			else if (name.startsWith("#"))
				code = Integer.parseInt(name.substring(1));
			// A name starting with '#' never reaches the named entities below.
			if (name.startsWith("#"))
				return code <= Character.MAX_VALUE ? code : -1;
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
		if (name.equals("amp"))
			return '&';
		if (name.equals("lt"))
			return '<';
		if (name.equals("gt"))
			return '>';
		if (name.equals("quot"))
			return '"';
		if (name.equals("apos"))
			return '\'';
		return -1;
	}
}
