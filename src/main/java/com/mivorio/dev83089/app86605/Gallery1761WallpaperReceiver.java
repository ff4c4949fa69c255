/*
 * Broadcast receiver that acts only while the gallery's wallpaperBusy flag is set: it shows a
 * success toast and then calls releaseWallpaperSemaphore. Broadcasts that arrive while the flag is
 * clear are ignored.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the wallpaper broadcast for the Gallery1761 activity.
 */
final class Gallery1761WallpaperReceiver extends BroadcastReceiver {
    final Gallery1761 gallery;

    Gallery1761WallpaperReceiver(Gallery1761 gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (gallery.wallpaperBusy) {
            gallery.showToast("Wallpaper set successfully.");
            gallery.releaseWallpaperSemaphore();
        }
    }
}
