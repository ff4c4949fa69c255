/*
 * Shows a success toast and restarts the gallery's timer when a broadcast arrives while the
 * gallery has a wallpaper change pending; otherwise it does nothing.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1873WallpaperReceiver extends BroadcastReceiver
{

  final Gallery1873 gallery;

  Gallery1873WallpaperReceiver(Gallery1873 gallery)
  {
    super();
    this.gallery = gallery;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // The flag is read from the gallery at the moment of the broadcast.
    if (gallery.settingWallpaper)
    {

      String notification = "Wallpaper set successfully.";
      gallery.showToast(notification);

      gallery.timerStart();
    }
  }
}
