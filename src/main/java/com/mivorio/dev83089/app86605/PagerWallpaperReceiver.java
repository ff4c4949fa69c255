/*
 * Answers a wallpaper broadcast with a success toast on the gallery, but only when the gallery has
 * flagged that it is setting the wallpaper itself.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the wallpaper broadcast for the Gallery1769 activity.
 */
final class PagerWallpaperReceiver extends BroadcastReceiver {
    final Gallery1769 gallery;

    PagerWallpaperReceiver(Gallery1769 gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (gallery.settingWallpaper) {
            gallery.showToast("Wallpaper set successfully.");
            // Clearing the flag means a later broadcast from another source brings no toast.
            gallery.settingWallpaper = false;
        }
    }
}
