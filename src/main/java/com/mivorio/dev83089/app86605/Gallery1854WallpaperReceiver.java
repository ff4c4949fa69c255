/*
 * Reacts to a received broadcast by showing a success toast and running the gallery's completion
 * hook, but only while the gallery's wallpaperSetting flag is set.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1854WallpaperReceiver extends BroadcastReceiver {
    
    final Gallery1854 gallery;

    Gallery1854WallpaperReceiver(Gallery1854 gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (gallery.wallpaperSetting) {
            Gallery1854.showToast(gallery, "Wallpaper set successfully.");
            Gallery1854.onWallpaperSet(gallery);
        }
    }
}
