/*
 * Menu click handler that asks the gallery for a share intent for the pager's current page and
 * starts it only when one is built. It returns true on every path, so the click counts as handled
 * even when nothing starts.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.MenuItem;

/**
 * Starts the intent built for the photo shown in the pager.
 */
final class Gallery1761IntentMenuListener implements MenuItem.OnMenuItemClickListener {
    final Gallery1761 gallery;

    Gallery1761IntentMenuListener(Gallery1761 gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // get current item fragment
        PhotoViewerFragment photoFrag = (PhotoViewerFragment)gallery.pagerAdapter.instantiateItem(gallery.pager, gallery.pager.getCurrentItem());

        // instantiateItem on the current position returns that page's fragment and refreshes the
        // adapter's weak-reference entry; a null fragment skips the intent.
        if (photoFrag != null) {
            Intent intent = gallery.createShareIntent(gallery.pager.getCurrentItem());

            if (intent != null) {
                gallery.startActivity(intent);
            }
        }

        return true;
    }
}
