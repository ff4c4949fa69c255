package com.mivorio.dev83089.app86605;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Delivers a loaded thumbnail to its ImageView, but only if the view still waits for the same
 * file.
 */
public final class ThumbnailLoadRequest implements ImageLoadCallback
{
    private final String url;
    private final SoftReference viewRef;

    public ThumbnailLoadRequest(ImageView thumbnail, String filename)
    {
        // A soft reference lets the view be reclaimed under memory pressure while a load is still
        // pending.
        viewRef = new SoftReference(thumbnail);
        url = filename;
    }

    @Override
    public final void onImageLoaded(BitmapDrawable drawable)
    {
        // set thumbnail only if loaded url matches the
        // currently bound url
        ImageView thumbnail = (ImageView)viewRef.get();
        if (thumbnail == null) return;

        Object urlTag = thumbnail.getTag();
        // A null tag means the view was already filled, so this late image is dropped.
        if ( (urlTag == null) || !(urlTag instanceof String) ) { return; }

        String urlString = (String)urlTag;

        boolean equal = true;
        // Comparison ignores case, so names that differ only in letter case count as the same
        // file.
        if (urlString != null) { equal = urlString.equalsIgnoreCase(url); }

        if (equal)
        {
          thumbnail.setImageDrawable(drawable);
          // once our thumbnail is set, clear the tag that marks
          // it as still waiting for its image
          thumbnail.setTag(null);
        }
    }
}
