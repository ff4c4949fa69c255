/*
 * Null-tolerant equality helpers: two nulls count as equal, otherwise the first argument's equals
 * decides.
 */
package com.mivorio.dev83089.app86605;

public final class Equality {

	public static boolean areLongsEqual(long first, long second) {
		return first == second;
	}

	public static boolean areObjectsEqual(Object first, Object second) {
		if (first == null) {
			return second == null;
		}
		return first.equals(second);
	}
}
