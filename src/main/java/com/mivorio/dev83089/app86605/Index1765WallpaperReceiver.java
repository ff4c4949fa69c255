/*
 * Broadcast receiver that acts only while the index activity's wallpaperBusy flag is set: it shows
 * a success toast and then calls releaseWallpaperSemaphore. Broadcasts that arrive while the flag
 * is clear are ignored.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the wallpaper broadcast for the Gallery1765_Index activity.
 */
final class Index1765WallpaperReceiver extends BroadcastReceiver {
    final Gallery1765_Index index;

    Index1765WallpaperReceiver(Gallery1765_Index index) {
        this.index = index;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (index.wallpaperBusy) {
            index.showToast("Wallpaper set successfully.");
            index.releaseWallpaperSemaphore();
        }
    }
}
