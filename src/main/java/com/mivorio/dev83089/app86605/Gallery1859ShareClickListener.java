/*
 * Handles the share menu item by building a share intent for the pager's current photo and
 * starting it when one is returned.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.MenuItem;

final class Gallery1859ShareClickListener implements MenuItem.OnMenuItemClickListener {

    final Gallery1859 gallery;

    Gallery1859ShareClickListener(Gallery1859 gallery) {
        this.gallery = gallery;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // instantiateItem returns the current page's fragment, creating it if needed, and sharing
        // proceeds only when a fragment exists.
        final PhotoViewerFragment photoFrag = (PhotoViewerFragment) gallery.pagerAdapter
                .instantiateItem(gallery.pager, gallery.pager.getCurrentItem());
        if (photoFrag != null) {
            final Intent shareIntent = gallery
                    .createShareIntent(gallery.pager.getCurrentItem());
            if (shareIntent != null) {
                gallery.startActivity(shareIntent);
            }
        }
        return true;
    }
}
