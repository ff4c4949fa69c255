/*
 * Once layout is done, works out how many list rows fit on screen and adds the footer only when
 * the playlist is longer than that.
 */
package com.mivorio.dev83089.app86605;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

final class ListHeightMeasurer implements ViewTreeObserver.OnGlobalLayoutListener {
	final Audio10927 activity;
	
	ListHeightMeasurer( Audio10927 activity ) {
		this.activity = activity;
	}
	
	@Override
	public final void onGlobalLayout() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		if( activity.playlist != null ) {
		    activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		    TypedValue tv = new TypedValue();
	        activity.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
	        float px = tv.getDimension(outMetrics);
	        int rowHeight = (int) px;
	        if( rowHeight > 0 ) {
	            // expand when the playlist holds more rows than fit on screen
	            int expandedSize = 1 + (activity.getListView().getMeasuredHeight()/rowHeight);
	            if( activity.playlist.getCount() > 5 && activity.playlist.getCount() > expandedSize )
	            	activity.addAdFooter();
	        }
	        // The listener removes itself only when a playlist exists. Otherwise it stays attached
	        // and runs again on the next layout.
	        activity.getListView().getViewTreeObserver().removeGlobalOnLayoutListener( this );
			
		}
	}

}
