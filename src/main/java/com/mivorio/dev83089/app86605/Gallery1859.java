/*
 * Shows the gallery's photos one per page in a swipeable pager and lets the user share the current
 * photo or set it as the wallpaper. Photo files come from the Gallery1859_photo_files string array
 * and are resolved to asset paths by getPhotoPath. Both the share and wallpaper paths use that
 * method, and an empty result means there is no photo. The pager's page callbacks apply the shared
 * captionVisible flag to each visible PhotoViewerFragment, and the flag is kept across restarts
 * under "CaptionState". The wallpaper-change receiver is registered in onCreate and unregistered
 * in onDestroy, so these two calls must stay paired.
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

public class Gallery1859 extends FragmentActivity
	implements android.support.v4.view.ViewPager.OnPageChangeListener {
	
	PhotoViewPager pager;
	Gallery1859PagerAdapter pagerAdapter;
    int currentIndex = -1;
    private boolean useIndexPosition = true;
	private boolean wallpaperEnabled = true;
	private boolean shareEnabled = true;
	private boolean defaultCaptionVisible = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy; registering it twice or skipping the
	 * unregister would leave the pairing broken.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery1859WallpaperReceiver(this);
	private boolean adEnabled = true;
	private Toast toast = null;
	private AdSettings optionsHelper = null;
	/**
	 * Set just before a wallpaper stream is written. It is cleared when that write fails or when
	 * onWallpaperSet is called.
	 */
	boolean settingWallpaper = false;
	boolean captionVisible = defaultCaptionVisible;
    private com.markupartist.android.widget.Action collectionsItem;
    private com.markupartist.android.widget.Action shareItem;
    ImageLoader adManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);
        // A recreated activity takes the caption state from the bundle and falls back to true if
        // the key is missing, the same default onRestoreInstanceState uses.
        if (savedInstanceState != null) {
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }else {
            captionVisible = defaultCaptionVisible;
        }
        adManager = ImageLoader.create(this);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new Gallery1859PagerAdapter(this, getSupportFragmentManager());
		pager = (PhotoViewPager) this.findViewById(R.id.pager);

		// Converts 20 dp to pixels with the screen density; at density 2.0 the margin is 40 px,
		// and the cast truncates any fraction.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
        // The opening page comes from the "index_position" extra. With no extras or a value of -1,
        // setCurrentItem is skipped and the pager stays on page 0.
        if (useIndexPosition) {
            Bundle bundle = getIntent().getExtras();

            int currentIndex = -1;
            if (bundle != null) {
                currentIndex = bundle.getInt("index_position", -1);
            }
            if (currentIndex != -1) {
                pager.setCurrentItem(currentIndex);
            }
        }

        ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.setTitle("Subaru");

            actionBar.setHomeAction(actionBar.newAction().setIcon(R.drawable.ic_title_home_default).setIntent(MivorioDashboardActivity.createIntent(this)));

            // The caption-toggle action is added only when captions start visible; the share
            // action depends on shareEnabled.
            if (defaultCaptionVisible) {
                collectionsItem = actionBar.newAction(R.id.item_refresh).setIcon(R.drawable.ic_collections_labels);
                if (collectionsItem != null) {
                    collectionsItem.setOnMenuItemClickListener(new Gallery1859ToggleVisibilityListener(this));
                    actionBar.addAction(collectionsItem);
                }
            }
            if (shareEnabled) {
                shareItem = actionBar.newAction(R.id.item_share).setIcon(R.drawable.ic_title_share_default);
                if (shareItem != null) {
                    shareItem.setOnMenuItemClickListener(new Gallery1859ShareClickListener(this));
                    actionBar.addAction(shareItem);
                }
            }
        }

        // The ad depends on screen height in pixels. At 480 no ad is added; at 720 it is added and
        // slid out after the refresh delay; at 1280 it is added and stays.
        if (adEnabled) {
            DisplayMetrics fm = new DisplayMetrics();
            //noinspection deprecation
            getWindowManager().getDefaultDisplay().getMetrics(fm);
            boolean needsAd = false;
            if (fm.heightPixels > 500) {
                needsAd = true;
            }
            boolean needsSlide = false;
            if (needsAd && fm.heightPixels < 800) {
                needsSlide = true;
            }

            if (needsAd) {
                View ad = AdHelper.createAdView(getLayoutInflater());
                if (ad != null) {
                    LinearLayout adHolder = (LinearLayout) findViewById(R.id.photoAdHolder);
                    if (adHolder != null) {
                        adHolder.addView(ad);
                        if (needsSlide) {
                            AdHelper.slideOut(ad, AdHelper.getAdRefreshDelay());
                        }
                    }
                }
            }
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	/**
	 * Builds an ACTION_SEND chooser that offers the photo at this position as a JPEG content Uri
	 * under the file provider's authority. Returns null when sharing is off or the position has no
	 * photo, and callers must check for that.
	 */
	public final Intent createShareIntent(final int position) {
		Intent intent = null;
		if (shareEnabled) {
	    	intent = new Intent(Intent.ACTION_SEND);
	    	
            intent.setType("image/jpeg");
	    	
            String assetFileName = getPhotoPath(position);
	    	// An empty path means the position is out of range or its array entry is blank, so no
	    	// intent is returned.
	    	if (assetFileName != "") {
				Uri localUri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/" + assetFileName);
				
				intent.putExtra(Intent.EXTRA_STREAM, localUri);

				intent = Intent.createChooser(intent, getString(R.string.share_using));				
			}else {
                intent = null;
            }
		}
		return intent;
	}
	
	/**
	 * Maps a page position to an asset path by prefixing the gallery folder to the array entry.
	 * Positions below 0 or past the array end, and blank entries, give "".
	 */
	private String getPhotoPath(final int position) {
		String photo = "";
		String[] photos = this.getResources().getStringArray(R.array.Gallery1859_photo_files);
		if ((position >= 0) && (position < photos.length) && (!"".equals(photos[position]))) {
			photo = "Gallery1859/gallery_86605_83089_1859/" + photos[position];
		}
		return photo;
	}

	/**
	 * Positions outside 0..getCount()-1 are ignored, so callers may pass position + 1 on the last
	 * page. The fragment comes from the adapter's instantiateItem for the pager.
	 */
	final void updatePage(final int position, final boolean visible, final boolean animate) {
		if ((position >= 0) && (position < pagerAdapter.getCount())) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, animate);
			}
		}
	}
	
	@Override
	public final void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
		// While a swipe is in progress, both the left page and the one to its right can be on
		// screen, so both receive the current caption state without animation.
		updatePage(position, captionVisible, false);
		updatePage(position + 1, captionVisible, false);
	}
	
	@Override
	public final void onPageScrollStateChanged(final int position) {
	}

	@Override
	public final void onPageSelected(final int position) {
		// After the pager's own j() call, the newly selected page gets the current caption state,
		// unanimated.
		pager.j();
		
		updatePage(position, captionVisible, false);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		// Id 0 is the About dialog; if the factory throws NameNotFoundException, null is returned
		// and no dialog appears.
		switch (id) {
			case 0:
				dialog = null;
                try {
                    dialog = AboutDialogFactory.create(this);
                } catch (PackageManager.NameNotFoundException ex) {
                    // no dialog is shown
                }
                break;
			default:
				dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
    @Override
	public boolean onCreateOptionsMenu(final Menu menu) {
    	MenuInflater inflater = getMenuInflater();
    	if (inflater != null) {
	    	inflater.inflate(R.menu.photo_viewer_options_menu, menu);		
	    	// Handle item removal (optional)
	    	if (menu != null) {
	    		// Menu items are removed to match the feature flags, so the options menu offers
	    		// the same actions as the context menu.
	    		if (! wallpaperEnabled) {
	    			menu.removeItem(R.id.set_as_wallpaper);
	    		}
	    		if (! shareEnabled) {
	    			menu.removeItem(R.id.share);
	    		}
	    	}
    	}
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts true so that the about, wallpaper and share cases report the item as handled;
        // only the default branch defers to super.
        boolean retValue = true;
        switch (item.getItemId()) {
			case R.id.about:
                showDialog(0);
                retValue = true;
                break;
			case R.id.set_as_wallpaper:
				setAsWallpaper(pager.getCurrentItem());
				break;
			case R.id.share:
				// Like the context-menu path, a page without a photo (a null intent) shares nothing.
				Intent shareIntent = createShareIntent(pager.getCurrentItem());
				if (shareIntent != null)
					startActivity(shareIntent);
				break;
			default:
                MenuHelper.handleMenuItem(item);
                retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
    }	
    
    
    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
    		final ContextMenu.ContextMenuInfo menuInfo) {

    	super.onCreateContextMenu(menu, v, menuInfo);
    	
    	menu.setHeaderTitle(R.string.photo_context_menu_title);
    	
    	// The group id tells the actions apart in onContextItemSelected: Menu.FIRST sets the
    	// wallpaper and Menu.FIRST + 2 shares.
    	if (wallpaperEnabled) {
    		menu.add(Menu.FIRST, Menu.NONE, 0, R.string.photo_context_menu_wallpaper);
    	}
    	
    	if (shareEnabled) {
        	menu.add(Menu.FIRST + 2, Menu.NONE, 0, R.string.photo_context_menu_share);
    	}
    }
    
    @Override
    public boolean onContextItemSelected(final MenuItem item) {
    	boolean returnValue = false;
    	// The photo is taken from the pager's current page, not from the view that opened the
    	// menu.
    	int imageIndex = pager.getCurrentItem();
    	
    	if (imageIndex != -1) {
	        switch (item.getGroupId()) {
		        case Menu.FIRST: {
		        	if (wallpaperEnabled) {
		        		setAsWallpaper(imageIndex);
		        	}
		        	returnValue = true;
		        	break;
		        }
		        // Group Menu.FIRST + 1 is never added by onCreateContextMenu; it is consumed with
		        // no action.
		        case (Menu.FIRST + 1): {
		        	returnValue = true;
		        	break;
		        }
		        case (Menu.FIRST + 2): {
					if (shareEnabled) {
						Intent intent = createShareIntent(imageIndex);
						if (intent != null) {
							startActivity(intent);
						}
					}
		        	returnValue = true;
		        	break;
		        }
		        default: 
		        	returnValue = super.onContextItemSelected(item);
	        }
    	}else {
    		returnValue = super.onContextItemSelected(item);
    	}
    	return returnValue;
    }
    
    /**
     * Streams the asset at the page's path into the system wallpaper. On IOException the flag is
     * cleared and a toast is shown; an empty path does nothing.
     */
    private void setAsWallpaper(final int imageIndex) {
    	if (wallpaperEnabled) {
			final String photoFileName = getPhotoPath(imageIndex);
			if (photoFileName != "") {
				try {
					settingWallpaper = true;
					InputStream is = getResources().getAssets().open(photoFileName);
					// The finally block closes the asset stream whether or not setStream throws.
					try { WallpaperManager.getInstance(this).setStream(is); } finally { is.close(); }
				} catch (IOException ioException) {
					settingWallpaper = false;
					showToast("Failed to set wallpaper.");
				}
			}
    	}
    }
    
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(final Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restore the previous state
			captionVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		// The caption flag is read before super restores the views, and captionVisible is not
		// applied to any fragment here.
		super.onRestoreInstanceState(savedInstanceState);
	}

    @Override
    protected void onStart() {
        super.onStart();
    }

	/**
	 * Null or empty text is ignored. One Toast, created on first use with empty text, is reused,
	 * and only its text changes on later calls.
	 */
	private void showToast(final String toastText) {
		if ((toastText != null) && (toastText.length() > 0)) {
			if (toast == null) {
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			}
			if (toast != null) {
				toast.setText(toastText);
				toast.show();
			}
		}
	}
    

	/**
	 * Static forwarders that take the activity as their first argument and call its private or
	 * package members.
	 */
	static void showToast(Gallery1859 activity, String message)
	{
		activity.showToast(message);
	}

	// the wallpaper change is done
	static boolean onWallpaperSet(Gallery1859 activity)
	{
		// Clears the flag set by setAsWallpaper; the return value is always false.
		activity.settingWallpaper = false;
		return false;
	}

	// the caption toggle shows at once on the current page
	static void updatePage(Gallery1859 gallery, int position, boolean visible)
	{
		// Unlike the scroll and selection paths, this call animates the caption change.
		gallery.updatePage(position, visible, true);
	}
}
