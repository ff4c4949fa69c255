/*
 * Confirms a wallpaper change for the full-screen gallery. When a broadcast arrives and the
 * gallery's wallpaperSet flag is true, it shows a toast and calls the gallery's static
 * onWallpaperSet; otherwise it does nothing.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1810WallpaperReceiver extends BroadcastReceiver {
   final Gallery1810 gallery;

   Gallery1810WallpaperReceiver(Gallery1810 activity) {
      this.gallery = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if(this.gallery.wallpaperSet) {
         Gallery1810.showToast(this.gallery, "Wallpaper set successfully.");
         Gallery1810.onWallpaperSet(this.gallery);
      }

   }
}
