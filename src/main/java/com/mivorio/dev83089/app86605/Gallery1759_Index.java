/*
 * Shows the gallery as a grid of thumbnails whose square cells are sized so a whole number of
 * columns fills the screen width. The grid is filled by ThumbnailGridAdapter, and taps go to a
 * click listener. A long press opens a context menu whose items carry the pressed grid position as
 * their item id. Choosing an item either streams that photo's asset into WallpaperManager or
 * starts an ACTION_SEND chooser with a content URI for it. The wallpaper receiver is paired
 * between onCreate and onDestroy, and the section index resolved in onCreate is reapplied as the
 * selected navigation item in onStart.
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
import android.content.res.Resources;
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

public class Gallery1759_Index extends Activity
{
    ThumbnailGridAdapter adapter;
    
    /**
     * Starts at -1 so that onCreate resolves it through ActionBarHelper only when nothing has set
     * it yet.
     */
    int	sectionId = -1;	// section index, resolved in onCreate
    private int pendingSelection = -1;
	private boolean showAd = true;
	private boolean wallpaperEnabled = true;
	private boolean shareEnabled = true;
	private Toast toast = null; // for showing quick info

	boolean settingWallpaper = false;	

	/**
	 * Holds a reference to this activity; its registration in onCreate and unregistration in
	 * onDestroy must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery1759IndexWallpaperReceiver(this);
    int itemSize = 0;	// size of icons
	private int columnCount = 0;
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_gallery1759);
        
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filter);


        // resolve the section index if it was not assigned yet
		if (sectionId == -1)
			sectionId = ActionBarHelper.getActivityIndex(this);
		
		// initialize the action bar
		ActionBarHelper.setupActionBar(this, sectionId, MivorioDashboardActivity.createIntent(this));
        
	    GridView gridView = (GridView) findViewById(R.id.gridview);
	    if (gridView != null)
	    {
	    	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    	
	        // start from a third of the smaller screen side
	        itemSize = Math.min(display.getWidth()/3, display.getHeight()/3);
	        // number of columns that fit the width, rounded up
			columnCount = display.getWidth() / itemSize;
			// Rounds the column count up when the width is not an exact multiple, then shrinks the
			// cells to fit. For example, a 1280x720 display gives min(426, 240) = 240, then 1280 /
			// 240 = 5 rounded up to 6 columns, and an itemSize of 1280 / 6 - 4 = 209.
			if (columnCount < ((double)display.getWidth() / (double)itemSize))
				columnCount++; 
			itemSize = (display.getWidth()/columnCount) - 4;	// leave a few pixels for spacing
			
	        adapter = new ThumbnailGridAdapter(this, this);
	        gridView.setNumColumns(columnCount);
	        gridView.setAdapter(adapter);
	        // The context menu is registered only if at least one of its actions is enabled.
	        if (wallpaperEnabled || shareEnabled)
				registerForContextMenu(gridView);
	        gridView.setOnItemClickListener(new Gallery1759IndexItemClickListener(this));
	    }
	    
	    
	    
		if (showAd)
		{
			// create the ad bar
			View adView = AdHelper.createAdView(getLayoutInflater());
			if (adView != null)	// only if we got an ad
			{
				LinearLayout adContainer =(LinearLayout)findViewById(R.id.contentLayout);
				if (adContainer != null)
				{
					adContainer.addView(adView);
					// On small screens the ad is slid in after the refresh delay.
					if (AdHelper.isSmallScreen(this))
						AdHelper.slideIn(adView, AdHelper.getAdRefreshDelay());
				}
				
			}
		}
		
		ActionBarHelper.getActivityTitle(this, sectionId);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

    
	
	protected void onStart()
	{
		super.onStart(); // Always call the superclass method first

		// set the tab index
		ActionBar actionBar = (ActionBar) findViewById(R.id.actionbar);
		// The selected navigation item is set again in onStart, so the tab matches sectionId each
		// time the activity becomes visible.
		if (actionBar != null)
			actionBar.setSelectedNavigationItem(sectionId);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		
        // The grid position is stored as the menu item id so that onContextItemSelected can
        // recover it. The cast expects the menu to come from the registered grid.
        if (wallpaperEnabled)
        	menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);	// add the wallpaper option
		
        if (shareEnabled)
        	menu.add(3, info.position, 0, R.string.photo_context_menu_share);	// add the share option
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean retVal = true;
		
		// The item id is the grid position that onCreateContextMenu stored.
		int itemPosition = item.getItemId();	// inherently holds the position
		
		if (itemPosition == -1)	// invalid position
			return super.onContextItemSelected(item);
		
		switch (item.getGroupId())
		{
			case 1:
				
				if (!wallpaperEnabled)	// retVal was already set
					break;

				if (wallpaperEnabled)
				{
					String nameString = getPhotoPath(itemPosition);
					if (nameString == "")
						break;
						
					InputStream imageStream;
					try
					{
						settingWallpaper = true;
						// As in the pager, settingWallpaper stays true after success until
						// onWallpaperComplete clears it. The stream is closed in finally, and any
						// IOException clears the flag and shows a toast.
						imageStream = getResources().getAssets().open(nameString);
						try { WallpaperManager.getInstance(this).setStream(imageStream); } finally { imageStream.close(); }
					}
					catch (IOException e)
					{
						settingWallpaper = false;
						showToast("Failed to set wallpaper.");
					}
					
				}
				break;	// break for setting wallpaper
	
			case 2:
				break;
			case 3:
				
				if (!shareEnabled)
					break;
				
				Intent shareIntent = null;
				if (shareEnabled)
				{
					shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					
					// create the URI pointing to the file
					String nameString = getPhotoPath(itemPosition);
					// A position with no file leaves the intent null and leaves the switch without
					// starting anything.
					if (nameString != "")
					{
						// create the content URI
				        String baseLoc = "content://com.mivorio.dev83089.app86605.provider.FileAssetProvider/";
				        Uri data = Uri.parse(baseLoc + nameString);

						shareIntent.putExtra(Intent.EXTRA_STREAM, data);
						
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
					else	// if (nameString != "")
					{
						shareIntent = null;
						break;
					}
				}
				if (shareIntent != null)
					startActivity(shareIntent);
				break;
			default:
				retVal = super.onContextItemSelected(item);				
		}
		
		return retVal;
	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// inflate the options menu
		MenuInflater menuInflater = getMenuInflater();
		if (menuInflater == null)
			return true;
		
		menuInflater.inflate(R.menu.photo_index_options_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean retVal = false;
		
		switch (item.getItemId())
		{
		case R.id.about:
			retVal = true;
			showDialog(0);
			break;
		default:
			MenuHelper.handleMenuItem(item);
			retVal =  super.onOptionsItemSelected(item);
		}
		
		return retVal;

	}
	
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		
		switch (id)
		{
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


    /**
     * The grid position is used directly as the array index. A blank entry yields "", and any
     * other entry gets the gallery's asset folder as a prefix.
     */
    private String getPhotoPath(int itemIndex)
	{
		Resources resources = getResources();
		String[] tempArray = resources.getStringArray(R.array.Gallery1759_photo_files);
		return 
			(!"".equals(tempArray[itemIndex])) ? ("Gallery1759/gallery_86605_83089_1759/" + tempArray[itemIndex]) : "";
	}

	//
	// MEMBER FUNCTIONS
	//
	
	// show a quick short text message
	// note: reuses a single toast, so a new message replaces the previous one
	void showToast(String message)
	{
		// A null or empty message is ignored. One toast is reused, so a new message replaces the
		// one on screen.
		if (message != null && message.length() > 0)
		{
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
	void onWallpaperComplete()
	{
		settingWallpaper = false;
	}
}
