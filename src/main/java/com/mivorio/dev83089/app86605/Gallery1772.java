/*
 * Shows the gallery's photos as swipeable pages, one fragment per page from
 * Gallery1772PagerAdapter, with action bar, options-menu and context-menu entries that share the
 * current photo or set it as wallpaper. Each position maps to an asset path through the
 * Gallery1772_photo_files string array. Sharing wraps that path in a content URI, and setting the
 * wallpaper streams the asset into WallpaperManager. captionVisible is the shared caption state:
 * it is restored from and saved under "CaptionState", and it is pushed into the visible fragments
 * on every scroll and selection.
 */
package com.mivorio.dev83089.app86605;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;

public class Gallery1772 extends FragmentActivity
                           implements android.support.v4.view.ViewPager.OnPageChangeListener {

  PhotoViewPager pager;
  Gallery1772PagerAdapter pagerAdapter;
  int lastPosition = -1;

  private com.markupartist.android.widget.Action refreshItem;
  private com.markupartist.android.widget.Action shareItem;

  // Edit the following settings as desired:
  private boolean restorePosition = true;  // set desired position on startup
  private boolean wallpaperEnabled = true; // enable support for setting wallpaper
  private boolean shareEnabled = true;     // enable support for sharing
  private boolean refreshEnabled = true;   // enable support for optional popup caption toggle
  private boolean adsEnabled = true;       // enable ad views.

  /**
   * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so the two
   * calls must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new Gallery1772WallpaperReceiver(this);

  private Toast toast = null;

  private AdSettings adSettings = null;

  boolean wallpaperPending = false;

  /**
   * Only a starting value, because onCreate always overwrites it from the saved bundle or from
   * refreshEnabled.
   */
  boolean captionVisible = refreshEnabled;
  ImageLoader imageLoader = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.photo_viewer);

    // A restored bundle takes precedence, and a bundle without the key yields true.
    if (savedInstanceState != null) {
      captionVisible = savedInstanceState.getBoolean("CaptionState", true);
    } else {
      captionVisible = refreshEnabled;
    }

    imageLoader = ImageLoader.create(Gallery1772.this);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, filter);

    // Get the ViewPager and set its PagerAdapter so that it can display items
    pagerAdapter = new Gallery1772PagerAdapter(Gallery1772.this, getSupportFragmentManager());
    pager = (PhotoViewPager)findViewById(R.id.pager);
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Converts a 20 dp gap between pages to pixels, so a display density of 2.0 gives 40 px.
    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
    pager.setPageMargin(px);
    pager.setAdapter(pagerAdapter);

    pager.setOnPageChangeListener(this);

    // The launching intent may carry "index_position", and -1 means it is absent, in which case
    // the pager keeps its default first page.
    if (restorePosition) {
      Bundle extras = getIntent().getExtras();
      int position = -1;
      if (extras != null) {
        position = extras.getInt("index_position", -1);
      }
      if (position != -1) {
        pager.setCurrentItem(position);
      }
    }

    ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
    if (actionBar != null) {
      actionBar.setTitle("Lamborghini");
      actionBar.setHomeAction(actionBar.newAction().setIcon(R.drawable.ic_title_home_default)
                                   .setIntent(MivorioDashboardActivity.createIntent(this)));
      if (refreshEnabled) {
        refreshItem = actionBar.newAction(R.id.item_refresh)
                               .setIcon(R.drawable.ic_collections_labels);
        // Each action is added only when its flag is on and newAction returned an action.
        if (refreshItem != null) {
          refreshItem.setOnMenuItemClickListener(new Gallery1772RefreshClickListener(this));
          actionBar.addAction(refreshItem);
        }
      }
      if (shareEnabled) {
        shareItem = actionBar.newAction(R.id.item_share)
                             .setIcon(R.drawable.ic_title_share_default);
        if (shareItem != null) {
          shareItem.setOnMenuItemClickListener(new Gallery1772ShareClickListener(this));
          actionBar.addAction(shareItem);
        }
      }
    }

    if (adsEnabled) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

      boolean smallScreen = false;
      boolean tinyScreen = false;

      // Screen heights fall into three classes. A height of 500 px or less adds no ad. A height
      // from 501 to 799 px, such as 720, adds an ad and passes it to slideOut with the refresh
      // delay. A height of 800 px or more adds the ad only.
      if (displayMetrics.heightPixels <= 500) {
        smallScreen = false;
        tinyScreen = false;
      }
      else if (displayMetrics.heightPixels < 800) {
        smallScreen = true;
        tinyScreen = true;
      } else {
        smallScreen = true;
        tinyScreen = false;
      }

      if (smallScreen) {
      View adView =
              AdHelper.createAdView(getLayoutInflater());
      if (adView != null) {
        LinearLayout photoAdHolder = (LinearLayout) findViewById(R.id.photoAdHolder);
        if (photoAdHolder != null) {
          photoAdHolder.addView(adView);
          if (tinyScreen) {
            int adRefreshDelay = AdHelper.getAdRefreshDelay();
            AdHelper.slideOut(adView, adRefreshDelay);
          }
        }
      }
      }
    }

  }

  /**
   * Unregister wallpaper change broadcast receivers.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
  }

  // Build a chooser intent that shares the photo at the given position.
  public final Intent createShareIntent(int position) {
    Intent shareIntent = null;
    if (shareEnabled) {
      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.setType("image/jpeg");
      String path = getPhotoPath(position);
      if (path != "") {
        Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + path);
        // Attach the image:
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
      }
    }
    return shareIntent;
  }

  // Return the asset path of the photo at the specified position.
  private String getPhotoPath(int position) {
    Resources res = getResources();
    String[] photos = res.getStringArray(R.array.Gallery1772_photo_files);
    String path = "";
    // A position outside the array or a blank entry yields the empty string, which callers treat
    // as no photo.
    if (position >= 0 && position < photos.length) {
      String file = photos[position];
      if (!"".equals(file)) {
        path = "Gallery1772/gallery_86605_83089_1772/" + file;
      }
    }
    return path;
  }

  // Notify the specified fragment: show or hide the caption view.
  final void updateFragment(int itemPosition, boolean captionVisible, boolean fetchBitmap) {
    int count = pagerAdapter.getCount();
    if (itemPosition >= 0 && itemPosition < count) {
      PhotoViewerFragment viewerFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, itemPosition);
      if (viewerFragment != null) {
        viewerFragment.setCaptionVisible(captionVisible, fetchBitmap);
      }
    }
  }

  // Page scrolled: refresh the caption of the current and the next page.
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    updateFragment(position, captionVisible, false);
    // On the last page, position + 1 equals the count and updateFragment skips it.
    updateFragment(position + 1, captionVisible, false);
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
  }

  // Page selected.
  @Override
  public final void onPageSelected(int pos) {
    pager.j();
    // Reapplies the caption state to the newly selected page, without fetching the bitmap.
    updateFragment(pos, captionVisible, false);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;

    // Dialog id 0 is the About dialog. If AboutDialogFactory throws NameNotFoundException, null is
    // returned.
    switch(id) {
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

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    MenuInflater inflater = getMenuInflater();
    if (inflater != null) {
      inflater.inflate(R.menu.photo_viewer_options_menu, menu);
      if (menu != null) {
        // The inflated menu holds every entry, so disabled features are removed after inflation.
        if (!wallpaperEnabled) {
          menu.removeItem(R.id.set_as_wallpaper);
        }
        if (!shareEnabled) {
          menu.removeItem(R.id.share);
        }
      }
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    boolean handled = false;

    switch (item.getItemId()) {
      case R.id.share:
        // A page without a photo gives a null intent and shares nothing.
        Intent i = this.createShareIntent(pager.getCurrentItem());
        if (i != null)
          startActivity(i);
        handled = true;
        break;

      case R.id.about:
        showDialog(0);
        handled = true;
        break;

      case R.id.set_as_wallpaper:
        setWallpaper(pager.getCurrentItem());
        handled = true;
        break;
      default:
        // Unlisted items go to MenuHelper first, and the superclass result then decides whether
        // the item counts as handled.
        MenuHelper.handleMenuItem(item);
        handled = super.onOptionsItemSelected(item);
        break;
    }

    return handled;

  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v,
                                  ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);

    int groupId = 0;
    int itemId = 0;

    menu.setHeaderTitle(R.string.photo_context_menu_title);

    // Group ids carry the action, 1 for wallpaper and 3 for share, while every item id is 0;
    // onContextItemSelected dispatches on the group.
    if (wallpaperEnabled) {
      groupId = 1;
      menu.add(groupId, itemId, itemId, R.string.photo_context_menu_wallpaper);
    }
    if (shareEnabled) {
      groupId = 3;
      menu.add(groupId, itemId, itemId, R.string.photo_context_menu_share);
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    boolean handled = false;

    // The context menu refers to the photo currently shown in the pager.
    int item_position = pager.getCurrentItem();

    if (item_position != -1) {

      switch (item.getGroupId()) {
        case 1:
          if (wallpaperEnabled) {
            setWallpaper(item_position);
          }
          handled = true;
          break;
        // No item in group 2 is added here, and such an item is consumed without any action.
        case 2:
          handled = true;
          break;
        case 3:
          if (shareEnabled) {
            Intent i = createShareIntent(item_position);
            if (i != null) {
              startActivity(i);
            }
          }
          handled = true;
          break;
        default:
          handled = super.onContextItemSelected(item);
      }
    }
    else {
      handled = super.onContextItemSelected(item);
    }

    return handled;
  }

  // Set the specified image as the desktop wallpaper.
  private void setWallpaper(int position) {
    if (wallpaperEnabled) {
      String path = getPhotoPath(position);
      if (path != "") {
        try {
          // The flag is set before opening the stream and cleared when opening fails. The
          // broadcast receiver clears it on success.
          wallpaperPending = true;
          InputStream stream = getResources().getAssets().open(path);
          // The finally block closes the asset stream whether setStream succeeds or throws. An
          // IOException from either step reaches the outer catch, which clears the flag and shows
          // a toast.
          try { WallpaperManager.getInstance(this).setStream(stream); } finally { stream.close(); }
        } catch (IOException exception) {
          wallpaperPending = false;
          showToast("Failed to set wallpaper.");
        }
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {

    super.onSaveInstanceState(outState);

    if (outState != null) {
      outState.putBoolean("CaptionState", captionVisible);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {

    // The caption state is read before the superclass restores the view hierarchy.
    if (savedInstanceState != null) {
      captionVisible = savedInstanceState.getBoolean("CaptionState", true);
    }

    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * A single Toast is created lazily and reused, so a new message replaces the text of the one on
   * screen instead of queueing another. Null or empty messages are ignored.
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
