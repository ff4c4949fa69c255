/*
 * Shows the gallery's photos as a grid of square thumbnails and opens a context menu on a
 * thumbnail to share it or set it as the wallpaper. The cell size and column count are worked out
 * from the display in onCreate before the ThumbnailAdapter is attached. Each context-menu item
 * carries the grid position as its item id, so onContextItemSelected knows which photo to act on
 * without reading the pager or the view. The wallpaper-change receiver is registered in onCreate
 * and unregistered in onDestroy, and settingWallpaper is cleared by timerStart or when the
 * wallpaper write fails.
 */
package com.mivorio.dev83089.app86605;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

public class Gallery1859_Index
    extends Activity {


    ThumbnailAdapter thumbnailAdapter;
    /**
     * Stays -1 until onCreate fills it from ActionBarHelper; onStart then uses it as the selected
     * navigation item.
     */
    int galleryId = -1;
    private int pendingPosition = -1;
    private boolean showAds = true;
    private boolean wallpaperEnabled = true;
    private boolean shareEnabled = true;
    private Toast toast = null;
    boolean settingWallpaper = false;
    private final BroadcastReceiver wallpaperReceiver =
        new Gallery1859IndexWallpaperReceiver(this);
    /**
     * The pixel edge of one thumbnail, computed in onCreate; it is 0 until then.
     */
    int thumbnailSize = 0;
    private int columnCount = 0;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery1859);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (galleryId == -1) {
            galleryId = ActionBarHelper.getActivityIndex(this);
        }

        ActionBarHelper.setupActionBar(this, galleryId, MivorioDashboardActivity.createIntent(this));

        GridView gridview;
        gridview = (GridView) findViewById(R.id.gridview);
        if (gridview != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter screen side. For 500x600, min(166, 200) gives
            // 166, and 500 / 166 gives 3 columns.
            thumbnailSize = Math.min(
                display.getWidth() / 3, display.getHeight() / 3);
            columnCount =
                display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width does not divide evenly: 3 < 500.0 / 166
            // (about 3.01), so it becomes 4.
            if (columnCount <
                (double) display.getWidth() / thumbnailSize) {
                ++columnCount;
            }
            // Recomputes the cell to fill the width with 4 px left for spacing: 500 / 4 - 4 = 121.
            // For 480x800 it is 160, 3 columns, then 156.
            thumbnailSize =
                display.getWidth() / columnCount - 4;

            thumbnailAdapter = new ThumbnailAdapter(this, this);
            gridview.setNumColumns(columnCount);
            gridview.setAdapter(thumbnailAdapter);

            // The context menu is registered only when at least one of its two actions is enabled.
            if ((wallpaperEnabled) || (shareEnabled)) {
                registerForContextMenu(gridview);
            }

            gridview.setOnItemClickListener(new Gallery1859IndexItemClickListener(this));
        }

        if (showAds) {
            View ad = AdHelper.createAdView(getLayoutInflater());
            if (ad != null) {
                LinearLayout adHolder = (LinearLayout) findViewById(R.id.contentLayout);
                if (adHolder != null) {
                    adHolder.addView(ad);
                    // On small screens the ad slides in after the refresh delay; on other screens
                    // it stays as first added.
                    if (AdHelper.isSmallScreen(this)) {
                        AdHelper.slideIn(ad, AdHelper.getAdRefreshDelay());
                    }
                }
            }
        }

        ActionBarHelper.getActivityTitle(this, galleryId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ActionBar aBar = (ActionBar) findViewById(R.id.actionbar);

        if (aBar != null) {
            // Each start syncs the action bar's selected navigation item to this gallery's index.
            aBar.setSelectedNavigationItem(galleryId);
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The grid gives AdapterContextMenuInfo, whose position is stored as each item's id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        if (wallpaperEnabled) {
            menu.add(
                Menu.FIRST, info.position, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(Menu.FIRST + 2, info.position, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean returnValue = false;
        // The item id holds the thumbnail's grid position set in onCreateContextMenu.
        int imageIndex = item.getItemId();

        if (imageIndex != -1) {
            switch (item.getGroupId()) {
                case Menu.FIRST: {
                    // Set as wallpaper
                    if (wallpaperEnabled) {
                        if (wallpaperEnabled) {
                            final String photoFileName = getPhotoPath(imageIndex);
                            if (!"".equals(photoFileName)) {
                                try {
                                    // Set before the write and cleared again if opening or
                                    // streaming the asset throws IOException.
                                    settingWallpaper = true;
                                    InputStream is =
                                        getResources().getAssets().open(photoFileName);
                                    // The finally block closes the asset stream even when
                                    // setStream fails.
                                    try { WallpaperManager.getInstance(this).setStream(is); } finally { is.close(); }
                                } catch (IOException ioException) {
                                    settingWallpaper = false;
                                    showToast("Failed to set wallpaper.");
                                }
                            }
                        }
                    }
                    returnValue = true;
                    break;
                }
                // Menu.FIRST + 1 is never added here; it is consumed with no action.
                case (Menu.FIRST + 1): {
                    returnValue = true;
                    break;
                }
                case (Menu.FIRST + 2): {
                    Intent intent = null;
                    if (shareEnabled) {
                        // Builds the same JPEG ACTION_SEND chooser as the pager screen, pointing
                        // at the asset path through the file provider's content Uri.
                        intent = new Intent(Intent.ACTION_SEND);

                        intent.setType("image/jpeg");

                        String assetFileName = getPhotoPath(imageIndex);
                        // A blank entry comes back empty and is not shared.
                        if (!"".equals(assetFileName)) {
                            Uri localUri = Uri.parse(
                                "content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/"
                                    + assetFileName);

                            intent.putExtra(Intent.EXTRA_STREAM, localUri);

                            intent =
                                Intent.createChooser(
                                    intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }
                    returnValue = true;
                    break;
                }
                default:
                    returnValue = super.onContextItemSelected(item);
            }
        } else {
            returnValue = super.onContextItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.photo_index_options_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // Id 0 opens the About dialog through onCreateDialog.
            case R.id.about:
                showDialog(0);
                retValue = true;
                break;
            default:
                MenuHelper.handleMenuItem(item);
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * Create the About dialog
     *
     * @param id Identifier for the type of dialog to create
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                // Stays null when the factory throws NameNotFoundException, so nothing is shown.
                dialog = null;
                try {
                    dialog = AboutDialogFactory.create(this);
                } catch (PackageManager.NameNotFoundException ex) {
                    // no dialog is shown
                }
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }


    private String getPhotoPath(final int position) {
        // Reads the array entry at the grid position directly, so callers pass positions taken
        // from the grid. Blank entries return "" and others get the gallery folder prefix.
        String[] photos = this.getResources().getStringArray(R.array.Gallery1859_photo_files);
        String strResult = photos[position];
        if (!"".equals(strResult)) {
            strResult = "Gallery1859/gallery_86605_83089_1859/" + strResult;
        }
        return strResult;
    }


    void showToast(final String toastText) {
        if ((toastText != null) && (toastText.length() > 0)) {
            // One Toast is created lazily and reused; null or empty text shows nothing.
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(toastText);
                toast.show();
            }
        }
    }

	// the wallpaper change is done
	void timerStart()
	{
		// Clears the flag set when a wallpaper write begins.
		settingWallpaper = false;
	}
}
