/*
 * Grid index of the same photo set. The column count and cell size are derived from the screen
 * size, cells come from a GalleryGridAdapter, and taps go to a click listener. A long press opens
 * a context menu whose item IDs carry the cell position; onContextItemSelected reads that position
 * back to set the photo as wallpaper or share it through a content URI. A wallpaper receiver
 * shares the wallpaperInProgress flag with that code to report failures. onStart reapplies the
 * action bar's selected navigation item from currentIndex.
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

public class Gallery1770_Index extends Activity {

	GalleryGridAdapter adapter;
	/**
	 * -1 until onCreate asks ActionBarHelper for this activity's index; onStart selects that index
	 * in the action bar.
	 */
	int currentIndex = -1;
    private int prevIndex = -1;	
    private boolean adEnabled = true;
    private boolean wallpaperEnabled = true;
	private boolean shareEnabled = true;
    private Toast toast = null;
    boolean wallpaperInProgress = false;
    private final BroadcastReceiver wallpaperReceiver = new IndexWallpaperChangeReceiver();
    /**
     * Square cell size in pixels, computed in onCreate; it is 0 until then.
     */
    int galleryItemSize = 0;
    private int numGridColumns = 0;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_index_gallery1770);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, filter);
        
        // get the current index
    	if (currentIndex == -1)
    		currentIndex = ActionBarHelper.getActivityIndex(this);
    	
        // Set up the Action Bar
        ActionBarHelper.setupActionBar(this, currentIndex, MivorioDashboardActivity.createIntent(this));
		// Set up the GridView
        GridView gridview = (GridView) findViewById(R.id.gridview);
        if (gridview != null) {
            Display display =
            		  ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
            		    .getDefaultDisplay(); 

           // The first estimate is a third of the smaller screen side. For a 720x1280 portrait
           // screen that is 240, giving 3 columns.
           galleryItemSize = (int) Math.min(display.getWidth() / 3, display.getHeight() / 3);
           numGridColumns = display.getWidth() / galleryItemSize;
           // A partial column rounds up: on a 1280x720 landscape screen, 1280/240 is 5.33, so 5
           // columns become 6.
           if (( double ) display.getWidth() / galleryItemSize > numGridColumns){
        	   numGridColumns++;
           }
           // The final size fills the width with 4 px less per cell: 720/3-4 = 236 in portrait,
           // 1280/6-4 = 209 in landscape.
           galleryItemSize = display.getWidth() / numGridColumns - 4;
        	adapter = new GalleryGridAdapter(this, this);
        	gridview.setNumColumns(numGridColumns);
            gridview.setAdapter(adapter);
            // The context menu is registered only if it will have at least one entry.
            if (wallpaperEnabled || shareEnabled) {
            	registerForContextMenu(gridview);
            }
            gridview.setOnItemClickListener(new Gallery1770IndexItemClickListener(this));
        }
        if (adEnabled) {
        	View adView = AdHelper.createAdView(getLayoutInflater());
        	if (adView != null) {
                LinearLayout adHolder = (LinearLayout) findViewById(R.id.contentLayout);
                if (adHolder != null) {
                	adHolder.addView(adView);
            		// On small screens the ad slides in after the refresh delay instead of staying
            		// fixed.
            		if (AdHelper.isSmallScreen(this)) {
            			AdHelper.slideIn(adView, AdHelper.getAdRefreshDelay());
            		}
                }        		
        	}
        }
        
        ActionBarHelper.getActivityTitle(this, currentIndex);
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
			// Runs on every start, so returning to this activity reselects its own navigation
			// entry.
			actionBar.setSelectedNavigationItem(currentIndex);
		}
	}

    /**
     * Builds the context menu for the long-pressed grid item.
     */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	AdapterView.AdapterContextMenuInfo ainfo =  (AdapterView.AdapterContextMenuInfo) menuInfo; 
    	if (wallpaperEnabled) {
    		// The grid position is stored as the menu item's ID, so onContextItemSelected can
    		// recover the photo without extra state.
    		menu.add(1, ainfo.position, 0, R.string.photo_context_menu_wallpaper);
    	}
    	if (this.shareEnabled) {
    		menu.add(3, ainfo.position, 0, R.string.photo_context_menu_share);
    	}    	
	}

    /**
     * Called when a menu item is selected from the Context menu.
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
	public boolean onContextItemSelected(MenuItem item) {
    	boolean result = true;
    	// The item ID is the grid position set in onCreateContextMenu.
    	int position = item.getItemId();
    	if (position != -1){
	        switch (item.getGroupId()) {
		        case 1:
		        	if (wallpaperEnabled && wallpaperEnabled){
			    		String photo = getPhotoPath(position);
			    		if (photo != "") {
			                try {
			                	// The flag is raised before the stream is applied so the receiver
			                	// can respond to the wallpaper-changed broadcast. On an
			                	// IOException it is lowered and a toast is shown.
			                	this.wallpaperInProgress = true;
			                    final InputStream is = getResources().getAssets().open(photo);
			                    try { WallpaperManager.getInstance(Gallery1770_Index.this).setStream(is); } finally { is.close(); }
			                } catch (IOException e) {
			                	wallpaperInProgress = false;
			        		    showToast("Failed to set wallpaper.");                	
			                }    			
			    		}
		        	}
		        	break;
		        case 2:
		            break;
		        case 3:
		            // Create a share intent
		            Intent sendIntent = null;
		        	if (shareEnabled) {
		        		if (shareEnabled) {
		        		    sendIntent = new Intent(Intent.ACTION_SEND);
		        		    sendIntent.setType("image/jpeg");
		        		
		        		    String photo = getPhotoPath(position);
		        		    if (photo != "") {
		        			    Uri imageUri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + photo);
		        		
		        			    sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
		        			    
		        			    sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
		        			
		        		    } else {
		        		    	// A cell with no photo file drops the intent, so nothing is
		        		    	// started.
		        		    	sendIntent = null;
		        		    }
		        		}		        		
		        	}
		            if (sendIntent != null) {
		            	this.startActivity(sendIntent);
		            }
		            break;
		        default:
	            	// Groups other than 1, 2 and 3 take the superclass result; the handled groups
	            	// return true.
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
       	MenuInflater inflater = this.getMenuInflater();
       	if (inflater != null) {
           	inflater.inflate(R.menu.photo_index_options_menu, menu);
      	}

    	return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {   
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
		Dialog dialog = null;
		switch(id) {
		case 0:
			try {
				dialog = AboutDialogFactory.create(this);
			} catch (PackageManager.NameNotFoundException e) {
				// no dialog is shown
			}
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;	}
    /**
     * Expects the position to be a valid index into the photo array, which it reads directly. An
     * empty entry yields "", and any other entry yields an asset path under the gallery folder.
     */
    private String getPhotoPath(int position) {
		String result = "";
    	String[] photos = getResources().getStringArray(R.array.Gallery1770_photo_files);
		String photo = photos[position];
		if (!"".equals(photo)) {
			result = "Gallery1770/gallery_86605_83089_1770/" + photo;
		}
		return result;
	}	

    /**
     * Reuses one Toast so repeated messages replace each other; null or empty text is ignored.
     */
    private void showToast(String text) {
        if (text != null && text.length() > 0) {
        	if (toast == null) {
            	toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        	}
        	if (toast != null) {
        		toast.setText(text);
        		toast.show();
        	}
        }
    }	
    
    
	public class IndexWallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Bundle bundle = intent.getExtras();
        	// Acts only on the first broadcast with extras after a wallpaper set started here. A
        	// missing "bundle" int reads as 0, so only a value of 2 shows the failure toast.
        	if (wallpaperInProgress == true && bundle != null) {
        		wallpaperInProgress = false;
        		int resultCode = bundle.getInt("bundle");
        		if (resultCode == 2) {
        			showToast("Failed to set wallpaper.");
        		}
        	}
        }
    }

}
