/*
 * Reacts to a received broadcast for the index screen it was built with by showing a success toast
 * and running that screen's static completion hook.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1854IndexWallpaperReceiver extends BroadcastReceiver {
    
    final Gallery1854_Index index;

    Gallery1854IndexWallpaperReceiver(Gallery1854_Index index) {
        super();
        this.index = index;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the screen's wallpaperBusy flag is unset are ignored.
        if (index.wallpaperBusy) {
            Gallery1854_Index.showToast(index, "Wallpaper set successfully.");
            Gallery1854_Index.onWallpaperSet(index);
        }
    }
}
