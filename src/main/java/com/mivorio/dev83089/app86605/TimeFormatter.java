package com.mivorio.dev83089.app86605;

/** Formats a time in milliseconds as m:ss, or h:mm:ss from an hour on. */
final class TimeFormatter
{
	static String format(int millis)
	{
		// Negative times count as 0; e.g. 65000 gives "1:05", 3725000 gives "1:02:05".
		int seconds = Math.max(0, millis) / 1000;
		int hours = seconds / 3600;
		if (hours > 0)
			return String.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}
}
