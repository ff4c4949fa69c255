/*
 * Shows the photos of one gallery in a swipeable pager of fragments and lets the user share the
 * current photo or set it as wallpaper, from the options menu, a context menu or action bar
 * buttons. Photos come from the asset folder listed by a string array; sharing hands out a content
 * URI to the same asset path. Caption visibility is one flag kept across recreation and pushed to
 * the visible fragments while paging. A wallpaper-change receiver lives from onCreate to
 * onDestroy, and an ad is placed only on screens taller than 500 px.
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

public class Gallery1761 extends FragmentActivity implements android.support.v4.view.ViewPager.OnPageChangeListener {

	private static final int DIALOG_ABOUT = 0;

	private final static int MENU_GROUP_WALLPAPER = 1;
	private final static int MENU_GROUP_EMAIL = 3;

    PhotoViewPager pager;
    Gallery1761PagerAdapter pagerAdapter;
    
    int pendingIndex = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" extra of the starting intent.
     */
    private boolean useIntentIndex = true;
    //affects whether to show Wallpaper option in context menu
    private boolean wallpaperEnabled = true;
    //affects whether to show Share option in context menu
    private boolean shareEnabled = true;
    //affects whether to show the InfoBar (slide show image labels)
    private boolean refreshEnabled = true;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery1761WallpaperReceiver(this);
    
    private com.markupartist.android.widget.Action refreshAction;
    private com.markupartist.android.widget.Action shareAction;
    
    //affects whether to show ad
    private boolean adEnabled = true;
    
    private Toast toast = null;
    
	private AdSettings helper = null;


	/**
	 * Set just before a wallpaper is written and cleared on failure or by
	 * releaseWallpaperSemaphore.
	 */
	boolean wallpaperBusy = false;

    /**
     * Field initialisers run in textual order, so refreshEnabled is already true here; onCreate
     * overwrites the value anyway.
     */
    boolean captionVisible = refreshEnabled;
    
    // app settings manager member variable
    ImageLoader settingsManager = null;


	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer);

    // A saved state without the key shows captions.
    if(savedInstanceState != null)
    	captionVisible = savedInstanceState.getBoolean("CaptionState", true);
    else
    	captionVisible = refreshEnabled;

    
    settingsManager = ImageLoader.create(this);
    
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    registerReceiver(wallpaperReceiver, intentFilter);
    
    pagerAdapter = new Gallery1761PagerAdapter(this, getSupportFragmentManager());
    
    pager = (PhotoViewPager)findViewById(R.id.pager);
    // 20 dp is converted to pixels for the current density; at a density of 2.0 the gap between
    // pages is 40 px.
    pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            20, getResources().getDisplayMetrics()));
    // The adapter must be set before setCurrentItem below, or there would be no page to move to.
    pager.setAdapter(pagerAdapter);
    pager.setOnPageChangeListener(this);
    
    if(useIntentIndex == true)
    {
	    Bundle bundle = getIntent().getExtras();
	    int index = -1;
	    if(bundle != null)
	    {
	    	index = bundle.getInt("index_position", -1);
	    }
	    // With no extras or no index, the pager stays on the first page.
	    if(index != -1)
	    {
	    	pager.setCurrentItem(index);
	    }
    }
    
        final com.markupartist.android.widget.ActionBar actionBar = (com.markupartist.android.widget.ActionBar) findViewById(R.id.actionbar);
         if (actionBar != null){
            
            actionBar.setTitle("Gallery 1761");
            
            actionBar.setHomeAction(actionBar.newAction()
                    .setIcon(R.drawable.ic_title_home_default).setIntent(MivorioDashboardActivity.createIntent(this)));
            if(refreshEnabled)
            {
            // The labels button exists only while refreshEnabled; its listener gets this activity.
            refreshAction = actionBar.newAction(R.id.item_refresh)
                    .setIcon(R.drawable.ic_collections_labels);   
            if(refreshAction != null)
            {
               refreshAction.setOnMenuItemClickListener(new Gallery1761VisibilityMenuListener(this));
               actionBar.addAction(refreshAction);
            }
            }
            if(shareEnabled)
            {
               shareAction = actionBar.newAction(R.id.item_share)
                    .setIcon(R.drawable.ic_title_share_default);
               if(shareAction != null)
               {
                  shareAction.setOnMenuItemClickListener(new Gallery1761IntentMenuListener(this));
                  actionBar.addAction(shareAction);
               }
            }
            

    }
    if(adEnabled)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 720 px tall screen shows the ad and slides it out after AdHelper's
        // refresh delay, a 1280 px one shows it without sliding, and a 480 px one shows none.
        boolean isTabletCandidate = displayMetrics.heightPixels > 500;
        boolean needsSlide = isTabletCandidate && displayMetrics.heightPixels < 800;
//ads requires a min of 500 pixels high to display

        if (isTabletCandidate)
		{

            View adView = AdHelper.createAdView(getLayoutInflater());
            // No ad view means nothing is added and the holder stays empty.
            if(adView != null)
            {
               LinearLayout adHolder = (LinearLayout)findViewById(R.id.photoAdHolder);
               if(adHolder != null)
               {
                  adHolder.addView(adView);
                  if (needsSlide)
                     AdHelper.slideOut(adView, AdHelper.getAdRefreshDelay());
               }
            }


        }

    }

    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
    
      

    
   /**
    * Returns a chooser for a JPEG send whose stream is the provider URI followed by the photo's
    * asset path. It returns null when sharing is off or the index has no photo.
    */
   public final Intent createShareIntent(int index) {
	  
	  
		if(this.shareEnabled)
	{
		final Intent fileIntent = new Intent(Intent.ACTION_SEND);
		fileIntent.setType("image/jpeg");
		String fileURI = getPhotoPath(index);
		if (fileURI != "") {
			Uri uri = Uri.parse("content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/"
					+ fileURI);
			fileIntent.putExtra(Intent.EXTRA_STREAM, uri);
			return Intent.createChooser(fileIntent, getString(R.string.share_using));
		}
	}
	return null;
	  
 }
    
    /**
     * Gives "" for an index outside the photo_files array or an empty entry. Otherwise it gives
     * the gallery's asset folder plus the file name, so index 5 in a three-photo array yields "".
     */
    private String getPhotoPath(int index)
    {
    	String result = "";
    	
    	final String[] photoFiles = getResources().getStringArray(R.array.Gallery1761_photo_files);
    	if(index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index]))
    	{
    		result = "Gallery1761/gallery_86605_83089_1761/" + photoFiles[index];
    	}
    	
    	
    	return result;
    }

	/**
	 * instantiateItem returns the pager's fragment for that position. The range check makes calls
	 * for a page past the last one do nothing.
	 */
	final void updateFragment(int position, boolean  captionVisible,boolean  animate)
    {
        if(position >= 0 && position < pagerAdapter.getCount())
        {
           PhotoViewerFragment candidate = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
           if(candidate != null)
              candidate.setCaptionVisible(captionVisible, animate);
        }
        
    }
    
   @Override
   public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
      

      // During a swipe two pages are on screen, so both the page at position and the one after it
      // get the current caption state.
      updateFragment(position, captionVisible,false);
      
      updateFragment(position + 1, captionVisible,false);
   }

   @Override
   public final void onPageScrollStateChanged(int position){
      

      
   }

   @Override
   public final void onPageSelected(int position){
      pager.j();
      // No animation here, so a newly selected page simply shows the current caption state.
      updateFragment(position, captionVisible,false);
 
   }

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ABOUT:
			// If the app's own package info cannot be read, no dialog is built and null is
			// returned.
			try {
                dialog = AboutDialogFactory.create(this);
            }
            catch (PackageManager.NameNotFoundException ex)
            {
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
		if(inflater != null){
			inflater.inflate(R.menu.photo_viewer_options_menu, menu);
			if(menu != null)
			{
				// Disabled features are removed after inflating, so the menu XML can always list
				// every item.
				if(!wallpaperEnabled)
					menu.removeItem(R.id.set_as_wallpaper);
			      
				if(!shareEnabled)
			   		menu.removeItem(R.id.share);    
			}
		}	

		// Returning true always lets the menu show.
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
	
		switch (item.getItemId()) {
		case R.id.about:
			this.showDialog(DIALOG_ABOUT);
			break;
		case R.id.share:
			// A page without a photo gives a null intent and shares nothing.
			Intent shareIntent = createShareIntent(pager.getCurrentItem());
			if (shareIntent != null)
				startActivity(shareIntent);
			break;
		case R.id.set_as_wallpaper:
			this.setWallpaper(pager.getCurrentItem());
			break;
		default:
			// Other items go to MenuHelper first; the result still comes from the superclass.
			MenuHelper.handleMenuItem(item);
			result = super.onOptionsItemSelected(item);
			
		}
		return result;
	}

    

	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    
        // Entries are told apart by group id, since every item id here is 0.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled)
          menu.add(MENU_GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        if(shareEnabled)
          menu.add(MENU_GROUP_EMAIL, 0, 0, R.string.photo_context_menu_share);
    }
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        
		int item_position = pager.getCurrentItem();
		boolean result = true;
		// A pager position of -1 leaves the item to the superclass.
		if(item_position != -1)
		{
        
		switch (item.getGroupId()) {
		case MENU_GROUP_WALLPAPER:
			if(wallpaperEnabled)
			  this.setWallpaper(item_position);			
			break;
		// Group 2 is not added by onCreateContextMenu; such an item is consumed without action.
		case 2:
			break;
		case MENU_GROUP_EMAIL:
			if(shareEnabled)
			{
				Intent shareIntent = createShareIntent(item_position);
				if(shareIntent != null)
					startActivity(shareIntent);
			}

			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}
		
		}
		else
			result = super.onContextItemSelected(item);
		
		return result;
    }
	
	/**
	 * Opens the photo's asset stream and hands it to WallpaperManager.setStream. The stream is
	 * closed in finally even if setStream throws. An IOException from opening or setting clears
	 * the busy flag and shows a toast; after a success the flag stays set until
	 * releaseWallpaperSemaphore runs.
	 */
	private void setWallpaper(int index)
    {
    	if(wallpaperEnabled == true)
    	{
	    	String fileURI =  getPhotoPath(index);
	    	if (fileURI != "") {
	    		try {
	    			wallpaperBusy = true;
	    			InputStream istr = getResources().getAssets().open(fileURI);
	    			WallpaperManager man = WallpaperManager.getInstance(this);    		
	    			try { man.setStream(istr); } finally { istr.close(); }
	    		} catch (IOException e) {
	    			wallpaperBusy = false;
	    			showToast("Failed to set wallpaper.");
	    		}
	    	}
    	}
    	
    }
	

    @Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    	if(savedInstanceState != null)
        {
        	// The key matches the one read in onCreate and onRestoreInstanceState.
        	savedInstanceState.putBoolean("CaptionState", this.captionVisible);
        }
}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	
    	if(savedInstanceState != null)
    	{
    		// Restored before super.onRestoreInstanceState, so the flag is already set when the
    		// restored views and fragments come back.
    		this.captionVisible = savedInstanceState.getBoolean("CaptionState", true);
    	}
    	
    	super.onRestoreInstanceState(savedInstanceState);
	}
    
   @Override
		protected void onStart() {
	   super.onStart();
	}
    
   
	void showToast(String msg) {

	      // Null or empty messages are ignored. One Toast is reused, so a quick second message
	      // replaces the text instead of queueing a new toast.
	      if((msg != null) && (msg.length() > 0)) {
	           if(toast == null){
	                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
	           }
	           if(toast != null){
	                toast.setText(msg);
	                toast.show();
	           }
	      }
	 }


	// the wallpaper change is done
	void releaseWallpaperSemaphore()
	{
		wallpaperBusy = false;
	}

	// the caption toggle shows at once on the current page
	void updateLayoutVisibility(int position, boolean visible)
	{
		// Unlike the paging updates, this one animates the caption change.
		updateFragment(position, visible, true);
	}
}
