/*
 * Handles the wallpaper-changed broadcast for a Gallery1772 activity. It shows the success toast
 * and clears wallpaperPending only while that flag is set, so broadcasts that arrive with nothing
 * pending stay silent.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the wallpaper broadcast for the Gallery1772 activity.
 */
final class Gallery1772WallpaperReceiver extends BroadcastReceiver {
    final Gallery1772 gallery;

    Gallery1772WallpaperReceiver(Gallery1772 gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (gallery.wallpaperPending) {
            gallery.showToast("Wallpaper set successfully.");
            gallery.wallpaperPending = false;
        }
    }
}
