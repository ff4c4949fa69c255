/*
 * Shows a success toast and restarts the index's timer when a broadcast arrives while the index
 * has a wallpaper change pending; otherwise it does nothing.
 */
package com.mivorio.dev83089.app86605;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class Gallery1859IndexWallpaperReceiver extends BroadcastReceiver
{

  final Gallery1859_Index index;

  Gallery1859IndexWallpaperReceiver(Gallery1859_Index index)
  {
    super();
    this.index = index;
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    // The flag is read from the index at the moment of the broadcast.
    if (index.settingWallpaper)
    {

      String notification = "Wallpaper set successfully.";
      index.showToast(notification);

      index.timerStart();
    }
  }
}
