/*
 * Supplies a view pager with one photo-viewer fragment per entry in the gallery's photo-file
 * array, and tracks live fragments by position through weak references. instantiateItem records
 * each fragment the base class returns, and destroyItem clears that record. getCachedFragment,
 * used by the caption toggle, reaches a page's fragment without keeping it in memory.
 */
package com.mivorio.dev83089.app86605;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery1851PagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
   final Gallery1851 gallery;
   /**
    * Maps a position to a WeakReference to its fragment. Entries are cleared but never removed, so
    * a lookup may find an empty reference.
    */
   private Map fragmentRefs;

   public Gallery1851PagerAdapter(Gallery1851 activity, android.support.v4.app.FragmentManager fm) {
      super(fm);
      this.fragmentRefs = new HashMap();
      this.gallery = activity;
   }

   @Override
   public final int getCount() {
      // The page count is the length of the photo-file array, read again from resources on each
      // call.
      return this.gallery.getResources().getStringArray(R.array.Gallery1851_photo_files).length;
   }

   /**
    * Returns null when no fragment was recorded for the position, when destroyItem has cleared it,
    * or when it has been garbage-collected.
    */
   public final Fragment getCachedFragment(int position) {
      WeakReference fragmentRef = (WeakReference)this.fragmentRefs.get(Integer.valueOf(position));
      return fragmentRef != null?(Fragment)fragmentRef.get():null;
   }

   @Override
   public final Fragment getItem(int position) {
      PhotoViewerFragment newFragment = null;
      Resources resources = this.gallery.getResources();
      if(resources != null) {
         String[] photoFiles = resources.getStringArray(R.array.Gallery1851_photo_files);
         String[] photoTitles = resources.getStringArray(R.array.Gallery1851_photo_titles);
         String[] photoCaptions = resources.getStringArray(R.array.Gallery1851_photo_captions);
         // Titles and captions use the same index as files, so each array needs at least as many
         // entries as the file array, or this throws.
         if(photoFiles != null && photoTitles != null && photoCaptions != null) {
            // The caption flag and activityHelper are read from the gallery when the fragment is
            // created.
            newFragment = PhotoViewerFragment.newInstance("Gallery1851/gallery_86605_83089_1851/" + photoFiles[position], photoTitles[position], photoCaptions[position], this.gallery.captionVisible, this.gallery.activityHelper);
         }
      }

      return newFragment;
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      super.destroyItem(container, position, object);
      WeakReference fragRef = (WeakReference)this.fragmentRefs.get(Integer.valueOf(position));
      if(fragRef != null) {
         fragRef.clear();
      }

   }

   @Override
   public final Object instantiateItem(ViewGroup container, int position) {
      Object object = super.instantiateItem(container, position);
      if(object != null) {
         // The cast assumes every page is a PhotoViewerFragment, which is what getItem creates.
         PhotoViewerFragment fragment = (PhotoViewerFragment)object;
         WeakReference fragRef = (WeakReference)this.fragmentRefs.get(Integer.valueOf(position));
         // Any older reference for this position is cleared before a fresh one replaces it.
         if(fragRef != null) {
            fragRef.clear();
         }

         fragRef = new WeakReference(fragment);
         this.fragmentRefs.put(Integer.valueOf(position), fragRef);
      }

      return object;
   }
}
