/*
 * Flips the gallery's caption setting from the menu and applies the new value to every page the
 * pager adapter still holds in memory.
 */
package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

final class Gallery1854ToggleVisibilityListener implements MenuItem.OnMenuItemClickListener {
    final Gallery1854 gallery;

    Gallery1854ToggleVisibilityListener(Gallery1854 gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        gallery.captionVisible = !gallery.captionVisible;
        int current = gallery.photoPager.getCurrentItem();
        // The current page is updated through the gallery's helper; other cached pages get false
        // as the second argument, and collected ones, which return null, are skipped.
        Gallery1854.setPhotoCaption(gallery, current, gallery.captionVisible);
        for (int i = 0; i < gallery.pagerAdapter.getCount(); i++) {
            PhotoViewerFragment photoFrag = (PhotoViewerFragment) gallery.pagerAdapter.getCachedFragment(i);
            if (i != current && photoFrag != null) {
                photoFrag.setCaptionVisible(gallery.captionVisible, false);
            }
        }
        return true;
    }
}
