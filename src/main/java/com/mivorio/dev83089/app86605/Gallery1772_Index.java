/*
 * Shows the gallery's photos as a grid sized to the screen, with a long-press context menu that
 * sets a cell's photo as wallpaper or shares it, and an options menu with an About dialog. The
 * grid position travels in the context menu item id and is mapped to an asset path through the
 * same Gallery1772_photo_files array the pager uses. activityIndex, taken from ActionBarHelper in
 * onCreate, selects the action bar's navigation item whenever the activity starts. A receiver for
 * wallpaper changes is registered in onCreate and unregistered in onDestroy, and wallpaperBusy is
 * set while a wallpaper is being applied.
 */
package com.mivorio.dev83089.app86605;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;

public class Gallery1772_Index extends Activity {

  int activityIndex = -1;
  private int selectedIndex = -1;
  private boolean adsEnabled = true;
  private boolean wallpaperEnabled = true;
  private boolean shareEnabled = true;
  private Toast toast = null;
  GalleryAdapter adapter;

  boolean wallpaperBusy = false;
  private final BroadcastReceiver wallpaperReceiver = new Gallery1772IndexWallpaperReceiver(this);
  int itemSize = 0;
  private int columnCount = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.photo_index_gallery1772);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);

    // The index is looked up only while it still has its initial value of -1.
    if (activityIndex == -1) {
      activityIndex = ActionBarHelper.getActivityIndex(this);
    }
    ActionBarHelper.setupActionBar(this, activityIndex, MivorioDashboardActivity.createIntent(this));

    GridView gridview = (GridView) this.findViewById(R.id.gridview);

    if (gridview != null) {

      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Cells start at a third of the shorter side, and the column count is then rounded up to
      // fill the width. On a 1000x700 display the start is min(333, 233) = 233, and 1000 / 233 = 4
      // by integer division. Because 4 < 4.29, the count becomes 5 columns. Item size is then 1000
      // / 5 - 4 = 196. On a 480x800 display the result is 3 columns of 156 px.
      itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / itemSize;
      double w = display.getWidth();
      double n = itemSize;
      double w_over_n = w / n;
      // Round the column count up.
      if (columnCount < w_over_n) {
        ++columnCount;
      }

      itemSize = display.getWidth() / columnCount - 4;

      adapter = new GalleryAdapter(this, this);

      gridview.setNumColumns(columnCount);
      gridview.setAdapter(adapter);
      // Long presses are routed to the context menu only when at least one of its actions is
      // enabled.
      if (wallpaperEnabled || shareEnabled) {
        registerForContextMenu(gridview);
      }

      gridview.setOnItemClickListener(new ItemClickListener(Gallery1772_Index.this));
    }

    if (adsEnabled) {
      View adView =
              AdHelper.createAdView(getLayoutInflater());
      if (adView != null) {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        if (contentLayout != null) {
          contentLayout.addView(adView);
          if (AdHelper.isSmallScreen(this)) {
            int adRefreshDelay = AdHelper.getAdRefreshDelay();
            AdHelper.slideIn(adView, adRefreshDelay);
          }
        }
      }
    }

    ActionBarHelper.getActivityTitle(this, activityIndex);
  }

  /**
   * Unregister wallpaper change broadcast receivers.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  protected void onStart() {
    super.onStart();

    ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
    if (actionBar != null) {
      actionBar.setSelectedNavigationItem(activityIndex);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
                                  ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    int groupId = 0;
    int itemId = 0;

    menu.setHeaderTitle(R.string.photo_context_menu_title);

    AdapterView.AdapterContextMenuInfo adapterInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

    // The grid position is passed as the menu item id.
    if (wallpaperEnabled) {
      groupId = 1;
      // The adapter position is stored as the item id, so the selection handler can find the photo
      // without keeping extra state.
      menu.add(groupId, adapterInfo.position, itemId, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      groupId = 3;
      menu.add(groupId, adapterInfo.position, itemId, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // Starts as true so that groups 1, 2 and 3 all report the item as handled, even when nothing
    // is done.
    boolean handled = true;

    int selectedItemId = 0;
    selectedItemId = item.getItemId(); // This is the position.

    // Positions of -1 fall back to the superclass.
    if (selectedItemId != -1) {

      switch (item.getGroupId()) {
        case 1:
          if (wallpaperEnabled) {
            if (wallpaperEnabled) {
              String path = getPhotoPath(selectedItemId);
              if (path != "") {
                try {
                  // Set before opening the stream and cleared on failure. On success the receiver
                  // clears it.
                  wallpaperBusy = true;
                  InputStream stream = getResources().getAssets().open(path);
                  try { WallpaperManager.getInstance(this).setStream(stream); } finally { stream.close(); }
                } catch (IOException exception) {
                  wallpaperBusy = false;
                  showToast("Failed to set wallpaper.");
                }
              }
            }
          }
          break;
        case 2:
          break;
        case 3:
          if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
              Intent sendIntent = new Intent(Intent.ACTION_SEND);
              sendIntent.setType("image/jpeg");
              String path = getPhotoPath(selectedItemId);
              if (path != "") {
                // The URI has the same form as the pager's share URI: the provider authority
                // followed by the asset path.
                Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + path);
                // Attach the image:
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
              }
            }
            if (shareIntent != null) {
              startActivity(shareIntent);
            }
          }
          break;
        default:
          handled = super.onContextItemSelected(item);
      }
    } else {
      handled = super.onContextItemSelected(item);
    }

    return handled;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    MenuInflater inflater = getMenuInflater();
    if (inflater != null) {
      inflater.inflate(R.menu.photo_index_options_menu, menu);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The About item keeps true, and any other item takes the superclass result after MenuHelper
    // has seen it.
    boolean handled = true;
    switch (item.getItemId()) {
      case R.id.about:
        showDialog(0);
        break;
      default: {
        MenuHelper.handleMenuItem(item);
        handled = super.onOptionsItemSelected(item);
      }
      break;
    }
    return handled;
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;

    switch (id) {
      case 0:
        try {
          dialog = AboutDialogFactory.create(this);
        } catch (PackageManager.NameNotFoundException e) {
        }
        break;
      default:
        dialog = super.onCreateDialog(id);
        break;
    }
    return dialog;
  }

  /**
   * Indexes the array directly, so gridIndex must be a valid grid position. A blank entry yields
   * the empty string, which callers treat as no photo.
   */
  private String getPhotoPath(int gridIndex) {
    Resources res = getResources();
    String[] values = res.getStringArray(R.array.Gallery1772_photo_files);
    String file = values[gridIndex];
    String path = "";
    if (!"".equals(file)) {
      path = "Gallery1772/gallery_86605_83089_1772/" + file;
    }
    return path;
  }

  /**
   * The Toast is created once and reused, so a new message replaces the one shown. Null or empty
   * messages are ignored.
   */
  void showToast(String msg) {
    if (msg != null && msg.length() > 0) {
      if (toast == null) {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      }
      if (toast != null) {
        toast.setText(msg);
        toast.show();
      }
    }
  }
}
