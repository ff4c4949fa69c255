package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the wallpaper broadcast for the Gallery1772_Index activity.
 */
final class IndexWallpaperChangeReceiver2 extends BroadcastReceiver {
    final Gallery1772_Index index;

    IndexWallpaperChangeReceiver2(Gallery1772_Index index) {
        this.index = index;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (index.wallpaperBusy) {
            Gallery1772_Index.access$300(index, "Wallpaper set successfully.");
            Gallery1772_Index.access$500(index);
        }
    }
}
