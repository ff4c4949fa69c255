package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1759IndexWallpaperReceiver extends BroadcastReceiver {
	
	final Gallery1759_Index index;
	
	private Gallery1759IndexWallpaperReceiver(Gallery1759_Index parentIndex) {
		index = parentIndex;
	}

	/**
	 * The byte parameter only selects this constructor.
	 */
	Gallery1759IndexWallpaperReceiver(Gallery1759_Index parentIndex, byte marker) {
		this(parentIndex);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
        // Broadcasts are ignored unless a wallpaper set is pending.
        if (index.settingWallpaper) {
        	index.showToast("Wallpaper set successfully.");
        	index.onWallpaperComplete();
        }
    }

}
