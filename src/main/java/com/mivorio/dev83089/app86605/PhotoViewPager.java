package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The pager of the full-screen photo pages. */
public class PhotoViewPager extends ViewPager
{
	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// drops the zoom of the pages that are not current and redraws the pager
	void j()
	{
		// With padding 0, item 2, width 480 and margin 20, the current page starts at 1000.
		int currentLeft = getPaddingLeft() + getCurrentItem() * (getWidth() + getPageMargin());
		for (int i = 0; i < getChildCount(); i++)
		{
			View page = getChildAt(i);
			ImageViewTouch photo = (ImageViewTouch) page.findViewById(R.id.photo);
			// Pages without a photo view, and the current page, keep their zoom.
			if (photo != null && page.getLeft() != currentLeft)
				photo.resetZoom();
		}
		invalidate();
	}
}
