/*
 * Confirms a wallpaper change when a broadcast arrives, but only while the index activity's
 * wallpaperPending flag is true. In that case it shows a toast and calls the activity's static
 * onWallpaperSet. Otherwise the broadcast is ignored.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1811IndexWallpaperReceiver extends BroadcastReceiver {
   final Gallery1811_Index index;

   Gallery1811IndexWallpaperReceiver(Gallery1811_Index activity) {
      this.index = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if(this.index.wallpaperPending) {
         Gallery1811_Index.showToast(this.index, "Wallpaper set successfully.");
         Gallery1811_Index.onWallpaperSet(this.index);
      }

   }

}
