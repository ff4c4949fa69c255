/*
 * Menu handler that builds an intent for the photo on the pager's current page and starts it. The
 * start is skipped when the gallery returns no intent, and the click is always reported as
 * consumed.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.MenuItem;

final class Gallery1873IntentMenuListener implements MenuItem.OnMenuItemClickListener
{
    final Gallery1873 gallery;

    Gallery1873IntentMenuListener(Gallery1873 gallery)
    {
        this.gallery = gallery;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        // instantiateItem returns the page's fragment, and a null result stops the action.
        PhotoViewerFragment frag = (PhotoViewerFragment)gallery.pagerAdapter.instantiateItem(gallery.viewPager, gallery.viewPager.getCurrentItem());

        if (frag != null)
        {
            Intent intent = gallery.createPhotoIntent(gallery.viewPager.getCurrentItem());

            if (intent != null)
            {
                gallery.startActivity(intent);
            }
        }

        return true;
    }
}
