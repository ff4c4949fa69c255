/*
 * Shows the gallery's photos one per page in a swipeable pager, starting at the page index passed
 * in the launching intent, and lets the user share the current photo or set it as wallpaper from
 * the action bar, the options menu or the context menu. A caption-visibility flag survives
 * activity recreation through the saved-state bundle and is pushed to the photo fragments as pages
 * scroll or get selected. Photo paths come from a string-array resource mapped into an asset
 * folder. Sharing wraps that path in a content URI, and setting the wallpaper streams the asset to
 * the wallpaper manager. A wallpaper-changed receiver is registered in onCreate and unregistered
 * in onDestroy, and the static onWallpaperSet hook lowers the wallpaperSet flag that
 * setAsWallpaper raises.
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
 * Implements the pager's page-change listener so that the scroll and selection callbacks
 * registered in onCreate arrive back here.
 */
public class Gallery1810 extends FragmentActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {

    PhotoViewPager pager;
    Gallery1810PagerAdapter pagerAdapter;
    int currentPosition = -1;
    private boolean readIndexExtra = true;
    private boolean wallpaperEnabled = true;
    private boolean shareEnabled = true;
    private boolean captionVisibleDefault = true;
    /**
     * Built at field initialization with a reference to this activity, so it exists before
     * onCreate registers it.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery1810WallpaperReceiver(this); 
    private boolean showAds = true; 
    private Toast toast = null;
    private AdSettings adSettings = null;
    private com.markupartist.android.widget.Action refreshItem;
    private com.markupartist.android.widget.Action shareItem;
    /**
     * Raised just before a wallpaper asset is opened, and lowered again by an IOException or by
     * onWallpaperSet.
     */
    boolean wallpaperSet = false;
    boolean captionVisible = captionVisibleDefault;
    ImageLoader helper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);
                
        //Restore any saved state
        if (savedInstanceState != null)
        {
            // Defaults to true when the key is absent; the "CaptionState" key must match the one
            // written in onSaveInstanceState and read in onRestoreInstanceState.
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            captionVisible = captionVisibleDefault;
        }
        
        helper = ImageLoader.create(this);
        
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration must stay paired with the unregisterReceiver call in onDestroy, or the
        // receiver outlives the activity.
        this.registerReceiver(wallpaperReceiver, intentFilter);
        
        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new Gallery1810PagerAdapter(this, getSupportFragmentManager());
        
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 20 dp gap between pages to pixels for the current density, so at a density of
        // 1.5 the gap is 30 pixels; the cast truncates any fraction.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
                .getDisplayMetrics()));

        // The adapter is attached before setCurrentItem below, because jumping to a page needs the
        // adapter's page count.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        
        if (readIndexExtra)
        { 
            Bundle extras = getIntent().getExtras();
    
            // -1 means that no starting page was requested, and the pager then stays on its first
            // page.
            int initPagerIndex = -1;
            if (extras != null)
                initPagerIndex = extras.getInt("index_position", -1);
    
            if (initPagerIndex != -1)
            {
                pager.setCurrentItem(initPagerIndex);
            }
        }
        
        ActionBar ab = (ActionBar) findViewById(R.id.actionbar);
        if (ab != null) {
            ab.setTitle("Mercedes-Benz");
            ab.setHomeAction(ab.newAction()
                    .setIcon(R.drawable.ic_title_home_default)
                    .setIntent(MivorioDashboardActivity.createIntent(this)));
        
            // This action depends on the default caption setting, not on the restored
            // captionVisible value.
            if (captionVisibleDefault == true)
            {
                refreshItem = ab.newAction(R.id.item_refresh)
                        .setIcon(R.drawable.ic_collections_labels);
                if (refreshItem != null) {
                    refreshItem.setOnMenuItemClickListener(new LabelsClickListener(this));
                    ab.addAction(refreshItem);
                }
            }
            
            if (shareEnabled == true)
            {
                shareItem = ab.newAction(R.id.item_share)
                    .setIcon(R.drawable.ic_title_share_default);
                if (shareItem != null) {
                    shareItem.setOnMenuItemClickListener(new Gallery1810ShareClickListener(this));
                    ab.addAction(shareItem);
                }
            }
        }
        
        
        if (showAds == true)
        {
        	//Get the display metrics
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
    
            boolean showAd = false;
            boolean optionalAd = false;
            // The screen height chooses the ad behaviour: at 500 px or less no ad is shown; from
            // 501 to 799 px the ad is added and later slid out after the refresh delay; at 800 px
            // or more it stays. For example, a 720 px screen gets an ad that slides out.
            if (metrics.heightPixels > 500) {
                showAd = true;
            }
            if (showAd == true && metrics.heightPixels < 800)
            {
                optionalAd = true;
            }
            
            //If there is room, attempt to add an ad to the layout
            if (showAd == true)
            {
                View adView = AdHelper.createAdView(getLayoutInflater());
		        if (adView != null) {
		        	LinearLayout layout = (LinearLayout) findViewById(R.id.photoAdHolder);
		        	if (layout != null)
		        	{
		        		layout.addView(adView);
		        		if (optionalAd == true) {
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
    	// Balances the registerReceiver call made in onCreate.
    	unregisterReceiver(wallpaperReceiver);
    }

	/**
	 * Returns null when sharing is off or the position has no photo; otherwise returns a chooser
	 * around an ACTION_SEND JPEG intent whose stream URI is the provider authority plus the asset
	 * path, e.g. ".../FileAssetProvider/Gallery1810/gallery_86605_83089_1810/" followed by the
	 * array entry.
	 */
	public final Intent createShareIntent(int position) {
		Intent result = null;
	
		if (shareEnabled)
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");
			
			//Determine the image to share
			String filename = getPhotoPath(position);
			if (filename != "") {
			    Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + filename);
			   
			    share.putExtra(Intent.EXTRA_STREAM, uri);
			    result = Intent.createChooser(share, getString(R.string.share_using));
			}
		}
		
		return result;
	}

	/**
	 * Reads the resource array on every call and returns an empty string for a negative or
	 * too-large position or an empty entry, so callers test for the empty result before using the
	 * path.
	 */
	private String getPhotoPath(int position) {
		String result = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery1810_photo_files);
		if (position >= 0 && position < photoFiles.length) {
			String filename = photoFiles[position];
			if (!"".equals(filename)) {
				result = "Gallery1810/gallery_86605_83089_1810/" + filename;
			}
		}
		
		return result;
	}
    
    //Update the photo fragment at a position as the user changes a page
    final void updatePhotoFragment(int position, boolean captionVisible, boolean force)
    {
    	//If there is a valid position, get the photo fragment
    	if (position >= 0 && position < pagerAdapter.getCount())
    	{
    		// The range check above screens out positions such as -1, or position + 1 from
    		// onPageScrolled when the last page is showing. The fragment is then obtained through
    		// the adapter rather than built here.
    		PhotoViewerFragment pvFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
   			//Update the photo fragment, if it exists
   			if (pvFragment != null)
   			{
   				pvFragment.setCaptionVisible(captionVisible, force);
   			}
    	}
    }
    
    @Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
        // During a drag, both the current page and the page sliding in next to it are on screen,
        // so both receive the caption state without forcing it.
        updatePhotoFragment(position, captionVisible, false);
        updatePhotoFragment(position + 1, captionVisible, false);
    }
    
    @Override
    public final void onPageScrollStateChanged(int index) {
    	//Not used
    }
    
    @Override
    public final void onPageSelected(int position) {
    	pager.j();
    	updatePhotoFragment(position, captionVisible, false);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 0 is the about dialog opened by showDialog(0). If the package lookup fails, null
            // is returned and no dialog appears.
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
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
	    	inflater.inflate(R.menu.photo_viewer_options_menu, menu);
	    	if (menu != null)
	    	{
	    		// Items for disabled features are removed so that the inflated menu matches the
	    		// wallpaperEnabled and shareEnabled flags.
	    		if (wallpaperEnabled == false) {
	    			menu.removeItem(R.id.set_as_wallpaper);
	        	}
	    		
	    		if (shareEnabled == false) {
	    			menu.removeItem(R.id.share);
	    		}
	    	}
        }
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.share:
                {
	                // Like the context-menu path, a page without a photo (a null intent) shares
	                // nothing.
	                Intent shareIntent = createShareIntent(pager.getCurrentItem());
	                if (shareIntent != null)
	                	startActivity(shareIntent);
                }
            	result = true;
                break;
            case R.id.about:
                showDialog(0);
                result = true;
                break;
            case R.id.set_as_wallpaper:
            	setAsWallpaper(pager.getCurrentItem());
                result = true;
            	break;
            default:
                // Unhandled items first go to MenuHelper, and then the superclass decides whether
                // the event counts as consumed.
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
        if (wallpaperEnabled == true) {
            // Group ids tell the actions apart (Menu.FIRST for wallpaper, Menu.FIRST + 2 for
            // share), because onContextItemSelected switches on the group; item ids are Menu.NONE
            // since the photo comes from the current page.
            menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled == true) {
        	menu.add(Menu.FIRST + 2, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        
    	boolean result = true;
        
        // The target photo is the pager's current page, not anything stored in the menu item.
        int pos = pager.getCurrentItem();
        
        if (pos != -1)
        {
            int itemGroup = item.getGroupId();
            switch (itemGroup) {
                case Menu.FIRST:
                    if (wallpaperEnabled == true) {
                    	setAsWallpaper(pos);
                    }
                    break;
                case Menu.FIRST+1:
                    //Nothing here
                        break;
                case Menu.FIRST+2:
                	if (shareEnabled == true)
                	{
		                Intent shareIntent = createShareIntent(pos);
		                if (shareIntent != null) {
		                	startActivity(shareIntent);
		                }
                	}
                    break;
                default:
                    // Groups other than the three handled here go to the superclass, and its
                    // result is returned.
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
	
    /**
     * Does nothing when the feature is off or the position has no photo. The stream is closed in
     * the finally block even if setStream throws, and an IOException from open or from setStream
     * clears the flag and shows a toast.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled == true) {
        	String path = getPhotoPath(position);
            if (path != "")
            {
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
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	
        //Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(savedInstanceState);
        
        //Save the caption state
        if (savedInstanceState != null)
        {
        	// Uses the same key that onCreate and onRestoreInstanceState read.
        	savedInstanceState.putBoolean("CaptionState", captionVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		//Always call the superclass so it can restore the view hierarchy
    	if (savedInstanceState != null)
    	{
    		//Restore the caption state
    		captionVisible = savedInstanceState.getBoolean("CaptionState", true);
    	}
    	
        // The caption state is read before the superclass restores the view hierarchy, and it
        // defaults to true when the key is missing.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
		super.onStart();
    }
    
	/**
	 * Reuses one Toast, so a new message replaces the text of the toast already on screen; null or
	 * empty messages are ignored.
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
	 * Static entry point that lets other classes in the package reach the private showToast.
	 */
	static void showToast(Gallery1810 activity, String message)
	{
		activity.showToast(message);
	}

	// the wallpaper change is done
	static boolean onWallpaperSet(Gallery1810 activity)
	{
		// Lowers the flag raised in setAsWallpaper and always returns false.
		activity.wallpaperSet = false;
		return false;
	}
}
