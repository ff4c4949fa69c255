/*
 * Confirms a wallpaper change for the full-screen gallery. When a broadcast arrives and the
 * gallery's wallpaperPending flag is true, it shows a toast and calls the gallery's static
 * onWallpaperSet; otherwise it does nothing.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1811WallpaperReceiver extends BroadcastReceiver {
   final Gallery1811 gallery;

   Gallery1811WallpaperReceiver(Gallery1811 activity) {
      this.gallery = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if(this.gallery.wallpaperPending) {
         Gallery1811.showToast(this.gallery, "Wallpaper set successfully.");
         Gallery1811.onWallpaperSet(this.gallery);
      }

   }
}
