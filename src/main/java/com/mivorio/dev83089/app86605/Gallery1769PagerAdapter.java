/*
 * Supplies the gallery pager with one PhotoViewerFragment per entry in the photo_files array and
 * remembers the fragments it has handed out. The page count, file name, title and caption all come
 * from parallel string arrays read by position, so the arrays must match in length and order.
 * instantiateItem records each fragment in a map of weak references keyed by position.
 * getCachedFragment reads that map for other code, and destroyItem clears the entry.
 */
package com.mivorio.dev83089.app86605;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter class for the pager in the gallery views. Keeps weak references to the instantiated
 * fragments so they can be reached later.
 */
public final class Gallery1769PagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    final Gallery1769 gallery;
    /**
     * Keys are Integer page positions and values are WeakReferences to fragments. Because the map
     * uses raw types, every read needs a cast.
     */
    private Map fragmentRefs = new HashMap();

    public Gallery1769PagerAdapter(Gallery1769 gallery, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.gallery = gallery;
    }

    @Override
    public int getCount() {
        Resources resources = gallery.getResources();
        // The count is read from resources on each call rather than stored.
        return resources.getStringArray(R.array.Gallery1769_photo_files).length;
    }

    /**
     * Returns null both for a position never instantiated and for one whose reference was cleared
     * or collected.
     */
    public Fragment getCachedFragment(int position) {
        WeakReference ref = (WeakReference) fragmentRefs.get(Integer.valueOf(position));
        return ref != null ? (Fragment)ref.get() : null;
    }

    @Override
    public Fragment getItem(int position) {
        PhotoViewerFragment result = null;
        Resources resources = gallery.getResources();
        if (resources != null) {
            final String[] fileNames = resources.getStringArray(R.array.Gallery1769_photo_files);
            final String[] photoTitles = resources.getStringArray(R.array.Gallery1769_photo_titles);
            final String[] photoCaptions = resources.getStringArray(R.array.Gallery1769_photo_captions);
            if (fileNames != null && photoTitles != null && photoCaptions != null) {
                // The path is a fixed asset folder plus the file name. Each new fragment takes the
                // gallery's current caption flag and its captionPrefs, so pages built after a
                // toggle start in the new state.
                result = PhotoViewerFragment.newInstance("Gallery1769/gallery_86605_83089_1769/" + fileNames[position],
                        photoTitles[position],
                        photoCaptions[position],
                        gallery.captionVisible,
                        gallery.captionPrefs);
            }
        }

        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Only the reference is cleared; the map entry stays, so getCachedFragment returns null
        // here until instantiateItem stores a fresh one.
        WeakReference weakRef = (WeakReference) fragmentRefs.get(Integer.valueOf(position));
        if (weakRef != null) {
            weakRef.clear();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Object result = super.instantiateItem(container, position);

        if (result != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) result;
            // Save instantiated fragment
            WeakReference weakRef = (WeakReference) fragmentRefs.get(Integer.valueOf(position));
            // Any older reference for this position is cleared before a new WeakReference replaces
            // it.
            if (weakRef != null) {
                weakRef.clear();
            }
            fragmentRefs.put(Integer.valueOf(position), new WeakReference(fragment));
        }

        return result;
    }

}
