/*
 * Broadcast receiver that, only while the gallery's wallpaperPending flag is set, shows a success
 * toast and calls its onWallpaperComplete.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1760WallpaperReceiver extends BroadcastReceiver {
	
	final Gallery1760 gallery;
	
	Gallery1760WallpaperReceiver(Gallery1760 parentGallery) {
		gallery = parentGallery;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive at other times are ignored.
        if (gallery.wallpaperPending) {
        	gallery.showToast("Wallpaper set successfully.");
        	gallery.onWallpaperComplete();
        }
    }

}
