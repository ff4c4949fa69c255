/*
 * Menu handler that flips the gallery's shared captionVisible flag and applies it to the current
 * page through onCaptionVisibilityChanged. It then passes the flag to every other fragment the
 * adapter still holds.
 */
package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

final class Gallery1759VisibilityToggleListener implements
		MenuItem.OnMenuItemClickListener {
	
	final Gallery1759 gallery;
	
	Gallery1759VisibilityToggleListener(Gallery1759 parentGallery) {
		gallery = parentGallery;
	}
	
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        gallery.captionVisible = !gallery.captionVisible;
        // Remember the last current item
        int currentPagerItem = gallery.viewPager.getCurrentItem();
        gallery.onCaptionVisibilityChanged(currentPagerItem, gallery.captionVisible);
        // Propagate visibility changes to all other fragments.
        for (int i = 0; i < gallery.pagerAdapter.getCount(); i++) {
            PhotoViewerFragment photoFrag = (PhotoViewerFragment)
                    gallery.pagerAdapter.getExistingFragment(i);
            // Pages without a live fragment are skipped; getItem passes the current captionVisible
            // to any fragment it builds later.
            if (i != currentPagerItem && photoFrag != null) {
                photoFrag.setCaptionVisible(gallery.captionVisible, false);
            }
        }
        return true;
    }

}
