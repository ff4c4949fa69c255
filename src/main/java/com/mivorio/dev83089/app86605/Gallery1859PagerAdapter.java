/*
 * Supplies the photo pager with one PhotoViewerFragment per entry in the gallery's file array.
 * Each fragment gets its path plus the title and caption at the same index, along with the
 * gallery's current caption setting and ad manager. Alongside the base adapter's own state
 * handling, it keeps a position-keyed map of weak references to the fragments it has instantiated.
 * Callers such as the caption toggle can reach live pages through getCachedFragment without
 * keeping them alive, and destroyItem clears the reference when a page is torn down.
 */
package com.mivorio.dev83089.app86605;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery1859PagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    
    final Gallery1859 gallery;

    /**
     * Keys are boxed positions and values are WeakReferences; entries are cleared but never
     * removed, so a lookup can find a reference whose get() returns null.
     */
    private Map fragmentCache = new HashMap();

    public Gallery1859PagerAdapter(Gallery1859 gallery, FragmentManager fm) {
        super(fm);
        this.gallery = gallery;
    }

    @Override
    public final int getCount() {
        // Get the current gallery resources
        final Resources activityRes = gallery.getResources();
        // Get the string array of the selected gallery (photo_files)
        final String[] paths = activityRes
                .getStringArray(R.array.Gallery1859_photo_files);
        return paths.length;
    }

    public final Fragment getCachedFragment(int pos) {
        final WeakReference ref = (WeakReference) fragmentCache.get(pos);
        return (ref != null) ? (Fragment) ref.get() : null;
    }

    @Override
    public final Fragment getItem(int pos) {
        PhotoViewerFragment photoFrag = null;

        // Get the current gallery resources
        final Resources activityRes = gallery.getResources();

        if (activityRes != null) {
            // Get the string arrays 
            final String[] paths = activityRes
                    .getStringArray(R.array.Gallery1859_photo_files);
            final String[] titles = activityRes
                    .getStringArray(R.array.Gallery1859_photo_titles);
            final String[] captions = activityRes
                    .getStringArray(R.array.Gallery1859_photo_captions);
            // The title and caption arrays are indexed by pos just like the file array, whose
            // length sets getCount, so each needs at least as many entries; if resources or any
            // array is missing, null is returned.
            if (paths != null && titles != null && captions != null) {
                photoFrag = PhotoViewerFragment.newInstance(
                        "Gallery1859/gallery_86605_83089_1859/" + paths[pos],
                        titles[pos], captions[pos], gallery.captionVisible,
                        gallery.adManager);
            }
        }
        return photoFrag;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,
            Object object) {
        super.destroyItem(container, position, object);
        // Clear out our reference as well.
        final WeakReference ref = (WeakReference) fragmentCache.get(position);
        if (ref != null) {
            ref.clear();
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final Object item = super.instantiateItem(container, position);
        if (item != null) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) item;
            final WeakReference ref = (WeakReference) fragmentCache.get(position);
            if (ref != null) {
                ref.clear();
            }
            // The base class may hand back a fragment it already holds without calling getItem, so
            // the map is refreshed on every call.
            fragmentCache.put(position, new WeakReference(fragment));
        }
        return item;
    }
}
