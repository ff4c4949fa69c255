/*
 * Pager adapter whose pages are PhotoViewerFragments, each built from the same index of the photo
 * file, title and caption arrays, plus the gallery's current caption visibility and display
 * option. Beside the state-saving base class, it keeps a map from position to a weak reference to
 * the fragment last instantiated there. getExistingFragment uses that map to reach live pages
 * without keeping them alive. destroyItem clears the reference but leaves the map entry in place.
 */
package com.mivorio.dev83089.app86605;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery1873PagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
    final Gallery1873 gallery;
    /**
     * Maps an Integer position to a WeakReference to a PhotoViewerFragment; entries are replaced
     * but never removed.
     */
    private Map fragmentCache;

    public Gallery1873PagerAdapter(Gallery1873 gallery, android.support.v4.app.FragmentManager fm)
    {
        super(fm);
        this.fragmentCache = new HashMap();
        this.gallery = gallery;
    }

    @Override
    public final int getCount()
    {
        // The count follows the file array, and the title and caption arrays are indexed by the
        // same position, so each needs at least as many entries.
        return gallery.getResources().getStringArray(R.array.Gallery1873_photo_files).length;
    }

    
    public final Fragment getExistingFragment(int position)
    {
        Fragment fragment = null;

        WeakReference fragmentRef = (WeakReference)fragmentCache.get(Integer.valueOf(position));
        // The result is null when the position was never instantiated, its reference was cleared
        // by destroyItem, or the fragment has been collected.
        if (fragmentRef != null) { fragment = (Fragment)fragmentRef.get(); }

        return fragment;
    }

    @Override
    public final Fragment getItem(int position)
    {
        Fragment fragment = null;
        Resources resources = gallery.getResources();

        if (resources != null)
        {
            String[] photoFiles = resources.getStringArray(R.array.Gallery1873_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.Gallery1873_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.Gallery1873_photo_captions);

            if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
            {
                // Example: position 2 pairs the third file, the third title and the third caption.
                fragment = PhotoViewerFragment.newInstance("Gallery1873/gallery_86605_83089_1873/" +
                                                 photoFiles[position],
                                                 photoTitles[position], photoCaptions[position],
                                                 gallery.infoVisible, gallery.displayOption);
            }
        }

        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);

        Integer key = Integer.valueOf(position);
        // clear the cached reference if present
        WeakReference fragmentRef = (WeakReference)fragmentCache.get(key);

        if (fragmentRef != null)
        {
            fragmentRef.clear();
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        Object r = super.instantiateItem(container, position);

        if (r != null)
        {
            PhotoViewerFragment photoFrag = (PhotoViewerFragment)r;
            Integer key = Integer.valueOf(position);
            // clear the previous reference if present
            WeakReference fragmentRef = (WeakReference)fragmentCache.get(key);
            // The old reference is cleared before it is replaced by one to the fragment the base
            // class returned, which may be a restored instance rather than a new one.
            if (fragmentRef != null) { fragmentRef.clear(); }

            fragmentCache.put(key, new WeakReference(photoFrag));

        }

        return r;
    }
}
