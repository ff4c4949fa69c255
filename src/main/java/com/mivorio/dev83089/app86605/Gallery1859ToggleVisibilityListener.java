/*
 * Flips the gallery's caption setting from the menu and applies the new value to every page the
 * pager adapter still holds in memory.
 */
package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

final class Gallery1859ToggleVisibilityListener implements MenuItem.OnMenuItemClickListener {
    final Gallery1859 gallery;

    Gallery1859ToggleVisibilityListener(Gallery1859 gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        gallery.captionVisible = !gallery.captionVisible;
        int current = gallery.pager.getCurrentItem();
        // The current page goes through updatePage; other cached pages get false as the second
        // argument, and collected ones, which return null, are skipped.
        Gallery1859.updatePage(gallery, current, gallery.captionVisible);
        for (int i = 0; i < gallery.pagerAdapter.getCount(); i++) {
            PhotoViewerFragment photoFrag = (PhotoViewerFragment) gallery.pagerAdapter.getCachedFragment(i);
            if (i != current && photoFrag != null) {
                photoFrag.setCaptionVisible(gallery.captionVisible, false);
            }
        }
        return true;
    }
}
