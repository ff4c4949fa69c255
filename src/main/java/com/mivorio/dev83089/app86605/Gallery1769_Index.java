/*
 * Shows the gallery as a grid of photos sized to fit the screen, under an action bar whose
 * category index comes from ActionBarHelper and is highlighted in onStart. Long-pressing a cell
 * opens a context menu to set that photo as the wallpaper or share it. The menu entry's item id
 * carries the cell position and its group picks the action. Photo paths, the sharing URI and the
 * wallpaper stream work as on the pager screen. A wallpaper-change receiver is registered in
 * onCreate and unregistered in onDestroy.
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

public class Gallery1769_Index extends Activity {
    GridAdapter gridAdapter;
    /**
     * -1 means unset; onCreate fills it in from ActionBarHelper, and onStart highlights that index
     * in the action bar.
     */
    int categoryId = -1;
    private int lastSelectedIndex = -1;

    // Whether an ad is shown on this activity
    private boolean adEnabled = true;

    private boolean wallpaperEnabled = true;
    private boolean shareEnabled = true;
    private Toast toast = null;

    boolean settingWallpaper = false;

    /**
     * The receiver is given this activity and must be unregistered in onDestroy to match its
     * registration in onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new IndexWallpaperReceiver(this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.photo_index_gallery1769);

	// Register for wallpaper changes
	final IntentFilter filter = new IntentFilter(
		Intent.ACTION_WALLPAPER_CHANGED);
	this.registerReceiver(wallpaperReceiver, filter);

	if (categoryId == -1) {
	    categoryId = ActionBarHelper.getActivityIndex(this);
	}
	ActionBarHelper.setupActionBar(this, categoryId,
		MivorioDashboardActivity.createIntent(this));

	final GridView gridview = (GridView) findViewById(R.id.gridview);
	if (gridview != null) {
	    final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
		    .getDefaultDisplay();

	    // Select number of columns depending on screen size
	    mGalleryItemSize = Math.min(display.getWidth() / 3,
		    display.getHeight() / 3);
	    // Cells start at a third of the shorter screen side, and the column count is the width
	    // over that size, rounded up. For a 1280x720 screen the size is 240, 1280/240 is 5 in
	    // integer division, and 5 < 5.33 gives 6 columns. The final size is 1280/6 - 4 = 209.
	    mNumGridColumns = (int) (display.getWidth() / mGalleryItemSize);
	    if (mNumGridColumns < (double) display.getWidth() / mGalleryItemSize) {
		mNumGridColumns++;
	    }
	    mGalleryItemSize = display.getWidth() / mNumGridColumns - 4;

	    gridAdapter = new GridAdapter(this, this);
	    gridview.setNumColumns(mNumGridColumns);
	    gridview.setAdapter(gridAdapter);

	    // The context menu is registered only when at least one of its actions is enabled.
	    if (wallpaperEnabled || shareEnabled) {
		registerForContextMenu(gridview);
	    }
	    gridview.setOnItemClickListener(new GridItemClickListener(this));
	}

	// Handle Ads
	if (adEnabled) {
	    final View adView = AdHelper.createAdView(getLayoutInflater());
	    if (adView != null) {
		final LinearLayout topLayout = (LinearLayout) findViewById(R.id.contentLayout);
		if (topLayout != null) {
		    topLayout.addView(adView);

		    // On small screens the ad is animated with slideIn, which is passed the ad refresh
		    // delay; otherwise it stays static.
		    boolean useAnimation = AdHelper.isSmallScreen(this);
		    if (useAnimation) {
			// Animate ad slide in
			final int delay = AdHelper.getAdRefreshDelay();
			AdHelper.slideIn(adView, delay);
		    }
		}
	    }
	}
	ActionBarHelper.getActivityTitle(this, categoryId);
    }

    @Override
    public void onDestroy() {
	super.onDestroy();

	this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
	super.onStart();

	// Highlight the correct icon in action bar based on the categoryId
	// determined in onCreate()
	final ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
	if (actionbar != null) {
	    actionbar.setSelectedNavigationItem(categoryId);
	}
    }

    int mGalleryItemSize = 0;
    private int mNumGridColumns = 0;

    // Context Menu actions (Wallpaper and Share)
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
	    final ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);

	menu.setHeaderTitle(R.string.photo_context_menu_title);

	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

	if (wallpaperEnabled) {
	    // The long-pressed cell's position becomes the item id of each entry, and the group
	    // (GROUP_WALLPAPER or GROUP_SHARE) chooses the action.
	    menu.add(GROUP_WALLPAPER, info.position, 0,
		    R.string.photo_context_menu_wallpaper);
	}
	if (shareEnabled) {
	    menu.add(GROUP_SHARE, info.position, 0,
		    R.string.photo_context_menu_share);
	}
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
	boolean handled = true;
	// Get item index (the grid position stored as the item id)
	final int item_position = item.getItemId();
	if (item_position != -1) {
	    switch (item.getGroupId()) {
	    // The asset is opened and streamed to WallpaperManager, and the stream is closed in the
	    // inner finally. settingWallpaper stays true after a success and is reset only when an
	    // IOException is caught, which also shows a toast.
	    case GROUP_WALLPAPER:
		// Set photo as wallpaper
		if (wallpaperEnabled) {
		    if (wallpaperEnabled) {
			final String photoPath = getPhotoPath(item_position);
			if (photoPath != "") {
			    try {
				settingWallpaper = true;
				final InputStream wallpaperStream = getResources()
					.getAssets().open(photoPath);
				final WallpaperManager manager = WallpaperManager
					.getInstance(this);
				try { manager.setStream(wallpaperStream); } finally { wallpaperStream.close(); }
			    } catch (final IOException e) {
				settingWallpaper = false;
				showToast("Failed to set wallpaper.");
			    }
			}
		    }
		}
		break;
	    // GROUP_ALL is never added to the menu; it is reported as handled without any action.
	    case GROUP_ALL:
		break;
	    case GROUP_SHARE:
		// Share with a friend
		if (shareEnabled) {
		    Intent shareIntent = createShareIntent(item_position);
		    if (shareIntent != null) {
			startActivity(shareIntent);
		    }
		}
		break;
	    default:
		handled = super.onContextItemSelected(item);
		break;
	    }
	} else {
	    handled = super.onContextItemSelected(item);
	}
	return handled;
    }

    /**
     * This builds the same chooser as the pager screen: an ACTION_SEND with image/jpeg and a
     * content URI under the file asset provider. It returns null when sharing is off or the cell
     * has no photo.
     */
    private Intent createShareIntent(final int position) {
	Intent result = null;

	if (shareEnabled) {
	    final Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("image/jpeg");

	    final String photoPath = getPhotoPath(position);
	    if (photoPath != "") {
		final Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/"
			+ photoPath);

		intent.putExtra(Intent.EXTRA_STREAM, uri);

		result = Intent.createChooser(intent,
			getString(R.string.share_using));
	    }
	}

	return result;
    }

    // Menu ordering
    private final static int GROUP_WALLPAPER = Menu.FIRST;
    /**
     * With Menu.FIRST equal to 1, the groups are 1, 2 and 3; dispatch in onContextItemSelected
     * depends only on their being distinct.
     */
    private final static int GROUP_ALL = Menu.FIRST + 1;
    private final static int GROUP_SHARE = Menu.FIRST + 2;

    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
	final MenuInflater menuInflater = getMenuInflater();
	if (menuInflater != null) {
	    // Unlike the pager screen, this menu keeps all its items whatever the wallpaper and share
	    // flags are.
	    menuInflater.inflate(R.menu.photo_index_options_menu, menu);
	}
	return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
	boolean handled = true;
	switch (item.getItemId()) {
	case R.id.about:
	    showDialog(0);
	    break;
	default:
	    // Other items go to MenuHelper first, and the result from super decides whether the item
	    // counts as handled.
	    MenuHelper.handleMenuItem(item);
	    handled = super.onOptionsItemSelected(item);
	    break;
	}
	return handled;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
	Dialog dialog = null;

	// Id 0 is the About dialog; if the factory throws NameNotFoundException, null is returned.
	switch (id) {
	case 0:
	    try {
		dialog = AboutDialogFactory.create(this);
	    } catch (final PackageManager.NameNotFoundException e) {
	    }
	    break;
	default:
	    dialog = super.onCreateDialog(id);
	    break;
	}

	return dialog;
    }

    /**
     * Puts the gallery asset folder in front of the array entry at position, and a blank entry
     * gives "". position must be a valid index into the photo-file array.
     */
    private String getPhotoPath(final int position) {
	// Load photo files from resource
	final String[] PHOTO_FILES = getResources().getStringArray(
		R.array.Gallery1769_photo_files);
	String result = "";
	if (!"".equals(PHOTO_FILES[position])) {
	    result = "Gallery1769/gallery_86605_83089_1769/"
		    + PHOTO_FILES[position];
	}
	return result;
    }

    /**
     * A single Toast is created when first needed and then reused, so each message replaces the
     * previous text; null or empty messages are ignored.
     */
    void showToast(final String message) {
	if (message != null && message.length() > 0) {
	    if (toast == null) {
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	    }
	    if (toast != null) {
		toast.setText(message);
		toast.show();
	    }
	}
    }

}
