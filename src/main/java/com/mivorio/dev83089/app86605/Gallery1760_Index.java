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

/**
 * Grid index of the Gallery1760 album. Long-tapping a cell offers wallpaper and share; tapping
 * opens it through the item click listener.
 */
public class Gallery1760_Index extends Activity {
	
	/**
	 * -1 means unresolved; it is filled from ActionBarHelper the first time onCreate runs.
	 */
	int collectionId = -1;
	private int selectedIndex = -1;
	
	// CFG: enabling ad display functionality in this file
	private boolean adEnabled = true;
	// CFG: enabling wallpaper setting functionality in this class
	private boolean wallpaperEnabled = true;
	// CFG: enabling share functionality in this class
	private boolean shareEnabled = true;
	private Toast toast = null;
	// true while a wallpaper change started by this activity is pending
	boolean wallpaperPending = false;

	// receives WALLPAPER_CHANGED event
	private final BroadcastReceiver wallpaperReceiver = new Index1760WallpaperReceiver(this);
	
	int galleryItemSize = 0;
	private int numColumns = 0;

    Index1760GridAdapter adapter;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery1760);

        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, theFilter);
        
        if(collectionId == -1) collectionId = ActionBarHelper.getActivityIndex(this);
        ActionBarHelper.setupActionBar(this, collectionId, MivorioDashboardActivity.createIntent(this));
		
		// Instantiating the grid view
        GridView gridView = (GridView)findViewById(R.id.gridview);
        if(gridView != null) {
		    
		    // calculate the number of columns from a cell size of a third of the smaller screen side
		    Display display = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
		    // Cell size starts at a third of the shorter side, so portrait gets 3 columns and
		    // landscape more. For 1280x720 it is 240, giving 1280/240 = 5.33 and rounding up to 6
		    // columns.
		    galleryItemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
		    numColumns = (int)(display.getWidth()/galleryItemSize);
            // rounds up to next integer so add 1 column for remainder
		    if(numColumns < (double)display.getWidth()/galleryItemSize) {
                numColumns++;
            }
		    // setting the entry column size as equal to width of the screen divided by number of columns
            galleryItemSize = display.getWidth()/numColumns - 4;
		    // Instantiating the image adapter
		    adapter = new Index1760GridAdapter(this, this);

		    //  specifying the number of columns
		    gridView.setNumColumns(numColumns);

		    gridView.setAdapter(adapter);
		    // The context menu is only wired up when it would have at least one entry.
		    if (wallpaperEnabled || shareEnabled) {
		        registerForContextMenu(gridView);
		    }
		    
		    gridView.setOnItemClickListener(new Gallery1760IndexItemClickListener(this));
       }

    	if(adEnabled) {
    	    View adView = AdHelper.createAdView(getLayoutInflater());

			if (adView != null) {
				LinearLayout adHolder = (LinearLayout) findViewById(R.id.contentLayout);
				if(adHolder != null) {
					adHolder.addView(adView);
					if(AdHelper.isSmallScreen(this)) AdHelper.slideIn(adView, AdHelper.getAdRefreshDelay());
				}
			}
		}
		ActionBarHelper.getActivityTitle(this, collectionId);
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }
     
    @Override
    protected void onStart() {
        super.onStart();
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
    	if(actionBar != null) {
    		actionBar.setSelectedNavigationItem(collectionId);
    	}
    }

    @Override
    /**
     * Create the context menu that is displayed when long tapping on an item in the GridView.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if(wallpaperEnabled) {
	        // The grid position travels as the menu item id, which onContextItemSelected reads
	        // back.
	        menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled) {
        	menu.add(3, info.position, 0, R.string.photo_context_menu_share);
        }            
    }    
    
    @Override
    /**
     * Respond to clicks on the context menu that appears when long tapping on an item in the GridView.
     */
    public boolean onContextItemSelected(MenuItem item) {    	
    	// the item id carries the grid position
    	int item_position = item.getItemId();
    	if (item_position != -1) {
			boolean retVal = false;
			Intent shareIntent;
			switch (item.getGroupId()) {
			case 1:
				// Same wallpaper steps as setWallpaper in Gallery1760. wallpaperPending is set
				// before the call and cleared on failure, so the receiver can tell this activity's
				// own change apart.
				if (wallpaperEnabled && wallpaperEnabled) {
					String path = getPhotoPath(item_position);
					if (path != "") {
						InputStream ims;
						try {
							wallpaperPending = true;
							ims = getResources().getAssets().open(path);

							try { WallpaperManager.getInstance(this).setStream(ims); } finally { ims.close(); }
						} catch (IOException e) {
							wallpaperPending = false;
							showToast("Failed to set wallpaper.");
						}
					}
				}

				retVal = true;
				break;
			case 2:
				retVal = true;
				break;
			case 3:
				if (shareEnabled) {
					final Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("image/jpeg");
					final String path = getPhotoPath(item_position);
					// Reference comparison against "", matching getPhotoPath's empty-string
					// return.
					if (path != "") {
						Uri uri = Uri
								.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/"
										+ path);
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
						if (shareIntent != null)
							startActivity(shareIntent);
					}
				}
				retVal = true;
				break;
			default:
				retVal = super.onContextItemSelected(item);
				break;
			}
	
			return retVal;
    	}
    	else return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater();
        if(inflater != null) inflater.inflate(R.menu.photo_index_options_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) {
        case R.id.about:
        	showDialog(0);
	        return true;
	    default:
	    	MenuHelper.handleMenuItem(item);
	    	return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch(id) {
            case 0:
                try {
                    dialog = AboutDialogFactory.create(this);
                } catch (final PackageManager.NameNotFoundException e) {
                    dialog = null;
                }
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }
    
    private String getPhotoPath(int item_position) {
        // There is no bounds check, so the position must be valid. Positions from the grid's
        // context menu info satisfy this.
        final String [] photoPaths = getResources().getStringArray(R.array.Gallery1760_photo_files);
        return (!"".equals(photoPaths[item_position]) ?
        // CFG: folder name and prefix of relative path of all album files
        "Gallery1760/gallery_86605_83089_1760/" + photoPaths[item_position] :
            "");
    }
    
    void showToast(final String message) {
        if (message != null && message.length() > 0) {
            if (toast == null) toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }    

	// the wallpaper change is done
	void releaseWallpaperSemaphore()
	{
		wallpaperPending = false;
	}
}
