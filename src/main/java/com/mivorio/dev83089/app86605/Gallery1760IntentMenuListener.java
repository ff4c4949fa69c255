/*
 * Menu handler that starts the gallery's share intent for the page now shown in the pager, and
 * always reports the click as handled.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.MenuItem;

final class Gallery1760IntentMenuListener implements MenuItem.OnMenuItemClickListener {

	final Gallery1760 gallery;
	
	Gallery1760IntentMenuListener(Gallery1760 parentGallery) {
		gallery = parentGallery;
	}
	
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
        // instantiateItem yields the current page's fragment, creating it if needed; sharing goes
        // ahead only if that is non-null and createShareIntent returns an intent.
        PhotoViewerFragment currFrag = (PhotoViewerFragment)
        		gallery.pagerAdapter.instantiateItem(gallery.pager,
                                             gallery.pager.getCurrentItem());
        if (currFrag != null) {
            Intent intent = gallery.createShareIntent(gallery.pager.getCurrentItem());
            if (intent != null) {
                gallery.startActivity(intent);
            }
        }
        return true;
	}

}
