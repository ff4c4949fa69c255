/*
 * Lookup-and-store contract for bitmaps keyed by URL, used by the image loader.
 */
package com.mivorio.dev83089.app86605;

import android.graphics.Bitmap;

public interface BitmapCache {
    Bitmap get(String url);

    boolean contains(String url);

    void put(String url, Bitmap bitmap);
}
