/*
 * Confirms a wallpaper change for the full-screen gallery. When a broadcast arrives and the
 * gallery's wallpaperPending flag is true, it shows a toast and calls the gallery's static
 * onWallpaperSet; otherwise it does nothing.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1851WallpaperReceiver extends BroadcastReceiver {
   final Gallery1851 gallery;

   Gallery1851WallpaperReceiver(Gallery1851 activity) {
      this.gallery = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if(this.gallery.wallpaperPending) {
         Gallery1851.showToast(this.gallery, "Wallpaper set successfully.");
         Gallery1851.onWallpaperSet(this.gallery);
      }

   }
}
