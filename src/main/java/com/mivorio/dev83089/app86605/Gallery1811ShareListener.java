/*
 * Share menu action. It fetches the current page's fragment from the pager adapter and, if there
 * is one, starts the intent that createShareIntent builds for the current position. A null intent
 * is skipped, and the click is always reported as handled.
 */
package com.mivorio.dev83089.app86605;

import android.content.Intent;
import android.view.MenuItem;

final class Gallery1811ShareListener implements MenuItem.OnMenuItemClickListener {
   final Gallery1811 gallery;

   Gallery1811ShareListener(Gallery1811 activity) {
      this.gallery = activity;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      // instantiateItem returns the page's existing fragment, or creates one through getItem, and
      // also refreshes the adapter's weak reference for that position.
      PhotoViewerFragment currentPage = (PhotoViewerFragment)this.gallery.pagerAdapter.instantiateItem(this.gallery.viewPager, this.gallery.viewPager.getCurrentItem());
      if(currentPage != null) {
         Intent i = this.gallery.createShareIntent(this.gallery.viewPager.getCurrentItem());
         if(i != null) {
            this.gallery.startActivity(i);
         }
      }

      return true;
   }
}
