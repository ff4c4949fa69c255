/*
 * Shows a confirmation toast when a broadcast arrives while the index activity's settingWallpaper
 * flag is set, then clears that flag.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the wallpaper broadcast for the Gallery1769_Index activity.
 */
final class IndexWallpaperReceiver extends BroadcastReceiver {
    final Gallery1769_Index index;

    IndexWallpaperReceiver(Gallery1769_Index index) {
        this.index = index;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clearing the flag keeps later broadcasts silent until the index sets it again.
        if (index.settingWallpaper) {
            index.showToast("Wallpaper set successfully.");
            index.settingWallpaper = false;
        }
    }
}
