/*
 * Hands a freshly decoded drawable to a request's callback when run on the loader's handler.
 */
package com.mivorio.dev83089.app86605;

import android.graphics.drawable.BitmapDrawable;

final class DeliverRunnable implements Runnable {
    final BitmapDrawable drawable;
    final LoaderRunnable runner;
    final ImageRequest request;

    DeliverRunnable(final LoaderRunnable runner, final ImageRequest request, final BitmapDrawable drawable) {
        this.runner = runner;
        this.request = request;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // A null callback is allowed; the load then only fills the cache, since the worker stores
        // the bitmap before posting this.
        if (request.callback != null) {
            request.callback.onImageLoaded(drawable);
        }
    }
}
