/*
 * Shows the gallery's photos in a grid whose column count and cell size are computed from the
 * screen size. It also adds an ad, an about dialog and a long-press menu to share a photo or set
 * it as wallpaper. onCreateContextMenu passes the pressed grid position as the menu item id, and
 * onContextItemSelected turns it into an asset path through getPhotoPath. A wallpaper-changed
 * receiver is registered in onCreate and unregistered in onDestroy. albumId drives both the action
 * bar setup and the navigation item selected in onStart.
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

public class Gallery1765_Index extends Activity {

	Index1765GridAdapter adapter;

	/**
	 * -1 means unset; onCreate fills it from ActionBarHelper before it is used for the action bar
	 * setup, the title and the selected navigation item.
	 */
	int albumId = -1;

	private int columnHint = -1;

	// True by default
	// If true ad is shown
	// Ad is controlled by the AdHelper class
	private boolean showAd = true;

	//By default the option is shown and works
	//If false then menu option is hidden and long press won't change the wallpaper
	private boolean wallpaperEnabled = true;

	//By default the option is shown and works
	//If false then a long press won't bring up the share icon
	private boolean shareEnabled = true;
	
	private Toast toast = null;
	
	/**
	 * Set true when setWallpaper starts streaming and cleared on IOException or by
	 * releaseWallpaperSemaphore.
	 */
	boolean wallpaperBusy = false;
	
	private final BroadcastReceiver wallpaperReceiver = new Index1765WallpaperReceiver(this);

	/**
	 * Cell size in pixels, computed in onCreate; it stays 0 if the layout has no grid.
	 */
	int itemSize = 0;

	private int columnCount = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_index_gallery1765);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Pairs with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, intentFilter);
		if(albumId == -1)
			albumId = ActionBarHelper.getActivityIndex(this);

		ActionBarHelper.setupActionBar(this, albumId,
				MivorioDashboardActivity.createIntent(this));
		
		
		GridView gridview = (GridView) findViewById(R.id.gridview);
		if (gridview != null) {

			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// For a 500x900 screen: itemSize = min(166, 300) = 166, and 500 / 166 gives 3 columns.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = (int) (display.getWidth() / itemSize);
			// Rounds the column count up when the width is not an exact multiple: 3 < 500.0 / 166
			// ≈ 3.01, so it becomes 4.
			if (columnCount < (double) display.getWidth() / itemSize) {
				columnCount += 1;
			}
			// Spreads the width evenly across the columns less 4 px: 500 / 4 - 4 = 121.
			itemSize = (int) (display.getWidth() / columnCount) - 4;

			adapter = new Index1765GridAdapter(this, this);
			gridview.setNumColumns(columnCount);
			gridview.setAdapter(adapter);
			// The long-press menu is registered only when at least one of its actions is enabled.
			if(wallpaperEnabled || shareEnabled)
				registerForContextMenu(gridview);

			gridview.setOnItemClickListener(new Index1765ItemClickListener(this));
		}
		if (showAd) {
			View adView = AdHelper.createAdView(getLayoutInflater());
			if (adView != null) {
				LinearLayout content = (LinearLayout) findViewById(R.id.contentLayout);
				if (content != null) {
					content.addView(adView);
					// On small screens the ad slides in after the refresh delay.
					if (AdHelper.isSmallScreen(this))
						AdHelper.slideIn(adView, AdHelper.getAdRefreshDelay());
				}
			}
		}

		 ActionBarHelper.getActivityTitle(this, albumId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reselects this album's navigation item each time the activity starts.
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.setSelectedNavigationItem(albumId);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Only the grid is registered, so menuInfo carries the pressed grid position.
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

		if(wallpaperEnabled)
			menu.add(MENU_GROUP_WALLPAPER, adapterContextMenuInfo.position, 0,
				R.string.photo_context_menu_wallpaper);
		if(shareEnabled)
			menu.add(MENU_GROUP_EMAIL, adapterContextMenuInfo.position, 0,
					R.string.photo_context_menu_share);
		
		
	}
	private final static int MENU_GROUP_EMAIL = 3;
	private final static int MENU_GROUP_WALLPAPER = 1;
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		// The item id is the grid position stored by onCreateContextMenu.
		int item_position = item.getItemId();
		if(item_position != -1)
		{
			result = true;
			switch(item.getGroupId())
			{
			case MENU_GROUP_WALLPAPER:
				if(wallpaperEnabled)
			  		this.setWallpaper(item_position);
				break;
			// Group 2 is consumed with no action and returns true.
			case 2:
				break;
			case MENU_GROUP_EMAIL:
				if(shareEnabled)
				{
					Intent shareIntent = createIntentForImageWithIndex(item_position);
					if(shareIntent != null)
						startActivity(shareIntent);
				}

			break;
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}
	/**
	 * Returns a chooser for an ACTION_SEND image/jpeg intent whose stream is the provider content
	 * URI for the photo's asset path. Returns null when sharing is off or the entry is empty.
	 */
	private Intent createIntentForImageWithIndex(int index) {
		Intent result = null;
		if (shareEnabled) {
			final Intent fileIntent = new Intent(Intent.ACTION_SEND);
			fileIntent.setType("image/jpeg");
			String fileURI = getPhotoPath(index);
			if (fileURI != "") {
				Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/"
						+ fileURI);
				fileIntent.putExtra(Intent.EXTRA_STREAM, uri);
				result = Intent.createChooser(fileIntent,
						getString(R.string.share_using));
			}
		}
		return result;

	}

	private void setWallpaper(int index)
	{
		if(wallpaperEnabled)
		{
			String fileURI = getPhotoPath(index);
			if (fileURI != "") {
				try {
					wallpaperBusy = true;
					InputStream istr = getResources().getAssets().open(fileURI);
					// The finally block closes the asset stream even if setStream throws.
					try { WallpaperManager.getInstance(this).setStream(istr); } finally { istr.close(); }
				} catch (IOException e) {
					wallpaperBusy = false;
					showToast("Failed to set wallpaper.");
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the options menu from XML
		MenuInflater inflater = getMenuInflater();
		if(inflater != null){
			// Unlike the pager screen, no items are removed for disabled features.
			inflater.inflate(R.menu.photo_index_options_menu, menu);
		}
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.about:
			this.showDialog(DIALOG_ABOUT);
			break;
		default:
			// Unhandled items go to MenuHelper first, then the superclass decides the returned
			// value.
			MenuHelper.handleMenuItem(item);
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private final static int DIALOG_ABOUT = 0;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ABOUT:
			try {
				dialog = AboutDialogFactory.create(this);
			} catch (PackageManager.NameNotFoundException ex) {
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
    /**
     * The index must be a valid position in the photo array; here it comes from the grid position.
     * An empty entry gives "".
     */
    private String getPhotoPath(int index)
    {
    	String result = "";
    	
    	final String[] photoFiles = getResources().getStringArray(R.array.Gallery1765_photo_files);
    	if (!"".equals(photoFiles[index])) {
    		result = "Gallery1765/gallery_86605_83089_1765/" + photoFiles[index];
        }

        return result;
    }
    
 /**
  * Ignores null or empty messages and reuses one lazily created Toast, replacing its text.
  */
 void showToast(String msg) {
		
		if((msg != null) && (msg.length() > 0)) {
			if(toast == null){
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if(toast != null){
				toast.setText(msg);
				toast.show();
			}
		}
	}


	// the wallpaper change is done
	void releaseWallpaperSemaphore()
	{
		// Undoes the busy flag that setWallpaper sets when it starts.
		wallpaperBusy = false;
	}
}
