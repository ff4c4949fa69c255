/*
 * Worker body for the image loader's background thread. It drains the shared request queue one
 * item at a time. A cached hit is served by posting a cached delivery. Otherwise the URL is opened
 * as an asset path, decoded, cached and posted back through the loader's handler. The loop ends,
 * clearing the loader's working flag, only when the queue is found empty under the queue's lock.
 */
package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

final class LoaderRunnable implements Runnable {
    LoaderRunnable(final ImageLoader owner) {
        super();
        loader = owner;
    }

    final ImageLoader loader;

    @Override
    public final void run() {
        synchronized (this) {
            while (true) {
                final ImageRequest request;
                synchronized (loader.queue) {
                    // Clearing working inside the same lock that load() takes means a request
                    // queued now is either seen here or starts a new thread.
                    if (loader.queue.isEmpty()) {
                        loader.working = false;
                        break;
                    }
                    request = (ImageRequest) loader.queue.remove(0);
                }
                if (loader.cache.contains(request.url) && loader.cache.get(request.url) != null) {
                    loader.handler.post(new CachedDeliverRunnable(this, request));
                    continue;
                }
                // If the context has been collected, the request is dropped without a callback.
                final Context context = loader.contextRef != null ? (Context) loader.contextRef.get() : null;
                if (context != null) {
                    try (InputStream in = context.getResources().getAssets().open(request.url)) {
                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), in);
                        // The bitmap is cached before delivery, so later loads of the same URL
                        // return at once.
                        loader.cache.put(request.url, drawable.getBitmap());
                        loader.handler.post(new DeliverRunnable(this, request, drawable));
                    } catch (IOException e) {
                        // Failed to load the image, move on to the next request
                    }
                }
            }
        }
    }
}
