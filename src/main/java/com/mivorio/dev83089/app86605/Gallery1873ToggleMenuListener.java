package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

final class Gallery1873ToggleMenuListener implements MenuItem.OnMenuItemClickListener
{
    final Gallery1873 gallery;

    Gallery1873ToggleMenuListener(Gallery1873 gallery)
    {
        this.gallery = gallery;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        // The flag is flipped before any page is touched, so every page gets the same new value.
        gallery.infoVisible = !gallery.infoVisible;

        // update the current page first
        int currFragPos = gallery.viewPager.getCurrentItem();
        gallery.setPageInfoVisible(currFragPos, gallery.infoVisible);

        // then every other page that is still alive
        for (int i = 0; i < gallery.pagerAdapter.getCount(); i++)
        {
            // the current screen is already dealt with
            PhotoViewerFragment photoFrag = 
              (PhotoViewerFragment)gallery.pagerAdapter.getExistingFragment(i);

            // Positions whose fragment was never built or has been collected return null and are
            // skipped. Such pages take infoVisible when the adapter creates them again.
            if ( (i != currFragPos) && (photoFrag != null) )
            {

                photoFrag.setCaptionVisible(gallery.infoVisible, false);
            }
        }


        return true;
    }
}
