/*
 * Reacts to a received broadcast by showing a success toast and running the gallery's completion
 * hook, but only while the gallery's settingWallpaper flag is set.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1859WallpaperReceiver extends BroadcastReceiver {
    
    final Gallery1859 gallery;

    Gallery1859WallpaperReceiver(Gallery1859 gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (gallery.settingWallpaper) {
            Gallery1859.showToast(gallery, "Wallpaper set successfully.");
            Gallery1859.onWallpaperSet(gallery);
        }
    }
}
