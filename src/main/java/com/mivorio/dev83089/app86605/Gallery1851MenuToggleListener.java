/*
 * Menu action that flips the gallery's caption visibility. The current page is updated through
 * updatePageCaption, then every other page whose fragment is still cached gets setCaptionVisible
 * with the new value. Pages with no live fragment pick up the flag later, because the pager
 * adapter passes captionVisible when it creates a fragment.
 */
package com.mivorio.dev83089.app86605;

import android.view.MenuItem;

final class Gallery1851MenuToggleListener implements MenuItem.OnMenuItemClickListener {
   final Gallery1851 gallery;

   Gallery1851MenuToggleListener(Gallery1851 activity) {
      this.gallery = activity;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      // The flag is written to the gallery first, so pages created later read the new value.
      boolean visible = !this.gallery.captionVisible;
      this.gallery.captionVisible = visible;
      int currentItem = this.gallery.viewPager.getCurrentItem();
      Gallery1851.updatePageCaption(this.gallery, currentItem, this.gallery.captionVisible);

      // The current page is handled above; bring the other cached pages in line
      for(int i = 0; i < this.gallery.pagerAdapter.getCount(); ++i) {
         PhotoViewerFragment photoFrag = (PhotoViewerFragment)this.gallery.pagerAdapter.getCachedFragment(i);
         if(i != currentItem && photoFrag != null) {
            photoFrag.setCaptionVisible(this.gallery.captionVisible, false);
         }
      }

      // The click is always reported as handled.
      return true;
   }
}
