/*
 * Reacts to a received broadcast for the index screen it was built with by showing a success toast
 * and running that screen's static completion hook.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1851IndexWallpaperReceiver extends BroadcastReceiver {
    
    final Gallery1851_Index index;

    Gallery1851IndexWallpaperReceiver(Gallery1851_Index index) {
        super();
        this.index = index;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the screen's wallpaperBusy flag is unset are ignored.
        if (index.wallpaperBusy) {
            Gallery1851_Index.showToast(index, "Wallpaper set successfully.");
            Gallery1851_Index.onWallpaperSet(index);
        }
    }
}
