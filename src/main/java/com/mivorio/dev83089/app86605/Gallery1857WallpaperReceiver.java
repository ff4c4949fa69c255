/*
 * Reacts to a received broadcast by showing a success toast and running the gallery's completion
 * hook, but only while the gallery's wallpaperSetting flag is set.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1857WallpaperReceiver extends BroadcastReceiver {
    
    final Gallery1857 gallery;

    Gallery1857WallpaperReceiver(Gallery1857 gallery) {
        super();
        this.gallery = gallery;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (gallery.wallpaperSetting) {
            Gallery1857.showToast(gallery, "Wallpaper set successfully.");
            Gallery1857.onWallpaperSet(gallery);
        }
    }
}
