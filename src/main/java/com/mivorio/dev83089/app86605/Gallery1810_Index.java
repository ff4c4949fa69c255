/*
 * Shows the gallery's photos as a grid of square cells sized to the screen, hands taps to an
 * item-click listener, and offers set-as-wallpaper and share in a long-press context menu. The
 * pressed cell's grid position travels as the context-menu item id, and onContextItemSelected
 * reads it back to look up the photo in the same string-array resource and asset folder that the
 * pager screen uses. Like the pager screen, it registers a wallpaper-changed receiver in onCreate,
 * unregisters it in onDestroy, and keeps wallpaperSet raised from just before a wallpaper write
 * until a failure or the onWallpaperSet hook. onCreate finds this screen's navigation index, and
 * onStart re-selects it in the action bar.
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

public class Gallery1810_Index extends Activity {

	Gallery1810IndexAdapter gridAdapter;
    /**
     * Stays -1 until onCreate asks ActionBarHelper for this screen's index; onStart reuses the
     * value.
     */
    int selectedIndex = -1;
    private int unusedColumnCount = -1;
    private boolean showAds = true;
    private boolean wallpaperEnabled = true;
    private boolean shareEnabled = true;
    private Toast toast = null;
    boolean wallpaperSet = false;
    private final BroadcastReceiver wallpaperReceiver = new Gallery1810IndexWallpaperReceiver(this);
    /**
     * Side length of a grid cell in pixels, set in onCreate and package-visible to other classes
     * in the package.
     */
    int itemSize = 0;
    private int numColumns = 0;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.photo_index_gallery1810);
        
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy.
        this.registerReceiver(wallpaperReceiver, intentFilter);
        
        if (selectedIndex == -1) {
        	selectedIndex = ActionBarHelper.getActivityIndex(this);
    	}
        ActionBarHelper.setupActionBar(this, selectedIndex, MivorioDashboardActivity.createIntent(this));

        //Get the GridView
        GridView moviesGrid = (GridView) findViewById(R.id.gridview);

        if( moviesGrid !=null )
        {
            //Calculate display parameters 
	        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
	        // The first estimate is a third of the shorter screen side. On a 480x800 screen this
	        // gives min(160, 266) = 160, so 3 columns and a final cell size of 480 / 3 - 4 = 156.
	        itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        numColumns = display.getWidth() / itemSize;
	        
	        // Rounds the column count up when the width is not an exact multiple, so cells shrink
	        // rather than leave a gap. For a width of 500 and a height of 400: 500 / 133 = 3, but
	        // 3.76 > 3 gives 4 columns and cells of 500 / 4 - 4 = 121.
	        if (numColumns < (double)display.getWidth() / itemSize) {
	            numColumns += 1;
	        }
	        
	        //Calculate the gallery item size
	        itemSize = (int)( (display.getWidth()/numColumns)  - 4); ;
	        
            gridAdapter = new Gallery1810IndexAdapter(this, this);
	        
	        moviesGrid.setNumColumns(numColumns);
	        moviesGrid.setAdapter(gridAdapter);
	        
	        // The grid gets a context menu only when at least one of its two actions is enabled.
	        if (wallpaperEnabled == true || shareEnabled == true)
	        {
	        	//Register the context menu
	        	registerForContextMenu(moviesGrid);
	        }
	        
	        //Set a callback for when moviesGrid entry is clicked
	        moviesGrid.setOnItemClickListener(new Gallery1810IndexItemClickListener(this));
        }
        
        if (showAds == true)
        {
            //Attempt to create an ad view
            View adView = AdHelper.createAdView(getLayoutInflater());
	        if (adView != null) {
	        	//Lookup the layout and add adView
	        	LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
	        	if (layout != null)
	        	{
	        		layout.addView(adView);
	        		// On small screens the ad is slid in after the ad refresh delay.
	        		if (AdHelper.isSmallScreen(this)) {
	                	AdHelper.slideIn(adView, AdHelper.getAdRefreshDelay());
	                }
	        	}
	        }
        }
        
        ActionBarHelper.getActivityTitle(this, selectedIndex);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart() {
		super.onStart();

		ActionBar ab = (ActionBar) findViewById(R.id.actionbar);
        if (ab != null) {
        	// onStart runs each time the screen becomes visible, so returning here re-selects this
        	// screen's navigation entry.
        	ab.setSelectedNavigationItem(selectedIndex);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The cast holds because the menu is registered on the GridView, and info.position is the
        // pressed cell.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        
        if (wallpaperEnabled == true) {
        	// The item id carries the grid position so that onContextItemSelected can find the
        	// photo.
        	menu.add(Menu.FIRST, info.position, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled == true) {
        	menu.add(Menu.FIRST + 2, info.position, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        
    	boolean result = true;

        // Reads back the grid position stored as the item id in onCreateContextMenu.
        int pos = item.getItemId();
        if (pos != -1)
        {
            int itemGroup = item.getGroupId();
            switch (itemGroup) {
	            case Menu.FIRST:
					if (wallpaperEnabled == true) {
						if (wallpaperEnabled == true) {
							// Follows the same steps as setAsWallpaper on the pager screen: it
							// raises the flag before opening the asset, closes the stream in
							// finally, and on IOException clears the flag and shows a toast.
							String path = getPhotoPath(pos);
			                if (path != "") {
			                    try {
			                        wallpaperSet = true;
			                        InputStream ims = getResources().getAssets().open(path);
			                        try { WallpaperManager.getInstance(this).setStream(ims); } finally { ims.close(); }
			                    } catch (IOException e) {
			                        wallpaperSet = false;
			                        showToast("Failed to set wallpaper.");
			                    }
			                }
						}
					}
		            break;
	            case Menu.FIRST+1:
					//Nothing here
			            break;
	            case Menu.FIRST+2:
	            	if (shareEnabled == true)
	                {
	            		Intent shareIntent = null;
						if (shareEnabled == true) {
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("image/jpeg");

							//Determine the image to share
							String filename = getPhotoPath(pos);
							if (filename != "") {
							    // Builds the same provider URI as the pager screen's
							    // createShareIntent, and no chooser is started when the position
							    // has no photo.
							    Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + filename);
							   
							    share.putExtra(Intent.EXTRA_STREAM, uri);
							    shareIntent =  Intent.createChooser(share, getString(R.string.share_using));
							}
						}
		                if (shareIntent != null) {
		                	startActivity(shareIntent);
		                }
	                }
		            break;
	            default:
	                result = super.onContextItemSelected(item);
	                break;
            }
        }
        else
        {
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
            // Opens the about dialog built for id 0 in onCreateDialog, and the event counts as
            // handled.
            case R.id.about:
                showDialog(0);
                break;
            default:
                MenuHelper.handleMenuItem(item);
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                try {
                    dialog = AboutDialogFactory.create(this);
                } catch (PackageManager.NameNotFoundException e) {
                    dialog = null;
                }
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }
    
	/**
	 * Maps a grid position to its asset path, returning an empty string for an empty array entry;
	 * callers test for that before use.
	 */
	private String getPhotoPath(int position) {
		String result = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery1810_photo_files);
		String filename = photoFiles[position];
		if (!"".equals(filename)) {
			result = "Gallery1810/gallery_86605_83089_1810/" + filename;
		}
		
		return result;
	}
	
	/**
	 * Reuses a single Toast so repeated messages replace each other; null or empty messages are
	 * ignored.
	 */
	private void showToast(String message) {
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


	/**
	 * Static entry point that lets other classes in the package show a message through the private
	 * showToast.
	 */
	static void showToast(Gallery1810_Index activity, String message)
	{
		activity.showToast(message);
	}

	// the wallpaper change is done
	static boolean onWallpaperSet(Gallery1810_Index activity)
	{
		// Lowers the flag raised before a wallpaper write and always returns false.
		activity.wallpaperSet = false;
		return false;
	}
}
