/*
 * Supplies the Gallery1759 view pager with one PhotoViewerFragment per entry of the photo file
 * array, built from the title and caption at the same position plus the gallery's caption flag and
 * loader. It also keeps a map from position to weak references of the fragments it has
 * instantiated. instantiateItem records each entry and destroyItem clears it, so
 * getExistingFragment can reach live pages without keeping them in memory.
 */
package com.mivorio.dev83089.app86605;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery1759PagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	final Gallery1759 gallery;
	/**
	 * Raw map from Integer position to WeakReference of a page fragment; destroyed pages have
	 * their reference cleared, not removed.
	 */
	private Map fragmentRefs;

	public Gallery1759PagerAdapter(Gallery1759 parentGallery,
			android.support.v4.app.FragmentManager fm) {
		super(fm);
        fragmentRefs = new HashMap();
        gallery = parentGallery;
	}

	@Override
	public final int getCount() {
		// Page count is the length of the photo file array, read again from resources on every
		// call.
		Resources res = gallery.getResources();
        String[] photoFiles = res.getStringArray(
           R.array.Gallery1759_photo_files);
        int photoCount = photoFiles.length;
        return photoCount;
	}

    /**
     * Returns null for a position that was never instantiated, has been destroyed, or whose
     * fragment was garbage collected.
     */
    public final Fragment getExistingFragment(int position) {
        Fragment result = null;
        WeakReference<Fragment> fragRef = 
            (WeakReference<Fragment>)fragmentRefs.get(position);
        if (fragRef != null) {
            result = fragRef.get(); 
        }
        return result;
    }

	@Override
	public final Fragment getItem(int position) {
        Fragment result = null;
        
        Resources res = gallery.getResources();
        if (res != null) {
            String[] photoFiles = res.getStringArray(
               R.array.Gallery1759_photo_files);
            String[] photoTitles = res.getStringArray(
               R.array.Gallery1759_photo_titles);
            String[] photoCaptions = res.getStringArray(
               R.array.Gallery1759_photo_captions);
            
            // Titles and captions are indexed by the file position, so each array needs at least
            // as many entries as the file array, or indexing throws.
            if (photoFiles != null && photoTitles != null &&
                photoCaptions != null) {
            	// A file entry "p1.jpg" becomes "Gallery1759/gallery_86605_83089_1759/p1.jpg".
            	String file = "Gallery1759/gallery_86605_83089_1759/" + photoFiles[position];
            	String title = photoTitles[position];
            	String caption = photoCaptions[position];
                result = PhotoViewerFragment.newInstance(file, title, caption,
                        gallery.captionVisible, gallery.loader);
            }
        }
        return result;
	}

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Tell adapter to destroy the item
        super.destroyItem(container, position, object);
        WeakReference<PhotoViewerFragment> fragRef = (WeakReference<PhotoViewerFragment>)
        		fragmentRefs.get(position);
        if (fragRef != null) {
            // After clearing, getExistingFragment returns null for this position, although the map
            // entry remains.
            fragRef.clear();
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The result is cast to PhotoViewerFragment, so getItem must only produce that type.
        Object result = super.instantiateItem(container, position);
        if (result != null) {
            // This will be a fragment object
            PhotoViewerFragment pvf = (PhotoViewerFragment)result;
            WeakReference<PhotoViewerFragment> fragRef = (WeakReference<PhotoViewerFragment>)
            		fragmentRefs.get(position);
            if (fragRef != null) {
                // Any older reference for this position is cleared before the new one replaces it.
                fragRef.clear();
            }
            fragmentRefs.put(position,
                    new WeakReference<PhotoViewerFragment>(pvf));
        }
        return result;
    }

}
