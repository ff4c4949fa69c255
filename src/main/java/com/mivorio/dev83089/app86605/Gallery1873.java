package com.mivorio.dev83089.app86605;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
 * Full-screen pager over the photos listed in R.array.Gallery1873_photo_files; the starting page
 * comes from the "index_position" extra and caption visibility survives recreation under the
 * "CaptionState" key.
 */
public class Gallery1873 extends FragmentActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {

	Gallery1873PagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int pendingPosition = -1;
	
	private boolean restorePositionEnabled = true;	
	private boolean wallpaperEnabled = true;
	private boolean shareEnabled = true;
	private boolean refreshEnabled = true;

	/**
	 * Registered for WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so it is active
	 * only while this activity instance lives.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery1873WallpaperReceiver(this);
	
	private boolean showAd = true;
	private Toast toast = null; // for showing quick info
	private com.markupartist.android.widget.Action shareAction;
	private com.markupartist.android.widget.Action refreshAction;
	
	private AdSettings helper = null;
	/**
	 * True from the start of setWallpaper until timerStart runs or the asset open or setStream
	 * fails with an IOException.
	 */
	boolean settingWallpaper = false;	
	/**
	 * Caption visibility starts out equal to refreshEnabled, so turning off the caption toggle
	 * action also starts with captions hidden; onCreate repeats this when there is no saved state.
	 */
	boolean infoVisible = refreshEnabled;
	ImageLoader displayOption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);
		
		// restore the saved state
		if (savedInstanceState != null)
		{
			// A restored state takes precedence over refreshEnabled; a missing key falls back to
			// visible.
			infoVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			infoVisible = refreshEnabled;
		}
		
		displayOption = ImageLoader.create(this);
		
		IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
		// Must stay paired with the unregisterReceiver in onDestroy; registering again without
		// unregistering leaks the receiver.
		registerReceiver(wallpaperReceiver, filter);
		
		// instantiate the page adapter
		pagerAdapter = new Gallery1873PagerAdapter(this, getSupportFragmentManager());
		
		// find the view pager
		viewPager = (PhotoViewPager) findViewById(R.id.pager);
		
		// set the page margin
		{
			// 20 dp converted to pixels for the current density, e.g. 40 px on a display with a
			// density of 2.0.
			int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			viewPager.setPageMargin(pageMargin);
		}
		
		// assign the page adapter to the view pager
		viewPager.setAdapter(pagerAdapter);
		
		// set this activity as the page change listener
		viewPager.setOnPageChangeListener(this);
		
		//
		// Set the current item
		//
		
		if (restorePositionEnabled)
		{
			// -1 means no position was passed, and the pager is then left on its default page.
			int photoPosition = -1;
			
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				photoPosition = extras.getInt("index_position", -1);
			
			
			// The pager clamps the index, so a value past the last page opens the last page and
			// any other negative value opens the first.
			if (photoPosition != -1)
				viewPager.setCurrentItem(photoPosition);
		}
		
		// find the action bar
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		// The layout may lack the action bar, and then no title or actions are set up.
		if (actionBar != null)
		{
			// set the title
			actionBar.setTitle("Gallery 1873");

			// home button
			actionBar.setHomeAction(actionBar.newAction().setIcon(R.drawable.ic_title_home_default).setIntent(MivorioDashboardActivity.createIntent(Gallery1873.this)));
			// The action is added only when the action bar hands one back for the id; a null
			// return just leaves the button out.
			if (refreshEnabled)
			{
				refreshAction = actionBar.newAction(R.id.item_refresh).setIcon(R.drawable.ic_collections_labels);
				if (refreshAction != null)
				{
					refreshAction.setOnMenuItemClickListener(new Gallery1873ToggleMenuListener(this));
					actionBar.addAction(refreshAction);
				}
			}
			if (shareEnabled)
			{
				shareAction = actionBar.newAction(R.id.item_share).setIcon(R.drawable.ic_title_share_default);
				if (shareAction != null)
				{
					shareAction.setOnMenuItemClickListener(new Gallery1873IntentMenuListener(this));
					actionBar.addAction(shareAction);
				}
			}
		}
		
		
		if (showAd)
		{
			// check the size of the screen
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			
			// Ads are shown only on displays more than 500 px tall; a height between 501 and 799
			// px also counts as a small banner, which slides out after the ad refresh delay.
			boolean displayAll = (metrics.heightPixels > 500);
			boolean smallBanner = displayAll && (metrics.heightPixels < 800)? true : false;

			View adView = null;
			if (displayAll)
			{
				adView = AdHelper.createAdView(getLayoutInflater());
				if (adView != null)	// only if we got an ad
				{
					LinearLayout adContainer = (LinearLayout)findViewById(R.id.photoAdHolder);
					if (adContainer != null)
					{
						adContainer.addView(adView);
						if (smallBanner)
							AdHelper.slideOut(adView, AdHelper.getAdRefreshDelay());
					}
					
				}
				
			}
			
				
		}

	} // onCreate
	
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	//
	// MEMBER FUNCTIONS
	//
	
	public final Intent createPhotoIntent(int uriPosition)
	{
		if (!shareEnabled)
			return null;
		
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// Every photo is offered as JPEG whatever its file name.
		shareIntent.setType("image/jpeg");
		
		// create the URI pointing to the file
		String nameString = getPhotoPath(uriPosition);
		// This compares references, not contents; it matches only because getPhotoPath hands back
		// the literal "" when the index is rejected.
		if (nameString == "")
			return null;
	
		// create the content URI
        String baseLoc = "content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/";
        // For an entry "a.jpg", the URI ends in "Gallery1873/gallery_86605_83089_1873/a.jpg",
        // which is the same relative path used to open the asset for the wallpaper.
        Uri data = Uri.parse(baseLoc + nameString);

		shareIntent.putExtra(Intent.EXTRA_STREAM, data);
		
		// Wrapped in a chooser, so the user picks the target app on every share.
		return Intent.createChooser(shareIntent, getString(R.string.share_using));
	}
	
	private String getPhotoPath(int photoIndex)
	{
		Resources resources = getResources();
		// Gives "" for a negative index, an index past the end of the array, or an entry that is
		// the same reference as the literal "", so callers can test for that result and never
		// index out of range.
		String[] pathArray = resources.getStringArray(R.array.Gallery1873_photo_files);
		return 
			((photoIndex >= 0) && (photoIndex < pathArray.length) && 
			(!"".equals(pathArray[photoIndex]))) ? 
					("Gallery1873/gallery_86605_83089_1873/" + pathArray[photoIndex]) : "";
	}
	
	
	
	// sets caption visibility for the fragment of 
	// the specified position. If a fragment for that
	// position is not found, does nothing.
	final void applyCaption(int position, boolean visible, boolean immediate)
	{
		// Adjacent positions such as position + 1 may lie past the last page, so this range check
		// is what keeps those calls safe.
		if (position < 0 || position >= pagerAdapter.getCount())
			return;	// cannot apply

		// get the viewer fragment for the specified position
		PhotoViewerFragment photoViewer =
			(PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
		// The cast requires every page the adapter builds to be a PhotoViewerFragment.
		if (photoViewer != null)
			photoViewer.setCaptionVisible(visible, immediate);		
	}

	// page scrolled
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While a swipe is in progress both the page leaving and the page coming in are visible,
		// so both are given the same caption state.
		applyCaption(position, infoVisible, false);
		// also update the adjacent one
		applyCaption(position + 1, infoVisible, false);
	}

	/**
	 * Required by the listener interface, since scroll state changes need no caption work.
	 */
	@Override
	public final void onPageScrollStateChanged(int position)
	{
	
	}

	@Override
	public final void onPageSelected(int position) 
	{
		// The caption is applied after this call on each newly selected page, so the page ends up
		// matching infoVisible.
		viewPager.j();
		
		applyCaption(position, infoVisible, false);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
		// Id 0 is the About dialog; if the package info can't be found, null is returned and no
		// dialog appears.
		case 0:
			try 
			{
				dialog = AboutDialogFactory.create(this);
			}
			catch (PackageManager.NameNotFoundException e)
			{ dialog = null;	}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// inflate the options menu
		MenuInflater menuInflater = getMenuInflater();
		// Returning true still shows the menu even when nothing could be inflated.
		if (menuInflater == null)
			return true;

		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			// Items for disabled features are removed after inflation, so the menu XML can list
			// them all.
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
			if (!shareEnabled)
				menu.removeItem(R.id.share);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retVal = true;
		
		switch (item.getItemId())
		{
		// actions
		case R.id.share:
		{
			// Like the context-menu path, a page without a photo (a null intent) shares nothing.
			Intent shareIntent = createPhotoIntent(viewPager.getCurrentItem());
			if (shareIntent != null)
				startActivity(shareIntent);
			break;
		}

		// non-actions
		case R.id.about:
			// Id 0 is the About dialog built in onCreateDialog.
			showDialog(0);
			break;
		case R.id.set_as_wallpaper:
			setWallpaper(viewPager.getCurrentItem());
			break;
		default:
		{
			// Unhandled items go to MenuHelper and then to the framework, and the framework's
			// result is returned.
			MenuHelper.handleMenuItem(item);
			retVal =  super.onOptionsItemSelected(item);
		}
		}
		
		return retVal;

	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);	// add the wallpaper option
		
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);	// add the share option
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean retVal = true;
		
		// get the position of the current page
		int itemPosition = viewPager.getCurrentItem(); 
		// -1 from the pager means there is no current page, so handling passes to the framework.
		if (itemPosition == -1)
			return super.onContextItemSelected(item);
		
		switch (item.getGroupId())
		{
		// The group ids here match the first argument given to menu.add in onCreateContextMenu: 1
		// is wallpaper and 3 is share.
		case 1:	// wallpaper
			if (wallpaperEnabled)
				setWallpaper(itemPosition);
			break;
			
		case 2:	// caption
			break;
			
		case 3:	// share
			// The flag is checked again, so the share item never starts anything while sharing is
			// off.
			if (shareEnabled)
			{
				Intent shareIntent = createPhotoIntent(itemPosition);
				if (shareIntent != null)
					startActivity(shareIntent);
			}
			break;
		default:
			retVal = super.onContextItemSelected(item);
		}
		
		return retVal;
	}
	
	
	/**
	 * Does nothing when wallpapers are off or the position has no photo. An IOException ends in a
	 * toast instead of propagating.
	 */
	private void setWallpaper(int position)
	{
		if (!wallpaperEnabled)
			return;
		
		String nameString = getPhotoPath(position);
		if (nameString == "")
			return;
		
		InputStream imageStream;
		try
		{
			// Set before the stream is opened, and cleared again only if the open or the setStream
			// fails.
			settingWallpaper = true;
			imageStream = getResources().getAssets().open(nameString);
			// The finally block closes the asset stream even when setStream throws. An IOException
			// from close is also caught below.
			try { WallpaperManager.getInstance(this).setStream(imageStream); } finally { imageStream.close(); }
		}
		catch (IOException e)
		{
			settingWallpaper = false;
			showToast("Failed to set wallpaper.");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		
		// super runs first, so the framework state is saved before the caption flag is added.
		super.onSaveInstanceState(savedInstanceState);

		
		if (savedInstanceState != null)
		{
			// Uses the same key that onCreate and onRestoreInstanceState read back.
			savedInstanceState.putBoolean("CaptionState", infoVisible);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
	    // restore the caption visibility
		if (savedInstanceState != null)
		{
			infoVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
	    
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	protected void onStart()
	{
		super.onStart(); // Always call the superclass method first
	}
	
	
	// show a quick short text message
	// note: reuses a single toast, so a new message replaces the previous one
	void showToast(String message)
	{
		// A null or empty message is ignored and the current toast is left as it is.
		if (message != null && message.length() > 0)
		{
			// The toast is created once and reused after that, so a new message replaces the one
			// still showing.
			if (toast == null)
				toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
			
			if (toast != null)
			{
				toast.setText(message);
				toast.show();
			}
		}
	}
	

	// the wallpaper change is done
	void timerStart()
	{
		settingWallpaper = false;
	}

	// the caption toggle shows at once on the current page
	void setPageInfoVisible(int position, boolean visible)
	{
		applyCaption(position, visible, true);
	}
}
