/*
 * Keeps bitmaps in a map through soft references, so the garbage collector may clear a bitmap
 * under memory pressure while its key stays.
 */
package com.mivorio.dev83089.app86605;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class MemoryBitmapCache implements BitmapCache {
    private final HashMap map = new HashMap();

    @Override
    public final Bitmap get(final String url) {
        // Returns null once the bitmap has been cleared; a missing key makes the dereference
        // throw, so contains must be true first.
        return (Bitmap) ((SoftReference) map.get(url)).get();
    }

    @Override
    public final boolean contains(final String url) {
        return map.containsKey(url);
    }

    @Override
    public final void put(final String url, final Bitmap bitmap) {
        map.put(url, new SoftReference(bitmap));
    }
}
