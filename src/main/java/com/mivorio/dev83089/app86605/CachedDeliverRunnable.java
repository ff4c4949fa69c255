/*
 * Delivers an already cached bitmap to a request's callback when run on the loader's handler,
 * reading the cache again at that moment.
 */
package com.mivorio.dev83089.app86605;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class CachedDeliverRunnable implements Runnable {
    final LoaderRunnable runner;
    final ImageRequest request;

    CachedDeliverRunnable(final LoaderRunnable runner, final ImageRequest request) {
        this.runner = runner;
        this.request = request;
    }

    @Override
    public final void run() {
        if (request.callback != null) {
            final Bitmap bitmap = runner.loader.cache.get(request.url);
            // The entry may have been cleared since the worker checked it, and a cleared entry
            // gives no callback rather than a drawable around null.
            if (bitmap != null) {
                request.callback.onImageLoaded(new BitmapDrawable(bitmap));
            }
        }
    }
}
