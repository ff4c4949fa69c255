/*
 * Shows the gallery's photos as a grid of thumbnails and offers a long-press menu to set the
 * pressed photo as the wallpaper or to share it. onCreate sizes the grid from the display, sets up
 * the action bar for this collection, and attaches the adapter and click listener. The context
 * menu carries the pressed grid position in each menu item's id, and onContextItemSelected reads
 * it back to build the asset path. Wallpaper changes follow the same pattern as the pager:
 * wallpaperPending is raised while the stream is applied, and a wallpaper-changed receiver lives
 * from onCreate to onDestroy.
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

public class Gallery1811_Index extends Activity {

	Gallery1811IndexAdapter gridAdapter;
	/**
	 * -1 means the collection has not been looked up yet; onCreate fills it from ActionBarHelper,
	 * and onStart uses it as the selected navigation item.
	 */
	int collectionId = -1;
    private int lastPosition = -1;
	
	// settings
private boolean showAdBanner = true;
private boolean wallpaperEnabled = true;
private boolean shareEnabled = true;

private Toast toast = null;

/**
 * Raised while a wallpaper stream is applied and cleared by onWallpaperSet or on an IOException.
 */
boolean wallpaperPending = false;
/**
 * Must be unregistered in onDestroy, matching its registration in onCreate.
 */
private final BroadcastReceiver wallpaperReceiver = new Gallery1811IndexWallpaperReceiver(this);

//
// populated in onCreate
//
int galleryItemSize = 0;
private int numGridColumns = 0;

/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.photo_index_gallery1811);
    
	final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	registerReceiver(wallpaperReceiver, intentFilter);
	
	// configure the action bar
	if (collectionId == -1) {
		collectionId = ActionBarHelper.getActivityIndex(this);
	}
	ActionBarHelper.setupActionBar(this, collectionId, MivorioDashboardActivity.createIntent(this));
	// get the grid view object
	GridView gridview = (GridView) findViewById(R.id.gridview);
	if (gridview != null) {
		Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Cell size starts as a third of the shorter side. The column count is width divided by
		// that size, rounded up, and the size is then recomputed from the column count minus 4 px.
		// For example, 854x480 gives min(284,160) = 160 and 854/160 = 5, which rises to 6 because
		// 5 < 5.34, so the size is 854/6 - 4 = 138.
		galleryItemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
		numGridColumns = display.getWidth()/galleryItemSize;
		if (numGridColumns < (double)display.getWidth()/galleryItemSize) {
			numGridColumns++;
		}
		galleryItemSize = (display.getWidth()/numGridColumns)-4;
		this.gridAdapter = new Gallery1811IndexAdapter(this, this);
		
		gridview.setNumColumns(numGridColumns);
		gridview.setAdapter(this.gridAdapter);
		
		// Long-press menus are registered only if at least one of their actions is enabled.
		if (this.wallpaperEnabled || this.shareEnabled) {
			registerForContextMenu(gridview);
		}
		
		gridview.setOnItemClickListener(new Gallery1811IndexItemClickListener(this));	
	}

	
	
	if (this.showAdBanner) {
		View adView = AdHelper.createAdView(getLayoutInflater());
		if (adView != null) {
			LinearLayout layout = (LinearLayout)findViewById(R.id.contentLayout);
			if (layout != null) {
			    layout.addView(adView);
				// On small screens the ad slides in after the refresh delay.
				if (AdHelper.isSmallScreen(this)) {
					AdHelper.slideIn(adView, AdHelper.getAdRefreshDelay());
				}
			}
		}	
	}
	
	ActionBarHelper.getActivityTitle(this, collectionId);
}

@Override
public void onDestroy() {
	super.onDestroy();
	
	this.unregisterReceiver(this.wallpaperReceiver);			
}

@Override
protected void onStart() {
	super.onStart();

    ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
    if (actionbar != null) {
		// Runs on every start, so the navigation selection is reapplied whenever the activity
		// becomes visible again.
		actionbar.setSelectedNavigationItem(collectionId);
    }
}


public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
	super.onCreateContextMenu(menu, view, menuInfo);
	menu.setHeaderTitle(R.string.photo_context_menu_title);
	// group 1: wallpaper, group 3: share; the item id carries the grid position
	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	if (this.wallpaperEnabled) {
		menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
	}
	if (this.shareEnabled) {
		menu.add(3, info.position, 0, R.string.photo_context_menu_share);
	}
}

public boolean onContextItemSelected (MenuItem menuItem) {
	boolean result = false;
	// The item id is the grid position that onCreateContextMenu stored with menu.add.
	int item_position = menuItem.getItemId();
 	if (item_position != -1) {
		switch(menuItem.getGroupId()) {
		case 1:
			if (this.wallpaperEnabled) {
				if (this.wallpaperEnabled) {
					String photo_path = getPhotoPath(item_position);
					if (photo_path != "") {
						try {
							// The flag is raised before the asset is opened. An IOException from
							// open or from setStream clears it and shows a toast, and the finally
							// block always closes the stream.
							this.wallpaperPending = true;
							InputStream is = getResources().getAssets().open(photo_path);
						    final WallpaperManager yWallman = WallpaperManager.getInstance(this);
							try { yWallman.setStream(is); } finally { is.close(); }
						} catch (IOException e) {
							this.wallpaperPending = false;
							showToast("Failed to set wallpaper.");
						}
					}
				}
			}
			result = true;  // end context menu
			break;
		// Group 2 is consumed without any action.
		case 2:
			result = true;
			break;
		case 3:
			if (this.shareEnabled) {
				Intent shareIntent = null;
				
				if (this.shareEnabled) {
					// Builds the same chooser as the pager's share: an image/jpeg ACTION_SEND
					// whose stream is a content URI on the FileAssetProvider authority, or no
					// intent when the entry has no file.
					shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
		      
					String photo_path = getPhotoPath(item_position);
                	if (photo_path != "") {
                		final String AUTHORITY = "com.mivorio.dev83089.app86605.provider.FileAssetProvider";
                		Uri uri = Uri.parse("content://" + AUTHORITY + "/" + photo_path);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent = Intent.createChooser(shareIntent,getString(R.string.share_using));
                      } else {
                    	  shareIntent = null;
                      }
				}
				
				if (shareIntent != null) {
					this.startActivity(shareIntent);
				}
			}
			result = true;  // end context menu
			break;
		}			
	}
		
	// Reached only when the item id is -1 or the group is not 1, 2 or 3.
	if (!result) {
		// if we got here, the user's action was not recognized.
		// Invoke the superclass to handle it.
		result = super.onContextItemSelected(menuItem);
	}
	return result;
}

	public boolean onCreateOptionsMenu(Menu menu) 
	{
		boolean result = true;

       // Inflate the currently selected menu XML resource.
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
        	// Unlike the pager, this menu keeps all of its inflated items.
        	inflater.inflate(R.menu.photo_index_options_menu, menu);
        }
        return result;
    }
	
	/* Responds to user clicks on the {@link MenuItem}s */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()) {
		// Id 0 matches the about dialog case in onCreateDialog.
		case R.id.about:
    		this.showDialog(0);
    		break;
		default:
			// if we got here, the user's action was not recognized.
			// Invoke the superclass to handle it.
			com.mivorio.dev83089.app86605.MenuHelper.handleMenuItem(item);
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
	     switch(id) {
	     case 0:
	    	 try {
	    		 dialog = AboutDialogFactory.create(this);
	    	 } catch(PackageManager.NameNotFoundException e) {
	    		 dialog = null;
	    	 }
	    	 break;
	     default:
	    	 dialog = super.onCreateDialog(id);
	     }
	     return dialog;
	 }
	
	/**
	 * Joins the gallery's asset folder and the file name at this position, and returns "" when
	 * that entry is empty.
	 */
	private String getPhotoPath(int position) {
   		String result = "";
   		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery1811_photo_files);
   		if (!"".equals(photoFiles[position])) {
   		    result = "Gallery1811/gallery_86605_83089_1811" +
   			java.io.File.separator + photoFiles[position];
   		}
   		return result;
	}
	
	/**
	 * Null or empty messages are ignored, and one Toast is reused so each message replaces the
	 * previous text.
	 */
	private void showToast(String message) {
		if (message != null && message.length() > 0) {
			if (this.toast == null) {
				this.toast = Toast.makeText(this,"",Toast.LENGTH_SHORT);
			}
			if (this.toast != null) {
				this.toast.setText(message);
				this.toast.show();
			}
		}
	}

	/**
	 * A static entry point that lets other classes in the package reach the private showToast.
	 */
	static void showToast(Gallery1811_Index activity, String message)
	{
		activity.showToast(message);
	}

	// the wallpaper change is done
	static boolean onWallpaperSet(Gallery1811_Index activity)
	{
		// Ends the pending wallpaper state; the return value is always false.
		activity.wallpaperPending = false;
		return false;
	}
}
