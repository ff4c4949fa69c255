/*
 * Receives a loaded image, called through the loader's handler rather than on the worker thread.
 */
package com.mivorio.dev83089.app86605;

import android.graphics.drawable.BitmapDrawable;

public interface ImageLoadCallback {
    void onImageLoaded(BitmapDrawable drawable);
}
