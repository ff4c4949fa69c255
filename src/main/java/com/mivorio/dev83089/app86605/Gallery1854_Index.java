/*
 * Shows the gallery's photos as a thumbnail grid sized to the screen, opens a photo on tap, and
 * offers wallpaper and share actions through a long-press context menu. onCreate registers a
 * wallpaper-change receiver, sets up the action bar for the dashboard entry found by
 * ActionBarHelper, computes a column count and cell size, and adds an ad. The context menu stores
 * the pressed grid position as each item's id, and onContextItemSelected reads it back to find the
 * asset path. wallpaperBusy is raised around a wallpaper write and cleared on failure or by
 * onWallpaperSet.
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
import android.view.LayoutInflater;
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

public class Gallery1854_Index
    extends Activity
{

    /**
     * Stays -1 until onCreate looks it up; onStart uses it to select the action bar's navigation
     * item.
     */
    int dashboardId = -1;
    Gallery1854IndexAdapter photoAdapter;
    private int columnHint = -1;
    private boolean showAd = true;
    private boolean wallpaperEnabled = true;
    private boolean shareEnabled = true;
    private Toast toast = null;
    boolean wallpaperBusy = false;
    private final BroadcastReceiver wallpaperReceiver = new Gallery1854IndexWallpaperReceiver(this);
    /**
     * Cell edge in pixels, set in onCreate and package-visible so code handed this activity can
     * read it.
     */
    int itemSize = 0;
    private int columnCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery1854);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (dashboardId == -1) {
            dashboardId = ActionBarHelper.getActivityIndex(this);
        }

        ActionBarHelper.setupActionBar(this, dashboardId, MivorioDashboardActivity.createIntent(this));

        GridView galleryGrid = (GridView) findViewById(R.id.gridview);
        if (galleryGrid != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // automatically determine grid dimensions
            itemSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Worked example for a 480x800 display: itemSize starts at min(160, 266) = 160, and
            // 480 / 160 gives exactly 3 columns.
            columnCount = defaultDisplay.getWidth() / itemSize;
            // When the width is not a whole number of cells, a column is added. For example, an
            // 854x480 display gives 160 px cells and 854 / 160 = 5 columns, but 5.34 > 5, so it
            // uses 6.
            if (columnCount < defaultDisplay.getWidth() / (double) itemSize) {
                // need to add one column to avoid empty space
                columnCount++;
            }
            // The final cell is the column width less 4 px: 480 / 3 - 4 = 156, or 854 / 6 - 4 =
            // 138.
            itemSize = (defaultDisplay.getWidth() / columnCount) - 4;
            photoAdapter = new Gallery1854IndexAdapter(this, this);
            galleryGrid.setNumColumns(columnCount);
            galleryGrid.setAdapter(photoAdapter);

            // The context menu is registered only if at least one of its two actions can appear.
            if (wallpaperEnabled || shareEnabled) {
                registerForContextMenu(galleryGrid);
            }
            galleryGrid.setOnItemClickListener(new Gallery1854IndexItemClickListener(this));
        }

        if (showAd) {
            LayoutInflater layoutInflater = getLayoutInflater();
            View adView = AdHelper.createAdView(layoutInflater);
            if (adView != null) {
                LinearLayout parent = (LinearLayout) findViewById(R.id.contentLayout);
                if (parent != null) {
                    parent.addView(adView);
                    // Only small screens get the sliding ad animation; elsewhere the ad stays in
                    // place.
                    if (AdHelper.isSmallScreen(this)) {
                        AdHelper.slideIn(adView, AdHelper.getAdRefreshDelay());
                    }
                }
            }
        }
        ActionBarHelper.getActivityTitle(this, dashboardId);
    }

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
            // Runs on every start, so the action bar always reflects this screen's dashboard
            // entry.
            actionBar.setSelectedNavigationItem(dashboardId);
        }
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The long-pressed grid position is stored as each item's id, so the handler needs no menu
        // info.
        AdapterView.AdapterContextMenuInfo	acmi = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (wallpaperEnabled) {
            menu.add(1, acmi.position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, acmi.position, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        // The item id is the grid position recorded in onCreateContextMenu.
        int menuItemIndex = item.getItemId();

        if (menuItemIndex != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        if (wallpaperEnabled) {
                            // Same steps as the viewer's setAsWallpaper: an empty path does
                            // nothing, and the flag stays raised after success until
                            // onWallpaperSet runs.
                            String fileName = getPhotoPath(menuItemIndex);
                            if (fileName != "") {
                                try {
                                    wallpaperBusy = true;
                                    InputStream inputStream = getResources().getAssets().open(fileName);
                                    try { WallpaperManager.getInstance(Gallery1854_Index.this).setStream(inputStream); } finally { inputStream.close(); }
                                }
                                catch (IOException e) {
                                    wallpaperBusy = false;
                                    showToast("Failed to set wallpaper.");
                                }
                            }
                        }
                    }
                }
                result = true;
                break;
                // No item is added to group 2 in onCreateContextMenu; such an item is just
                // reported as handled.
                case 2: result = true;
                break;
                case 3: {
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            // Builds the same chooser over a content URI as the viewer's
                            // createShareIntent; an empty path leaves shareIntent null and nothing
                            // starts.
                            Intent shareIntent2 = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent2.setType("image/jpeg");
                            String fname = getPhotoPath(menuItemIndex);
                            if (fname != "") {
                                Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + fname);
                                shareIntent2.putExtra(Intent.EXTRA_STREAM, uri);
                                String prompt = getString(R.string.share_using);
                                shareIntent = Intent.createChooser(shareIntent2, prompt);
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                }
                result = true;
                break;

                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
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
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.about: showDialog(0);
                break;
            default: MenuHelper.handleMenuItem(item);
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
            case 0: try {
                result = AboutDialogFactory.create(this);
            } catch (PackageManager.NameNotFoundException e) {
                // we just won't show the dialog
            }
            break;
            default: result = super.onCreateDialog(id);
                break;
        }
        return result;
    }

    /**
     * The index must lie inside the Gallery1854_photo_files array, since it is used unchecked. A
     * blank entry gives the empty string, which callers read as no photo.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery1854_photo_files);
        // we assume index has a valid value
        String fname = "";
        if (!"".equals(photoFiles[index])) {
            String folderName = "Gallery1854/gallery_86605_83089_1854";
            fname = folderName + "/" + photoFiles[index];
        }
        return fname;
    }

    /**
     * One Toast is created lazily and reused so that messages replace each other; null or empty
     * text is ignored.
     */
    private void showToast(String message) {
        if (message != null) {
            if (message.length() > 0) {
                if (toast == null) {
                    toast = Toast.makeText(Gallery1854_Index.this, "", Toast.LENGTH_SHORT);
                }
                if (toast != null) {
                    toast.setText(message);
                    toast.show();
                }
            }
        }
    }


	static void showToast(Gallery1854_Index activity, String message)
	{
		// Static bridge for classes that hold only a reference to this activity.
		activity.showToast(message);
	}

	// the wallpaper change is done
	static boolean onWallpaperSet(Gallery1854_Index activity)
	{
		// Lowers the flag raised before a wallpaper write and always returns false.
		activity.wallpaperBusy = false;
		return false;
	}
}
