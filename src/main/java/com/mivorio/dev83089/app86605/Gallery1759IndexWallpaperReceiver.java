/*
 * Broadcast receiver that, only while the index activity's settingWallpaper flag is set, shows a
 * success toast and calls its onWallpaperComplete.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1759IndexWallpaperReceiver extends BroadcastReceiver {
	
	final Gallery1759_Index index;
	
	Gallery1759IndexWallpaperReceiver(Gallery1759_Index parentIndex) {
		index = parentIndex;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive at other times are ignored.
        if (index.settingWallpaper) {
        	index.showToast("Wallpaper set successfully.");
        	index.onWallpaperComplete();
        }
    }

}
