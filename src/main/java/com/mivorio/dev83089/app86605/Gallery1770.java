/*
 * Full-screen photo viewer that shows one photo per page, with a page margin, an optional banner
 * ad and action bar buttons. The photos come from a string-array resource of asset file names. The
 * starting page comes from the launching intent's "index_position" extra. The caption flag
 * survives recreation through the saved instance state. Share and wallpaper requests from the
 * options and context menus turn the current page into an asset path through getPhotoPath. A
 * wallpaper receiver, registered in onCreate and removed in onDestroy, shares the
 * wallpaperInProgress flag with setWallpaper to report failures of a wallpaper set started here.
 */
package com.mivorio.dev83089.app86605;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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

public class Gallery1770 extends FragmentActivity  implements  OnPageChangeListener {

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int pendingPosition = -1;
	
	/**
	 * When true, onCreate moves the pager to the page named by the intent extra.
	 */
	private boolean restorePosition = true;
	private boolean wallpaperEnabled = true;
	private boolean shareEnabled = true;
	/**
	 * Starting caption state for a fresh launch; it also decides whether the caption button is
	 * added to the action bar.
	 */
	private boolean defaultCaptionVisible = true;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private com.markupartist.android.widget.Action refreshAction;
    private com.markupartist.android.widget.Action shareAction;
	private boolean adEnabled = true;
	private Toast toast = null;
	private AdSettings helper = null;
    /**
     * Set just before a wallpaper stream is applied. It is cleared on an IOException or by the
     * receiver's first broadcast with extras; while it is false the receiver ignores broadcasts.
     */
    boolean wallpaperInProgress = false;
    /**
     * Passed to every photo fragment the pager touches, and saved under "CaptionState".
     */
    boolean captionVisible = defaultCaptionVisible;
    ImageLoader captionHelper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);
		// A recreated activity takes the saved caption flag, defaulting to true when the key is
		// absent; a fresh launch uses the default.
		if (savedInstanceState != null ) {
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionVisible = defaultCaptionVisible;
		}
		this.captionHelper = ImageLoader.create(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
    	
    	pagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // The gap size is just set to about 20 dp
        final int dp20 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
        		20, getResources().getDisplayMetrics());
        // Set the margin
        pager.setPageMargin(dp20);
        // applyDimension scales the 20 dp by screen density and the cast truncates: at density 1.5
        // the gap is 30 px, at 2.0 it is 40 px.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

    	// With no extras, or no "index_position" extra, position stays -1 and the pager keeps its
    	// first page.
    	if (restorePosition) {
			Bundle extras = getIntent().getExtras();
			int position = -1;
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			}
        	if (position != -1)
        		pager.setCurrentItem(position);
    	}
    	
        com.markupartist.android.widget.ActionBar actionBar = (com.markupartist.android.widget.ActionBar) findViewById(R.id.actionbar);

        // The action bar is optional in the layout; without it no home, caption or share buttons
        // exist and the menus remain the only way to share.
        if (actionBar != null) {
            actionBar.setTitle("Jeep");
            actionBar.setHomeAction(actionBar.newAction()
            		.setIcon(R.drawable.ic_title_home_default).setIntent(
                            MivorioDashboardActivity
                            		.createIntent(this)));
            if (defaultCaptionVisible) {
                this.refreshAction = actionBar.newAction(R.id.item_refresh).setIcon(R.drawable.ic_collections_labels);
                if (refreshAction != null) {
                	this.refreshAction.setOnMenuItemClickListener(new RefreshClickListener(this));
                	actionBar.addAction(refreshAction);
                }

            }
            
            if (shareEnabled) {
            	shareAction = actionBar.newAction(R.id.item_share).setIcon(R.drawable.ic_title_share_default);
            	if (shareAction != null) {
            		shareAction.setOnMenuItemClickListener(new ShareClickListener(this));
            		actionBar.addAction(shareAction);
            	}
            }
        }	
        // Ads appear only on screens taller than 500 px, and they slide out on screens under 800
        // px. Heights 480, 720 and 1280 give no ad, an ad that slides out, and a fixed ad.
        if (adEnabled) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);		
            boolean isDeviceScreenSupported = metrics.heightPixels > 500;
            boolean isSmallDevice = isDeviceScreenSupported && metrics.heightPixels < 800;
            if (isDeviceScreenSupported) {
                View adView = AdHelper.createAdView(getLayoutInflater());
                if (adView != null) { 
	                LinearLayout adHolder = (LinearLayout) findViewById(com.mivorio.dev83089.app86605.R.id.photoAdHolder);
	                if (adHolder != null) {
	                	adHolder.addView(adView);
	            		if (isSmallDevice)
	            			AdHelper.slideOut(
	            				adView, 
	        				AdHelper.getAdRefreshDelay());
	                }
                }
    		}            
        }                
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // activity goes away.
        unregisterReceiver(wallpaperReceiver);
    }
	
    /**
     * Returns a chooser wrapping an ACTION_SEND of one JPEG, or null when sharing is off or the
     * position has no photo. Callers check for null before starting it.
     */
    public final Intent createShareIntent(int position) {
    	Intent result = null;
    	if (shareEnabled) {
    		String photo = getPhotoPath(position);
    		if (photo != "") {
			    Intent sendIntent = new Intent(Intent.ACTION_SEND);
			    sendIntent.setType("image/jpeg");
			
			    // The content URI is the provider authority followed by the asset-relative path
			    // from getPhotoPath.
			    Uri imageUri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + photo);
			
			    sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
			
			    result = Intent.createChooser(sendIntent, getString(R.string.share_using));
    		}
    	}
		return result;
    }
    

	/**
	 * Maps a page index to an asset path under the gallery folder. It returns "" for an
	 * out-of-range index or an empty array entry, so both menus and the wallpaper code can test
	 * one value.
	 */
	private String getPhotoPath(int position) {
		String result = "";
    	String[] photos = getResources().getStringArray(R.array.Gallery1770_photo_files);
    	if (position >= 0 && position < photos.length) {
    		String photo = photos[position];
    		if (!"".equals(photo)) {
    			result = "Gallery1770/gallery_86605_83089_1770/" + photo;
    		}
    	}
		return result;
	}	

    
    
    
	/**
	 * Looks up the fragment for a page through the adapter's instantiateItem and applies the
	 * caption state. Out-of-range positions are ignored, which lets callers pass position+1 on the
	 * last page.
	 */
	final void updatePhotoFragment(int position, boolean visible, boolean showCaption) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, showCaption);
			}
		}
	};


	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag the current page and the next one can both be on screen, so both get the
		// caption state.
		updatePhotoFragment(position, captionVisible, false);
		updatePhotoFragment(position+1, captionVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int position) {
	}

	@Override
	public final void onPageSelected(int position) {
		pager.j();
		// Once a page settles, only that page is updated again.
		updatePhotoFragment(position, captionVisible, false);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id) {
		// Dialog 0 is the about dialog requested from the options menu. If AboutDialogFactory
		// throws NameNotFoundException, dialog stays null.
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
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {        
       	MenuInflater inflater = this.getMenuInflater();
       	if (inflater != null) {
           	inflater.inflate(R.menu.photo_viewer_options_menu, menu);
           	if (menu != null) {
           		// The inflated menu always has the wallpaper and share items; the flags remove
           		// them afterwards.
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
        boolean result = true;
        // Share and wallpaper act on the page the pager currently shows, not on a stored position.
        switch (item.getItemId()) {
	        case R.id.share:
	        	// A page without a photo gives a null intent and shares nothing.
	        	Intent i = createShareIntent(pager.getCurrentItem());
	        	if (i != null)
	        		this.startActivity(i);
	        	break;
	 		case R.id.about:
	 			showDialog(0);
	 			break;   
	 		case R.id.set_as_wallpaper:
	 			// grab the selected photo from the pager
	 			int position = pager.getCurrentItem();
	 			setWallpaper(position);
	 			
	 			break;
	 		default:
	 			// Unhandled items go to MenuHelper first, and then the framework's answer becomes
	 			// the result.
	 			MenuHelper.handleMenuItem(item);
	 			result = super.onOptionsItemSelected(item);
	 			break;
        }
        return result;  
}
	
    /**
     * Builds the context menu with the wallpaper and share entries.
     */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	if (wallpaperEnabled) {
    		menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
    	}
    	if (this.shareEnabled) {
    		menu.add(3, 0, 0, R.string.photo_context_menu_share);
    	}    	
	}

    /**
     * Called when a menu item is selected from the Context menu.
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     */
    @Override
	public boolean onContextItemSelected(MenuItem item) {
    	boolean result = false;
    	// Context items here carry no position (all use item ID 0), so the current pager page
    	// decides which photo is used.
    	int position = pager.getCurrentItem();
    	if (position != -1){
	        // The group IDs match those given in onCreateContextMenu: 1 is wallpaper, 3 is share,
	        // 2 is consumed with no action. Any other group is passed to the superclass.
	        switch (item.getGroupId()) {
		        case 1:
		        	if (this.wallpaperEnabled)
		        		setWallpaper(position);
		            break;
		        case 2:
		            break;
		        case 3:
		        	if (shareEnabled) { 
		        		Intent i = createShareIntent(position);
		        		if (i != null) 
		        			this.startActivity(i);
		        	}
		            break;
		        default:
	            	return super.onContextItemSelected(item);
	        }
	        result = true;
    	} else {
    		result = super.onContextItemSelected(item);	
    	}
        return result;  		
	}
    
    /**
     * Opens the photo from the APK assets and streams it to WallpaperManager. The flag is raised
     * before opening so that the receiver can respond to the broadcast. On an IOException the flag
     * is lowered and a toast is shown.
     */
    private void setWallpaper(int position) {
    	if (this.wallpaperEnabled) {
    		String photo = getPhotoPath(position);
    		if (photo != "") {
                try {
                	this.wallpaperInProgress = true;
                    final InputStream is = getResources().getAssets().open(photo);
                    // The finally block closes the asset stream even when setStream throws.
                    try { WallpaperManager.getInstance(Gallery1770.this).setStream(is); } finally { is.close(); }
                } catch (IOException e) {
                	wallpaperInProgress = false;
        		    showToast("Failed to set wallpaper.");                	
                }    			
    		}
    	}
    }    
    /**
     * Save instance state of the view
     */
	@Override 
    public void onSaveInstanceState(Bundle outState) {					
    	super.onSaveInstanceState(outState);
    	if (outState != null) {
        	// Written here and read back in onCreate and onRestoreInstanceState under the same
        	// key.
        	outState.putBoolean("CaptionState", this.captionVisible);
    	}
    }
    
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
        	// Read before calling the superclass, so the flag is set before fragments are
        	// restored.
        	captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


	@Override
	protected void onStart() {
		super.onStart();
	}
	

    /**
     * Reuses one Toast, so a new message replaces the text of a toast already showing instead of
     * stacking another. Null or empty text is ignored.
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
    
    
	/**
	 * Inner receiver that reads and writes the activity's wallpaperInProgress and showToast, so it
	 * is tied to one activity instance.
	 */
	public class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	Bundle bundle = intent.getExtras();
        	if (wallpaperInProgress == true && bundle != null) {
        		wallpaperInProgress = false;
        		// getInt returns 0 when the "bundle" key is missing, so only an explicit value of
        		// 2 shows the failure toast.
        		int resultCode = bundle.getInt("bundle");
        		if (resultCode == 2) {
        			showToast("Failed to set wallpaper.");
        		}
        	}
        }
    }

}
