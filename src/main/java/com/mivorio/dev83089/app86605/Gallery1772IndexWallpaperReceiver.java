/*
 * Reacts to the wallpaper-changed broadcast for a Gallery1772_Index activity. It shows the success
 * toast and clears wallpaperBusy only when that flag is set, so broadcasts that arrive while
 * nothing is busy stay silent.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the wallpaper broadcast for the Gallery1772_Index activity.
 */
final class Gallery1772IndexWallpaperReceiver extends BroadcastReceiver {
    final Gallery1772_Index index;

    Gallery1772IndexWallpaperReceiver(Gallery1772_Index index) {
        this.index = index;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (index.wallpaperBusy) {
            index.showToast("Wallpaper set successfully.");
            index.wallpaperBusy = false;
        }
    }
}
