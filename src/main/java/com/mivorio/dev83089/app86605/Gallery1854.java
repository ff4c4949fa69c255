/*
 * Shows a swipeable full-screen viewer over a fixed list of photo assets, with actions to share
 * the current photo, set it as the wallpaper or toggle captions. onCreate builds the pager adapter
 * and jumps to the page named by the "index_position" extra. It also adds the action-bar buttons
 * and, on tall enough screens, an ad. Page-change callbacks push the shared captionVisible flag
 * into the visible fragments, and that flag survives recreation under the "CaptionState" key. A
 * receiver for wallpaper-change broadcasts is registered in onCreate and unregistered in
 * onDestroy, while wallpaperSetting is raised before a wallpaper write and cleared on failure or
 * by the static onWallpaperSet hook.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.markupartist.android.widget.ActionBar;

import java.io.IOException;
import java.io.InputStream;

public class Gallery1854
    extends FragmentActivity
    implements android.support.v4.view.ViewPager.OnPageChangeListener {

    int pendingIndex = -1;
    /**
     * These feature switches are only assigned here and are private, so onCreate and the menu
     * handlers always see their initial values.
     */
    private boolean hasStartIndex = true;
    private boolean wallpaperEnabled = true;
    private boolean shareEnabled = true;
    private boolean captionDefault = true;
    private final BroadcastReceiver wallpaperReceiver = new Gallery1854WallpaperReceiver(this);
    private boolean showAd = true;
    private Toast toast = null;
    private AdSettings pendingTask = null;
    /**
     * True while a wallpaper write is under way; setAsWallpaper raises it, and it drops back on
     * IOException or when onWallpaperSet runs.
     */
    boolean wallpaperSetting = false;
    /**
     * Field initializers run in declaration order, so this copies captionDefault (true); onCreate
     * and onRestoreInstanceState then overwrite it from saved state.
     */
    boolean captionVisible = captionDefault;
    ImageLoader adHelper = null;
    Gallery1854PagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    private com.markupartist.android.widget.Action refreshItem;
    private com.markupartist.android.widget.Action shareItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_viewer);

        if (savedInstanceState != null) {
            // A recreated activity restores the caption state, defaulting to visible when the key
            // is absent.
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionVisible = captionDefault;
        }

        adHelper = ImageLoader.create(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the pair must stay balanced, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Initialize the adapter and pager
        pagerAdapter = new Gallery1854PagerAdapter(this, getSupportFragmentManager());
        photoPager = (PhotoViewPager) findViewById(R.id.pager);
        // The gap between pages is 20 dp converted for the display density; at density 2.0 it
        // becomes 40 px.
        photoPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);
        // The adapter must be attached before selecting a page, so this block has to stay after
        // photoPager.setAdapter(pagerAdapter).
        if (hasStartIndex) {
            Bundle bundle = getIntent().getExtras();
            int idx = -1;
            if (bundle != null) {
                // -1 means no start index was passed, so the pager stays on its first page.
                idx = bundle.getInt("index_position",-1);
            }
            if (idx != -1) {
                photoPager.setCurrentItem(idx);
            }
        }

        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.setTitle("Saab");

            actionBar.setHomeAction(
                    actionBar.newAction()
                        .setIcon(R.drawable.ic_title_home_default)
                        .setIntent(MivorioDashboardActivity.createIntent(this))
            );


            // captionDefault also decides whether the caption toggle button is offered at all.
            if (captionDefault) {
                refreshItem = actionBar.newAction(R.id.item_refresh).setIcon(R.drawable.ic_collections_labels);
                if (refreshItem != null) {
                    refreshItem.setOnMenuItemClickListener(new Gallery1854ToggleVisibilityListener(this));
                    actionBar.addAction(refreshItem);
                }
            }

            if (shareEnabled) {
                shareItem = actionBar.newAction(R.id.item_share).setIcon(R.drawable.ic_title_share_default);
                if (shareItem != null) {
                    shareItem.setOnMenuItemClickListener(new Gallery1854ShareClickListener(this));
                    actionBar.addAction(shareItem);
                }
            }
        }

        if (showAd) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = getWindowManager();
            wm.getDefaultDisplay().getMetrics(metrics);
            // This local showAd shadows the field. Ads appear only on displays taller than 500 px,
            // and below 800 px they also slide out after the refresh delay. For example, a 720 px
            // tall display gets a sliding ad, a 1280 px one a fixed ad, and a 480 px one none.
            boolean showAd = metrics.heightPixels > 500;
            boolean slidingAd = showAd && metrics.heightPixels < 800;
            if (showAd) {
                LayoutInflater layoutInflater = getLayoutInflater();
                View adView = AdHelper.createAdView(layoutInflater);
                if (adView != null) {
                    LinearLayout parent = (LinearLayout) findViewById(R.id.photoAdHolder);
                    if (parent != null) {
                        parent.addView(adView);
                        if (slidingAd) {
                            AdHelper.slideOut(adView, AdHelper.getAdRefreshDelay());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Wraps an ACTION_SEND intent, whose stream is a content URI built from the photo's asset
     * path, in a chooser. It returns null when sharing is off or getPhotoPath gives an empty path,
     * so every caller must check for null.
     */
    public final Intent createShareIntent(int index) {
        Intent result = null;

        if (shareEnabled) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String fname = getPhotoPath(index);
            if (fname != "") {
                // The URI path carries the same relative path that setAsWallpaper opens from the
                // assets.
                Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + fname);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                String prompt = getString(R.string.share_using);
                result = Intent.createChooser(shareIntent, prompt);
            }
        }
        return result;
    }

    /**
     * Maps a page index to its asset path through the Gallery1854_photo_files array. Out-of-range
     * indexes and blank entries yield the empty string, which both callers treat as no photo. For
     * index 2 with entry x.jpg, the result is Gallery1854/gallery_86605_83089_1854/x.jpg.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery1854_photo_files);
        // voor de zekerheid
        String fname = "";
        if (index >= 0 && index < photoFiles.length) {
            if (!"".equals(photoFiles[index])) {
                String folderName = "Gallery1854/gallery_86605_83089_1854";
                fname = folderName + "/" + photoFiles[index];
            }
        }
        return fname;
    }

    /**
     * Positions outside 0..count-1 are ignored, which lets onPageScrolled pass position + 1 while
     * on the last page. The fragment is fetched through the adapter's instantiateItem.
     */
    final void setPhotoCaption(int position, boolean visible, boolean forceUpdate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(photoPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, forceUpdate);
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, both the current page and its right-hand neighbour are on screen, so
        // both get the current caption state without forcing an update.
        setPhotoCaption(position, captionVisible, false);
        setPhotoCaption(position + 1, captionVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        photoPager.j();
        // The newly selected page is brought in line with the shared caption state.
        setPhotoCaption(position, captionVisible, false);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
            // Dialog id 0 is the about dialog; if the factory throws NameNotFoundException, null
            // is returned and no dialog appears.
            case 0: try {
                        result = AboutDialogFactory.create(this);
                    }
                    catch (PackageManager.NameNotFoundException e) {
                        // we just won't show the dialog
                    }
            break;
            default:
                result = super.onCreateDialog(id);
            break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.photo_viewer_options_menu, menu);
            if (menu != null) {
                // The menu resource holds every item, and the ones for disabled features are
                // removed after inflation.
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
        boolean result = true;
        switch (item.getItemId()) {
            // The wallpaper action always targets the page currently shown in the pager.
            case R.id.set_as_wallpaper: setAsWallpaper(photoPager.getCurrentItem());
                break;

            case R.id.share:
                // Like the context-menu path, a page without a photo (a null intent) shares
                // nothing.
                Intent shareIntent = createShareIntent(photoPager.getCurrentItem());
                if (shareIntent != null)
                    startActivity(shareIntent);
                break;

            case R.id.about:
                showDialog(0);
                break;

            default:
                // Unhandled items go to MenuHelper first and then to the superclass, whose return
                // value becomes the result.
                MenuHelper.handleMenuItem(item);
                result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids drive the dispatch in onContextItemSelected: 1 for wallpaper and 3 for
            // share. Item ids are 0 because the target is always the current page.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        // The target comes from the pager, not from the menu item.
        int index = photoPager.getCurrentItem();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1: {
                   if (wallpaperEnabled) {
                       setAsWallpaper(index);
                   }
                }
                result = true;
                break;
                // No item is added to group 2 in onCreateContextMenu; such an item is simply
                // reported as handled.
                case 2: {
                   result = true;
                }
                break;
                case 3: {
                   if (shareEnabled) {
                       Intent intent = createShareIntent(index);
                       if (intent != null) {
                           startActivity(intent);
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

    /**
     * Opens the asset for the index and streams it to WallpaperManager. wallpaperSetting is
     * cleared here only on IOException; after a successful write it stays true until
     * onWallpaperSet runs. An empty path does nothing.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            String fileName = getPhotoPath(index);
            if (fileName != "") {
                try {
                    wallpaperSetting = true;
                    // The stream is closed once it is handed over.
                    InputStream inputStream = getResources().getAssets().open(fileName);
                    try { WallpaperManager.getInstance(Gallery1854.this).setStream(inputStream); } finally { inputStream.close(); }
                }
                catch (IOException e) {
                    wallpaperSetting = false;
                    showToast("Failed to set wallpaper.");
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Writes the flag under the same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The caption state is read before the superclass restores the rest of the saved
            // state.
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A single Toast is reused, so repeated messages replace one another instead of queueing. Null
     * or empty messages are ignored.
     */
    private void showToast(String message) {
        if (message != null) {
            if (message.length() > 0) {
                if (toast == null) {
                    toast = Toast.makeText(Gallery1854.this, "", Toast.LENGTH_SHORT);
                }

                if (toast != null) {
                    toast.setText(message);
                    toast.show();
                }
            }
        }
    }


	static void showToast(Gallery1854 activity, String message)
	{
		// Static bridge that lets other classes show a message through this activity's shared
		// Toast.
		activity.showToast(message);
	}

	// the wallpaper change is done
	static boolean onWallpaperSet(Gallery1854 activity)
	{
		// Clears the flag raised in setAsWallpaper and always returns false.
		activity.wallpaperSetting = false;
		return false;
	}

	// the caption toggle shows at once on the current page
	static void setPhotoCaption(Gallery1854 gallery, int position, boolean visible)
	{
		// Unlike the page-change callbacks, this static overload passes forceUpdate as true.
		gallery.setPhotoCaption(position, visible, true);
	}
}
