/*
 * Shows the gallery photos one per page in a swipeable pager and lets the user share a photo or
 * set it as the wallpaper from the options menu, the context menu or the action bar. Photo paths
 * come from a string-array resource prefixed with an asset folder. A sharing intent refers to a
 * photo by a content URI on that path, and setting the wallpaper streams the asset to
 * WallpaperManager. The captionVisible flag is shared state: it is saved and restored with the
 * instance state and pushed into page fragments whenever the pager scrolls or selects a page.
 * onCreate registers a wallpaper-change receiver, and onDestroy unregisters it.
 */
package com.mivorio.dev83089.app86605;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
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

public class Gallery1769 extends FragmentActivity implements
    android.support.v4.view.ViewPager.OnPageChangeListener {
    Gallery1769PagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra
     * instead of the first page.
     */
    private boolean useIndexExtra = true;
    /**
     * Feature switches read by the menus, the action bar and the share and wallpaper paths;
     * turning one off removes its menu entries and makes its action do nothing.
     */
    private boolean wallpaperEnabled = true;
    private boolean shareEnabled = true;
    private boolean collectionsEnabled = true;

    /**
     * The receiver is given this activity; it is registered in onCreate and unregistered in
     * onDestroy, and the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new PagerWallpaperReceiver(
	    this);

    // Whether an ad is shown on this activity
    private boolean adEnabled = true;

    private Toast toast = null;
    private AdSettings pendingTask = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.photo_viewer);

	// After a restart, the caption state the user last had is kept; a fresh start shows captions
	// only when collections are enabled.
	if (savedInstanceState != null) {
	    captionVisible = savedInstanceState.getBoolean("CaptionState",
		    true);
	} else {
	    captionVisible = collectionsEnabled;
	}

	captionPrefs = ImageLoader.create(this);
	
	// Register for wallpaper changes
	final IntentFilter filter = new IntentFilter(
		Intent.ACTION_WALLPAPER_CHANGED);
	this.registerReceiver(wallpaperReceiver, filter);

	pagerAdapter = new Gallery1769PagerAdapter(this,
		getSupportFragmentManager());
	pager = (PhotoViewPager) findViewById(R.id.pager);

	// tell viewpager to leave space for the divider between pages
	final int pixelWidth = (int) TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
			.getDisplayMetrics());
	// 20 dp is converted to pixels for the screen density, e.g. 40 px at density 2.0, and leaves a
	// gap between neighbouring pages.
	pager.setPageMargin(pixelWidth);
	pager.setAdapter(pagerAdapter);
	pager.setOnPageChangeListener(this);

	if (useIndexExtra) {
	    final Bundle extras = getIntent().getExtras();
	    int startPos = -1;
	    if (extras != null) {
		startPos = extras.getInt("index_position",
			-1);
	    }
	    // -1 means the extra is absent or there are no extras, so the pager stays on its first
	    // page.
	    if (startPos != -1) {
		pager.setCurrentItem(startPos);
	    }
	}

	// Setup action bar
	final ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
	if (actionbar != null) {
	    // Set title
	    actionbar.setTitle("Jaguar");
	    // Add Home button
	    actionbar.setHomeAction(actionbar.newAction()
		    .setIcon(R.drawable.ic_title_home_default)
		    .setIntent(MivorioDashboardActivity.createIntent(this)));
	    // Add refresh button
	    if (collectionsEnabled) {
		refreshItem = actionbar.newAction(R.id.item_refresh)
			.setIcon(R.drawable.ic_collections_labels);

		// The collections button is added only when newAction returned an action; its click
		// listener is given this activity.
		if (refreshItem != null) {
		    refreshItem.setOnMenuItemClickListener(new Gallery1769VisibilityMenuListener(
			    this));
		    actionbar.addAction(refreshItem);
		}
	    }
	    if (shareEnabled) {
		shareItem = actionbar.newAction(R.id.item_share)
			.setIcon(R.drawable.ic_title_share_default);

		if (shareItem != null) {
		    // The share listener is given this activity, whose public createShareIntent builds the
		    // chooser for a page.
		    shareItem.setOnMenuItemClickListener(new Gallery1769IntentMenuListener(this));
		    actionbar.addAction(shareItem);
		}
	    }

	}

	// Handle Ads
	if (adEnabled) {
	    boolean isLandscape = false;
	    // Show ad
	    final DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);

	    // Only displays taller than 500 px get an ad, and only those under 800 px animate it: at
	    // 600 px the ad slides out, at 1000 px it stays put, and at 480 px there is none.
	    isLandscape = metrics.heightPixels > 500;

	    boolean useAnimation = isLandscape && metrics.heightPixels < 800;

	    if (isLandscape) {
		final View adView = AdHelper.createAdView(getLayoutInflater());

		if (adView != null) {
		    final LinearLayout topLayout = (LinearLayout) findViewById(R.id.photoAdHolder);
		    if (topLayout != null) {
			topLayout.addView(adView);

			if (useAnimation) {
			    // Animate the ad
			    final int delay = AdHelper.getAdRefreshDelay();
			    AdHelper.slideOut(adView, delay);
			}
		    }
		}
	    }
	}
    }

    @Override
    public void onDestroy() {
	super.onDestroy();

	// This matches the registration in onCreate; unregistering a receiver that was never
	// registered throws IllegalArgumentException.
	this.unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Returns a chooser wrapping an ACTION_SEND of the photo as a JPEG content URI. It returns
     * null when sharing is off or the position has no photo, so callers must check for null before
     * startActivity.
     */
    public final Intent createShareIntent(final int position) {
	Intent result = null;

	if (shareEnabled) {
	    final Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("image/jpeg");

	    final String photoPath = getPhotoPath(position);
	    // getPhotoPath returns its own empty literal when there is no photo, so no intent is built
	    // for such a page.
	    if (photoPath != "") {
		final Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + photoPath);

		intent.putExtra(Intent.EXTRA_STREAM, uri);

		result = Intent.createChooser(intent,
			getString(R.string.share_using));
	    }
	}

	return result;
    }

    /**
     * Builds the asset path by putting the gallery folder in front of the matching entry of the
     * photo-file array; positions outside the array and blank entries give "".
     */
    private String getPhotoPath(final int position) {
	String result = "";
	// Load photo files from resource
	final String[] PHOTO_FILES = getResources().getStringArray(
		R.array.Gallery1769_photo_files);
	if (position >= 0 && position < PHOTO_FILES.length
		&& !"".equals(PHOTO_FILES[position])) {
	    result = "Gallery1769/gallery_86605_83089_1769/"
		    + PHOTO_FILES[position];
	}
	return result;
    }

    /**
     * Hands a caption state to the fragment at position. Positions outside 0..count-1 are ignored,
     * which lets callers pass position + 1 on the last page. immediate is false for paging and
     * true for the user's toggle.
     */
    final void updateFragment(final int position,
	    final boolean captionVisible, final boolean immediate) {
	if (position >= 0 && position < pagerAdapter.getCount()) {
	    final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(
		    pager, position);
	    if (null != fragment) {
		fragment.setCaptionVisible(captionVisible, immediate);
	    }
	}
    }

    //
    // Page change callbacks from the pager
    //
    @Override
    public final void onPageScrolled(final int position,
	    final float positionOffset, int positionOffsetPixels) {
	// During a scroll, the page at position and the one after it can both be on screen, so both
	// get the current caption state.
	updateFragment(position, captionVisible, false);
	updateFragment(position + 1, captionVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageSelected(final int position) {
	// drop saved views and force redraw the current views
	pager.j();
	updateFragment(position, captionVisible, false);

    }

    private com.markupartist.android.widget.Action refreshItem;
    private com.markupartist.android.widget.Action shareItem;

    // About dialog
    @Override
    protected Dialog onCreateDialog(final int id) {
	Dialog dialog = null;

	// Id 0 is the About dialog opened from the options menu; if the factory throws
	// NameNotFoundException, null is returned.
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

    /* Creates the menu items */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
	final MenuInflater menuInflater = getMenuInflater();
	if (menuInflater != null) {
	    menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
	    if (menu != null) {
		// Items for disabled features are taken out of the inflated menu; returning true lets the
		// menu show.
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
    public boolean onOptionsItemSelected(final MenuItem item) {
	boolean handled = true;
	// See which item was selected and do something
	switch (item.getItemId()) {
	case R.id.about:
	    showDialog(0);
	    break;
	case R.id.set_as_wallpaper:
	    setWallpaper(pager.getCurrentItem());
	    break;
	case R.id.share:
	    final Intent shareIntent = createShareIntent(pager.getCurrentItem());
	    // Like the context-menu path, a page without a photo (a null intent) shares nothing.
	    if (shareIntent != null)
	        startActivity(shareIntent);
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

    // Context Menu actions (Wallpaper and Share)
    @Override
    public void onCreateContextMenu(final ContextMenu menu,
	    final View v, final ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, v, menuInfo);

	menu.setHeaderTitle(R.string.photo_context_menu_title);
	// Both entries have item id 0 and differ only by group, 1 for wallpaper and 3 for share; the
	// handler dispatches on the group and acts on the pager's current page.
	if (wallpaperEnabled) {
	    menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
	}
	if (shareEnabled) {
	    menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}
    }

    // Handle context menu clicks
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
	boolean handled = false;
	// Current pager position
	final int item_position = pager.getCurrentItem();
	if (item_position != -1) {
	    switch (item.getGroupId()) {
	    case 1:
		// Set photo as wallpaper
		if (wallpaperEnabled) {
		    setWallpaper(item_position);
		}
		break;
	    // Group 2 is never added by this activity; it is still reported as handled.
	    case 2:
		break;
	    case 3:
		// Share with a friend
		if (shareEnabled) {
		    final Intent shareIntent = createShareIntent(item_position);
		    if (shareIntent != null) {
			startActivity(shareIntent);
		    }
		}
		break;
	    default:
		// Groups this activity does not add go straight to super.
		return super.onContextItemSelected(item);
	    }
	    handled = true;
	} else {
	    handled = super.onContextItemSelected(item);
	}
	return handled;
    }

    /**
     * Set to true before a wallpaper change and reset only when that change fails, so it stays
     * true after a success.
     */
    boolean settingWallpaper = false;

    /**
     * Streams the asset for position to WallpaperManager. The inner finally closes the stream even
     * when setStream throws, and any IOException from open, setStream or close resets the flag and
     * shows a toast.
     */
    private void setWallpaper(final int position) {
	// Set photo as wallpaper
	if (wallpaperEnabled) {

	    String photoPath = getPhotoPath(position);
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

    // Save and restore hiding caption state
    boolean captionVisible = true;
    ImageLoader captionPrefs = null;

    /**
     * Stores captionVisible under "CaptionState", the key that onCreate and onRestoreInstanceState
     * read back with a default of true.
     */
    @Override
    public void onSaveInstanceState(final Bundle state) {
	super.onSaveInstanceState(state);
	if (state != null) {
	    state.putBoolean("CaptionState", captionVisible);
	}
    }

    @Override
    protected void onRestoreInstanceState(final Bundle state) {
	if (state != null) {
	    // Restore the flag before calling super, because fragments restored by super read
	    // captionVisible.
	    captionVisible = state.getBoolean("CaptionState", true);
	}

	super.onRestoreInstanceState(state);
    }

    @Override
    protected void onStart() {
	super.onStart();
    }

    /**
     * One Toast is created when first needed and then reused, so a new message replaces the text
     * of the current one instead of queueing behind it; null or empty messages are dropped.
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

	// the caption toggle shows at once on the current page
	void updateLayoutVisibility(int position, boolean visible)
	{
		// This passes the given visibility with immediate set to true, and it leaves the
		// captionVisible field unchanged.
		updateFragment(position, visible, true);
	}
}
