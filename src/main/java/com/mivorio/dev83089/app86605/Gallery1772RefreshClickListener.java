/*
 * Flips the gallery's shared captionVisible flag. It applies the new value to the current page
 * through updateFragment with true as the last argument, then to every other page still in the
 * adapter's weak cache with false. Pages not in the cache pick up the flag when getItem builds
 * them.
 */
package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

/**
 * Toggles the caption visibility and applies it to the current page and the cached fragments.
 */
final class Gallery1772RefreshClickListener implements MenuItem.OnMenuItemClickListener {
    final Gallery1772 gallery;

    Gallery1772RefreshClickListener(Gallery1772 gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        gallery.captionVisible = !gallery.captionVisible;

        int pagePos = gallery.pager.getCurrentItem();
        gallery.updateFragment(pagePos, gallery.captionVisible, true);

        for (int i = 0; i < gallery.pagerAdapter.getCount(); i++) {
            PhotoViewerFragment photoFrag = (PhotoViewerFragment) gallery.pagerAdapter.getCachedFragment(i);
            if (i != pagePos && photoFrag != null) {
                photoFrag.setCaptionVisible(gallery.captionVisible, false);
            }
        }
        return true;
    }
}
