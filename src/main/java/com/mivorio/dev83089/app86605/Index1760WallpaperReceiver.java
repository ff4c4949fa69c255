/*
 * Broadcast receiver that acts only while the index activity's wallpaperPending flag is set: it
 * shows a success toast and then calls releaseWallpaperSemaphore. Broadcasts that arrive while the
 * flag is clear are ignored.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the wallpaper broadcast for the Gallery1760_Index activity.
 */
final class Index1760WallpaperReceiver extends BroadcastReceiver {
    final Gallery1760_Index index;

    Index1760WallpaperReceiver(Gallery1760_Index index) {
        this.index = index;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (index.wallpaperPending) {
            index.showToast("Wallpaper set successfully.");
            index.releaseWallpaperSemaphore();
        }
    }
}
