/*
 * Confirms a wallpaper change when a broadcast arrives, but only while the index activity's
 * wallpaperSet flag is true. In that case it shows a toast and hands off to the activity's static
 * onWallpaperSet. Otherwise the broadcast is ignored.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1810IndexWallpaperReceiver extends BroadcastReceiver {
   final Gallery1810_Index index;

   Gallery1810IndexWallpaperReceiver(Gallery1810_Index activity) {
      this.index = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      if(this.index.wallpaperSet) {
         Gallery1810_Index.showToast(this.index, "Wallpaper set successfully.");
         Gallery1810_Index.onWallpaperSet(this.index);
      }

   }

}
