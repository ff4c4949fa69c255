/*
 * Shows a swipeable viewer over the album files listed in a string-array resource, with a caption
 * toggle, sharing and set-as-wallpaper actions reachable from the action bar, the options menu and
 * a long-press context menu. onCreate builds the pager, opens on the page named by the
 * "index_position" extra, wires the action bar and may attach an ad view depending on screen
 * height. Page callbacks and the caption toggle push the shared captionVisible flag into page
 * fragments through updateFragment. Share and wallpaper both turn a page position into an asset
 * path with getPhotoPath. The wallpaper receiver lives from onCreate to onDestroy, and
 * wallpaperPending is raised when a wallpaper write starts and lowered on failure or in
 * onWallpaperComplete.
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

/**
 * Acts as its own page-change listener, so scroll and selection events reach updateFragment
 * directly.
 */
public class Gallery1760 extends FragmentActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {
    
    // PagerAdapter
    Gallery1760PagerAdapter pagerAdapter;
    // ViewPager
    PhotoViewPager pager;
    
    int initialPosition = -1;
    /**
     * When true, onCreate reads the "index_position" extra to choose the first page shown.
     */
    private boolean useIntentIndex = true;
    // CFG: enabling wallpaper setting functionality
    private boolean wallpaperEnabled = true;
    // CFG: enabling share functionality
    private boolean shareEnabled = true;
    // CFG: enabling the caption toggle button; also the initial caption state
    private boolean refreshEnabled = true;
    // receives WALLPAPER_CHANGED event
    private final BroadcastReceiver wallpaperReceiver = new Gallery1760WallpaperReceiver(this);
    /**
     * Both actions stay null unless their feature flag is on and the action bar exists.
     */
    private com.markupartist.android.widget.Action refreshItem;
    private com.markupartist.android.widget.Action shareItem;
    // CFG: enabling ad display functionality in this file
    private boolean adEnabled = true;

    /**
     * Created on first use by showToast and then reused, so a new message replaces the visible
     * text instead of queueing another toast.
     */
    private Toast toast = null;
    private AdSettings loader = null;
    // true while a wallpaper change started by this activity is pending
    boolean wallpaperPending = false;
    // current state of caption visibility
    boolean captionVisible = refreshEnabled;
    
	ImageLoader helper = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);
        
        // Saved state takes precedence over the refreshEnabled default, and a bundle without the
        // key falls back to true.
        if (savedInstanceState != null) {
        	captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else captionVisible = refreshEnabled;

        helper = ImageLoader.create(this);

        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime; onDestroy unregisters it, and both calls
        // must stay paired or the receiver leaks or unregistering throws.
        this.registerReceiver(this.wallpaperReceiver, theFilter);
       
		// Create an adapter for the ViewPager
		pagerAdapter = new Gallery1760PagerAdapter(this, getSupportFragmentManager());
		// Get a reference to the ViewPager
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// 20dp gap between pages
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
		// Set the ViewPager's adapter to the PagerAdapter instance
		pager.setAdapter(pagerAdapter);
		// Set before the initial setCurrentItem below so any page callbacks it raises already
		// reach this activity.
		pager.setOnPageChangeListener(this);
		
		if (useIntentIndex) {
	    	// -1 means no extras or no index, and the pager then stays on its default first page;
	    	// an extra of 4 opens the fifth photo.
	    	int initialItem = -1;
	    	Bundle extras = getIntent().getExtras();
	    	if (extras != null) {
	    		initialItem = extras.getInt("index_position", -1);
	    	}
	    	
	    	if(initialItem != -1)
	    	{  
				pager.setCurrentItem(initialItem);
	    	}
		}
		
		// The layout may lack an action bar, in which case title, home and action buttons are all
		// skipped.
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		if (actionBar != null) {
			actionBar.setTitle("Audi");
            // Action bar - home button - home
			actionBar.setHomeAction(
					actionBar.newAction()
					.setIcon(R.drawable.ic_title_home_default)
					.setIntent(MivorioDashboardActivity.createIntent(this)));
            // refreshEnabled both adds this toggle button and sets the initial caption state.
            if (refreshEnabled) {
                refreshItem = actionBar.newAction(R.id.item_refresh).setIcon(R.drawable.ic_collections_labels);
                if (refreshItem != null) {
                    refreshItem.setOnMenuItemClickListener(new Gallery1760VisibilityToggleListener(this));
                    actionBar.addAction(refreshItem);
                }
            }
            if(shareEnabled) {
                shareItem = actionBar.newAction(R.id.item_share).setIcon(R.drawable.ic_title_share_default);
                if (shareItem != null) {
                    shareItem.setOnMenuItemClickListener(new Gallery1760IntentMenuListener(this));
                    actionBar.addAction(shareItem);
                }
            }
		}

        if(adEnabled) {
			boolean isSmallScreen = false;
			boolean shouldSlideOut = false;
			// get the size of the screen
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			// the ad is shown above 500px and slides out below 800px
			if(metrics.heightPixels > 500) isSmallScreen = true;
			if(isSmallScreen && metrics.heightPixels < 800) shouldSlideOut = true;
			
			if(isSmallScreen) {
			    View adView = AdHelper.createAdView(getLayoutInflater());
				if (adView != null) {
					LinearLayout adHolder = (LinearLayout) findViewById(R.id.photoAdHolder);
					if(adHolder != null) {
						adHolder.addView(adView);
						if(shouldSlideOut) AdHelper.slideOut(adView, AdHelper.getAdRefreshDelay());
					}
				}							
			}
        }
	}
 
    @Override
    public void onDestroy() 
    {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }
    
    /**
     * Returns null when sharing is off or the position has no photo; otherwise wraps an image/jpeg
     * ACTION_SEND in a chooser whose stream URI is the provider authority plus the asset path, for
     * example .../FileAssetProvider/Gallery1760/gallery_86605_83089_1760/p.jpg for entry "p.jpg".
     */
    public final Intent createShareIntent(int position) {
        if(!shareEnabled) return null;
        
        Intent retVal = null;
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        final String path = getPhotoPath(position);
        if (path != "") {
	        Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + path);
	        intent.putExtra(Intent.EXTRA_STREAM, uri);
            retVal = Intent.createChooser(intent, getString(R.string.share_using));
        }
        return retVal;
    }  
    
    /**
     * Bounds-checked: an out-of-range position or an empty array entry yields "", which every
     * caller treats as no photo.
     */
    private String getPhotoPath(int position) {
        String retVal = "";
        final String [] photoPaths = getResources().getStringArray(R.array.Gallery1760_photo_files);
        if (position >= 0 && position < photoPaths.length && !"".equals(photoPaths[position])) {
            // CFG: folder name and prefix of relative path of all album files
            retVal = "Gallery1760/gallery_86605_83089_1760/" + photoPaths[position];
        }
        return retVal;
    }
    
    /**
     * Out-of-range positions are ignored, so callers may pass position + 1 on the last page
     * without checking.
     */
    final void updateFragment(final int position, final boolean showCaption, final boolean setActive) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            // Asks the adapter for the fragment at this position; setActive is false for page
            // events and true only from the caption toggle.
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, setActive);
            }
        }
    }
	
    /**
     * During a drag, the page at position and the one to its right are both visible, so both get
     * the current caption state; position + 1 on the last page is ignored by updateFragment.
     */
    @Override
	public final void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        // set the caption state when the user changes page (or scrolls)
        updateFragment(position, captionVisible, false);
        updateFragment(position + 1, captionVisible, false);
	}

    @Override
	public final void onPageScrollStateChanged(int state) {
	}
	
    @Override
    public final void onPageSelected(final int position) {
        pager.j();
        // Update the caption in the currently selected fragment
        updateFragment(position, captionVisible, false);
    }
     
    /**
     * Id 0 is the about dialog opened by showDialog(0); a NameNotFoundException from the factory
     * yields a null dialog.
     */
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

    /**
     * Inflates the full menu, then removes entries for disabled features; always returns true so
     * the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
            if (menu != null) {
                if (!wallpaperEnabled) menu.removeItem(R.id.set_as_wallpaper);
                if (!shareEnabled) menu.removeItem(R.id.share);
            }
        }
        return true;
    }
       
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        
        switch (item.getItemId()) {
        // Shares whichever page the pager shows at the moment of the click.
        case R.id.share:
            // Like the context-menu path, a page without a photo (a null intent) shares nothing.
            Intent shareIntent = createShareIntent(pager.getCurrentItem());
            if (shareIntent != null)
                startActivity(shareIntent);
            retVal = true;
            break;
        case R.id.about:
            showDialog(0);
            retVal = true;
            break;
        case R.id.set_as_wallpaper:
            setWallpaper(pager.getCurrentItem());
            retVal = true;
            break;
        default:
            // Other items go to MenuHelper first, and the result comes from the default handling.
            MenuHelper.handleMenuItem(item);
            retVal = super.onOptionsItemSelected(item);
            break;
        }
        
        return retVal;
    }
   
    /**
     * The group id encodes the action (1 wallpaper, 3 share); the item id is always 0 because the
     * position is read from the pager when an item is picked.
     */
    @Override
    /**
     * Create the context menu that is displayed when long tapping on the photo.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled) {
	        menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled) {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }            
    }    
   
    @Override
    /**
     * Respond to clicks on the context menu that appears when long tapping on the photo.
     */
    public boolean onContextItemSelected(MenuItem item) {      
        // A position of -1 skips all custom groups and defers to the default handling; group 2 is
        // consumed without any action.
        int position = pager.getCurrentItem();
        boolean retVal = false;
        if (position != -1) {
            switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) setWallpaper(position);
                retVal = true;
                break;
            case 2:
                retVal = true;
                break;
            case 3:
            	if (shareEnabled) {
    	        	Intent shareIntent = createShareIntent(position);
    	        	if (shareIntent != null) startActivity(shareIntent);
            	}
            	retVal = true;
            	break;
            default:
                retVal = super.onContextItemSelected(item);
                break;
            }
        }
        else retVal = super.onContextItemSelected(item);
        
        return retVal;
    }
     
    /**
     * The flag is raised before the asset is opened, and the finally block closes the stream
     * whether or not setStream throws; an IOException from opening or writing lowers the flag and
     * shows a toast.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
			String path = getPhotoPath(position);
			if (path != "") {
			    InputStream ims;
	            try {
	            	wallpaperPending = true;
					ims = getResources().getAssets().open(path);
		            // Might hit OOM if image is too big to fit in memory
	            	try { WallpaperManager.getInstance(this).setStream(ims); } finally { ims.close(); }
	            } catch (IOException e) {
	            	wallpaperPending = false;
	                showToast("Failed to set wallpaper.");
	            }
			}
        }
    }  
    
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // Stored under "CaptionState", which onCreate and onRestoreInstanceState read back.
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
        	savedInstanceState.putBoolean("CaptionState", captionVisible);
        }
    }
   
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Restored before super so the flag is set before the restored fragments and pager
    	// callbacks can use it.
    	if (savedInstanceState != null) {
    		captionVisible = savedInstanceState.getBoolean("CaptionState", true);
    	}
        super.onRestoreInstanceState(savedInstanceState);
    }
   
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Null or empty messages are ignored.
     */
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
	void onWallpaperComplete()
	{
		// Clears the flag raised in setWallpaper.
		wallpaperPending = false;
	}

	// the caption toggle shows at once on the current page
	void onCaptionVisibilityChanged(int position, boolean visible)
	{
		// Applies the new state only to the given page with setActive true; other pages pick up
		// captionVisible through the page callbacks.
		updateFragment(position, visible, true);
	}
}
