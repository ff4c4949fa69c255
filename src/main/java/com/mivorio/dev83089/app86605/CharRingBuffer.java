/*
 * Stores up to capacity chars in a fixed array used circularly. start marks the oldest char and
 * size the count, so the i-th char sits at (start + i) % capacity. Appending to a full buffer
 * first drops the oldest char.
 */
package com.mivorio.dev83089.app86605;

/** A first-in first-out queue of chars; when full, a new char drops the oldest. */
final class CharRingBuffer
{
	private final char[] chars;
	private int start;
	private int size;

	CharRingBuffer(int capacity)
	{
		chars = new char[capacity];
	}

	void append(char c)
	{
		if (size == chars.length)
			poll();
		// With capacity 3, appending a, b, c, d leaves start 1 and size 3, and toString gives
		// "bcd".
		chars[(start + size++) % chars.length] = c;
	}

	int size()
	{
		return size;
	}

	/**
	 * Precondition: size() > 0. On an empty buffer this reads a stale slot.
	 */
	char peek()
	{
		return chars[start];
	}

	char poll()
	{
		char c = chars[start];
		start = (start + 1) % chars.length;
		size--;
		return c;
	}

	void clear()
	{
		// Only the count is reset; the old chars stay in the array and are overwritten by later
		// appends.
		size = 0;
	}

	boolean endsWith(String suffix)
	{
		int n = suffix.length();
		if (n > size)
			return false;
		// Compares the last n chars, oldest first. For example, "bcd" ends with "cd" but not with
		// "bd".
		for (int i = 0; i < n; i++)
			if (chars[(start + size - n + i) % chars.length] != suffix.charAt(i))
				return false;
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder text = new StringBuilder(size);
		for (int i = 0; i < size; i++)
			text.append(chars[(start + i) % chars.length]);
		return text.toString();
	}
}
