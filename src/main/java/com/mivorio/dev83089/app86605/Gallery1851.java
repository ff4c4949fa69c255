/*
 * Shows one gallery's photos full screen in a swipeable pager of PhotoViewerFragments, opening at
 * the position passed in the index_position extra. Action bar buttons, the options menu and a
 * context menu toggle captions, share the current photo through a content URI, or set it as
 * wallpaper. Each of these actions is gated by its enable flag. captionVisible holds the shared
 * caption state: it survives recreation under the CaptionState bundle key and is pushed to pages
 * as they scroll or are selected. wallpaperPending marks a wallpaper write in progress.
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

public class Gallery1851 extends FragmentActivity implements OnPageChangeListener {	

	Gallery1851PagerAdapter pagerAdapter;
	
	PhotoViewPager viewPager;
	
	private com.markupartist.android.widget.Action refreshItem;
	private com.markupartist.android.widget.Action shareItem;
	
	int selectedIndex = -1;
	/**
	 * When true, onCreate moves the pager to the position passed in the launching intent.
	 */
	private boolean applyIntentIndex = true;
	
	private boolean wallpaperEnabled = true;
	private boolean shareEnabled = true;
	/**
	 * Sets the caption state used when there is no saved state. It also decides whether onCreate
	 * adds the caption toggle button.
	 */
	private boolean captionDefault = true;
	
	/**
	 * onCreate registers it and onDestroy unregisters it.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery1851WallpaperReceiver(this);
	
	private boolean showAdBanner = true;
	
	private Toast toast = null;
	private AdSettings helper = null;
	
	/**
	 * Raised by setWallpaper before writing. It is cleared by an IOException or by onWallpaperSet.
	 */
	boolean wallpaperPending = false;
	/**
	 * Only a starting value; onCreate always overwrites it from the saved bundle or from
	 * captionDefault.
	 */
	boolean captionVisible = captionDefault;
	
	ImageLoader activityHelper = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_viewer);

        // A missing CaptionState key falls back to true.
        if (savedInstanceState != null) {
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionVisible = captionDefault;
        }

        activityHelper = ImageLoader.create(this);

		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

    	//
        // setup the adapter for the gallery
        //
        pagerAdapter = new Gallery1851PagerAdapter(this, getSupportFragmentManager());
        
        //
        // locate the pager
        //
        this.viewPager = (PhotoViewPager)findViewById(R.id.pager);
        // Converts 20dp to pixels for the gap between pages. For example, at a density of 2.0 this
        // gives 40 pixels.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics());
        this.viewPager.setPageMargin(pageMargin);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setOnPageChangeListener(this);

        //
        // check for the index passed as a parameter
        // confirm the index is valid
        //
        if (this.applyIntentIndex) {
	        // get the intent
	        Bundle extras = getIntent().getExtras();

	        // set the current index
			int i = -1;
	        // Missing extras or a missing key leave i at -1, and the pager stays on its first
	        // page.
	        if (extras != null) {
	        	i = extras.getInt("index_position", -1);
	        }
	
	        if (i != -1) {
	            this.viewPager.setCurrentItem(i);
	        }
        }
        
        
        //
		// setup ActionBar elements
		// 
 		ActionBar actionbar = (ActionBar) findViewById(R.id.actionbar);
		if (actionbar != null) {
			// set the actionbar title
			actionbar.setTitle("Gallery 1851");
			// The home action opens the dashboard intent.
			actionbar.setHomeAction(actionbar.newAction().setIcon(R.drawable.ic_title_home_default).setIntent(MivorioDashboardActivity.createIntent(this)));
			
			// The caption toggle button appears only when captions start visible.
			if (captionDefault) {
				this.refreshItem = actionbar.newAction(R.id.item_refresh).setIcon(R.drawable.ic_collections_labels);
				if (this.refreshItem != null) {
					this.refreshItem.setOnMenuItemClickListener(new Gallery1851MenuToggleListener(this));
					actionbar.addAction(this.refreshItem);
				}
			}
			
			if (shareEnabled) {
				this.shareItem = actionbar.newAction(R.id.item_share).setIcon(R.drawable.ic_title_share_default);
				if (this.shareItem != null) {
					this.shareItem.setOnMenuItemClickListener(new Gallery1851ShareListener(this));
					actionbar.addAction(this.shareItem);
				}
			}
		}
        
		if (this.showAdBanner) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay()
                            .getMetrics(metrics);
            	// The ad is shown only on screens taller than 500 pixels, and it slides out after
            	// AdHelper's refresh delay only below 800. A height of 720 shows the ad and slides
            	// it out, 1280 shows it and keeps it, and 480 shows nothing.
            	boolean showAd = (metrics.heightPixels > 500);
            	boolean slideAd = showAd && (metrics.heightPixels < 800);

			if (showAd) {
				View adView = AdHelper.createAdView(getLayoutInflater());
				if (adView != null) {
					LinearLayout layout = (LinearLayout)findViewById(R.id.photoAdHolder);
					if (layout != null) {
					    layout.addView(adView);
						if (slideAd) {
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
		
		// Matches the registerReceiver call in onCreate.
		this.unregisterReceiver(this.wallpaperReceiver);
	}
	
	/**
	 * Builds an ACTION_SEND of image/jpeg whose EXTRA_STREAM is a content URI under the
	 * FileAssetProvider authority, then wraps it in a chooser. It returns null when sharing is off
	 * or the position has no photo path.
	 */
	public final Intent createShareIntent(int position) {
		Intent shareIntent = null;
		if (this.shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
      
			String photo_path = getPhotoPath(position);
        	if (photo_path != "") {
        		final String AUTHORITY = "com.mivorio.dev83089.app86605.provider.FileAssetProvider";
        		Uri uri = Uri.parse("content://" + AUTHORITY + "/" + photo_path);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent = Intent.createChooser(shareIntent,getString(R.string.share_using));
              } else {
            	  shareIntent = null;
              }
		}
		return shareIntent;
	}

	/**
	 * Out-of-range positions and blank entries both return "". On Android, File.separator is "/",
	 * so entry "c.jpg" becomes "Gallery1851/gallery_86605_83089_1851/c.jpg".
	 */
	private String getPhotoPath(int position) {
		String result = "";
		String[] photo_files = getResources().getStringArray(R.array.Gallery1851_photo_files);
		if (position >= 0 && position < photo_files.length) {
  			if (!"".equals(photo_files[position])) {
				result = "Gallery1851/gallery_86605_83089_1851" +
					java.io.File.separator + photo_files[position];
  			}
		}
  		return result;
	}
    
	/**
	 * Positions outside the adapter's count are ignored. The page's fragment is fetched through
	 * instantiateItem, and applyElevation is passed on to setCaptionVisible.
	 */
	final void updatePageCaption(int position, boolean captionVisible, boolean applyElevation) {
		if (position >= 0 && position < this.pagerAdapter.getCount()) {
			PhotoViewerFragment f = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.viewPager, position);
			if (f != null) {
				f.setCaptionVisible(captionVisible, applyElevation);
			}
		}
	}
	
	//
	// from ac
	//
	
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	// During a swipe two pages can be visible, position and position + 1. On the last page,
    	// position + 1 fails the range check and does nothing.
    	updatePageCaption(position, this.captionVisible, false);
    	updatePageCaption(position + 1, this.captionVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int position) {
		;
	} 
	
	@Override
	public final void onPageSelected(int position) {
		this.viewPager.j();

        // The newly selected page is brought in line with the shared caption state.
        updatePageCaption(position, this.captionVisible, false);
	}
	
	/**
	 * Dialog id 0 is the about dialog. It is null when AboutDialogFactory throws
	 * NameNotFoundException, so no dialog shows.
	 */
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

	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = true;
       // Inflate the currently selected menu XML resource.
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
        	// The full menu is inflated first, and then the items for disabled actions are
        	// removed.
        	inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        	if (menu != null) {
        		if (!this.wallpaperEnabled) {
        			menu.removeItem(R.id.set_as_wallpaper);
        		}
        		if (!this.shareEnabled) {
        			menu.removeItem(R.id.share);
        		}
        	}
        }
        return result;
    }
	
	/* Responds to user clicks on the {@link MenuItem}s */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch(item.getItemId()) {
		case R.id.share:
        	// Share and wallpaper both act on the pager's current page.
        	Intent shareIntent = createShareIntent(this.viewPager.getCurrentItem());
        	if (shareIntent != null)
        		this.startActivity(shareIntent);
        	break;
		case R.id.about:
    		this.showDialog(0);
    		break;
        case R.id.set_as_wallpaper:
        	setWallpaper(this.viewPager.getCurrentItem());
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
	
	/**
	 * The context men should show the following:
	 * NOTE: we are not showing/handling ones that are disabled
	 * --  wallpaper button
	 * --  share button
	 */
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Both items use item id 0, because the page comes from the pager in onContextItemSelected
		// rather than from the menu item. Group 1 means wallpaper and group 3 means share.
		super.onCreateContextMenu(menu, view, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// group 1: wallpaper, group 3: share
		if (this.wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}		
		if (this.shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean result = false;
		// Uses the page currently shown, not a position carried by the menu item.
		int item_position = this.viewPager.getCurrentItem();
 		if (item_position != -1) {
			switch(menuItem.getGroupId()) {
			case 1:
				if (this.wallpaperEnabled) {
					setWallpaper(item_position);
				}
				result = true;
				break;
			case 2:
				result = true;
				break;
			case 3:
				if (this.shareEnabled) {
					Intent shareIntent = createShareIntent(item_position);
					if (shareIntent != null) {
						this.startActivity(shareIntent);
					}					
				}
				result = true;
				break;
			}			
		}
		// Groups other than 1, 2 and 3 are left to the superclass.
		if (!result) {
			// if we got here, the user's action was not recognized.
			// Invoke the superclass to handle it.
			result = super.onContextItemSelected(menuItem);
		}
		return result;
	}


    /**
     * Raises wallpaperPending before the asset is opened and streamed to WallpaperManager. The
     * finally block closes the stream even if setStream throws. An IOException lowers the flag and
     * shows a failure toast.
     */
    private void setWallpaper(int position) {
    	if (this.wallpaperEnabled) {
			String photo_path = getPhotoPath(position);
			if (photo_path != "") {
				try {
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


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (outState != null) {
			// Saved so that onCreate or onRestoreInstanceState can bring the caption state back
			// after recreation.
			outState.putBoolean("CaptionState",  this.captionVisible);
		}
	}

	@Override 
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Reads the caption state before calling the superclass, as the comment below requires.
        if (savedInstanceState != null) {
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        
        // call the superclass after the local code
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
    protected void onStart()
    {
        super.onStart();
    }
	
	/**
	 * A null or empty message is ignored. One toast is reused, so a new message replaces the text
	 * of the current one.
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
	 * Static wrapper that lets other classes in the package reach the private showToast.
	 */
	static void showToast(Gallery1851 activity, String message)
	{
		activity.showToast(message);
	}

	// the wallpaper change is done
	static boolean onWallpaperSet(Gallery1851 activity)
	{
		activity.wallpaperPending = false;
		return false;
	}

	// the caption toggle shows at once on the current page
	static void updatePageCaption(Gallery1851 gallery, int position, boolean visible)
	{
		gallery.updatePageCaption(position, visible, true);
	}
}
