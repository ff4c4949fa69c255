/*
 * Shares the photo on the current pager page. instantiateItem returns, or builds, that page's
 * fragment. When one exists, the gallery's share intent for the same position is started if it is
 * not null. Returning true marks the click as consumed.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Starts the intent built for the photo shown in the pager.
 */
final class Gallery1810ShareClickListener implements MenuItem.OnMenuItemClickListener {
    final Gallery1810 gallery;

    Gallery1810ShareClickListener(Gallery1810 gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // get current item fragment
        PhotoViewerFragment photoFrag = (PhotoViewerFragment)gallery.pagerAdapter.instantiateItem(gallery.pager, gallery.pager.getCurrentItem());

        if (photoFrag != null) {
            Intent intent = gallery.createShareIntent(gallery.pager.getCurrentItem());

            if (intent != null) {
                gallery.startActivity(intent);
            }
        }

        return true;
    }
}
