/*
 * Lets Android rebuild AudioCacheMap objects from a Parcel by calling the Parcel constructor, and
 * supplies typed arrays of that class.
 */
package com.mivorio.dev83089.app86605;

import android.os.Parcel;
import android.os.Parcelable;

final class AudioCacheMapCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new AudioCacheMap(in);
	}

	@Override
	public final Object[] newArray(int size) {
		return new AudioCacheMap[size];
	}

}
