/*
 * Parses a status page into six integer counters and a song title. A page that doesn't fit yields
 * one shared empty instance, whose counters are all zero and whose title is empty.
 */
package com.mivorio.dev83089.app86605;

/**
 * A live stream's status page: CURRENTLISTENERS,STREAMSTATUS,PEAKLISTENERS,MAXLISTENERS,
 * UNIQUELISTENERS,BITRATE,SONGTITLE (the title may hold commas).
 */
final class StreamStats
{
	private static final StreamStats EMPTY = new StreamStats(new int[6], "");

	private final int[] numbers;
	private final String songTitle;

	private StreamStats(int[] numbers, String songTitle)
	{
		this.numbers = numbers;
		this.songTitle = songTitle;
	}

	static StreamStats empty()
	{
		return EMPTY;
	}

	// the empty stats when the page doesn't hold them
	static StreamStats parse(String page)
	{
		// Strips every HTML tag first, so <body>1,1,2,50,3,128,X</body> reduces to the bare comma
		// list.
		String body = page.replaceAll("<[^>]*>", "").trim();
		// A limit of 7 keeps any commas of the title inside the last field; 1,1,2,50,3,128,A, B
		// gives the title "A, B".
		String[] fields = body.split(",", 7);
		if (fields.length < 7)
			return EMPTY;
		int[] numbers = new int[6];
		try
		{
			for (int i = 0; i < 6; i++)
				numbers[i] = Integer.parseInt(fields[i].trim());
		}
		catch (NumberFormatException e)
		{
			// Any non-numeric counter rejects the whole page.
			return EMPTY;
		}
		return new StreamStats(numbers, fields[6].trim());
	}

	int getCurrentListeners()
	{
		return numbers[0];
	}

	int getStatus()
	{
		return numbers[1];
	}

	int getPeakListeners()
	{
		return numbers[2];
	}

	int getMaxListeners()
	{
		return numbers[3];
	}

	int getUniqueListeners()
	{
		return numbers[4];
	}

	int getBitrate()
	{
		return numbers[5];
	}

	String getSongTitle()
	{
		return songTitle;
	}
}
