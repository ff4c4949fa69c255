/*
 * Handles the share menu item by building a share intent for the pager's current photo and
 * starting it when one is returned.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.MenuItem;

final class Gallery1857ShareClickListener implements MenuItem.OnMenuItemClickListener {

    final Gallery1857 gallery;

    Gallery1857ShareClickListener(Gallery1857 gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // instantiateItem returns the current page's fragment, creating it if needed, and sharing
        // proceeds only when a fragment exists.
        final PhotoViewerFragment photoFrag = (PhotoViewerFragment) gallery.pagerAdapter
                .instantiateItem(gallery.photoPager, gallery.photoPager.getCurrentItem());
        if (photoFrag != null) {
            final Intent shareIntent = gallery
                    .createShareIntent(gallery.photoPager.getCurrentItem());
            if (shareIntent != null) {
                gallery.startActivity(shareIntent);
            }
        }
        return true;
    }
}
