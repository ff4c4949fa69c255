package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

/**
 * Toggles the caption visibility and applies it to the current page and the cached fragments.
 */
final class Gallery1765VisibilityMenuListener implements MenuItem.OnMenuItemClickListener {
    final Gallery1765 gallery;

    Gallery1765VisibilityMenuListener(Gallery1765 gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Toggle preference
        gallery.captionVisible = !gallery.captionVisible;

        // Update caption layout visibilities
        int pagePos = gallery.pager.getCurrentItem();
        // The current page is updated directly, and the loop skips it.
        gallery.updateLayoutVisibility(pagePos, gallery.captionVisible);

        // Explicitly call visibility change on other fragments
        for (int i = 0; i < gallery.pagerAdapter.getCount(); i++) {

            // A position that was never instantiated, or was collected or destroyed, returns null.
            PhotoViewerFragment photoFrag = (PhotoViewerFragment) gallery.pagerAdapter.getCachedFragment(i);

            if (i != pagePos && photoFrag != null) {

                // This is applied with false, unlike the update to the current page.
                photoFrag.setCaptionVisible(gallery.captionVisible, false);
            }
        }

        // Returning true marks the click as handled.
        return true;
    }
}
