package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads images from app assets on one worker thread and delivers them on the creating thread's
 * handler.
 */
public class ImageLoader {
    static final String TAG = ImageLoader.class.getName();

    /**
     * Cache to hold images that have already been loaded.
     */
    final BitmapCache cache;

    /**
     * A queue that is used to hold images that need to be loaded.
     */
    final ArrayList queue;

    /**
     * Handler used to post results back to the thread that created this loader.
     */
    final Handler handler = new Handler();

    private final LoaderRunnable loaderRunnable = new LoaderRunnable(this);

    /**
     * Context to use when loading bitmaps.
     */
    WeakReference contextRef = null;

    /**
     * Thread that loads the images for us asynchronously.
     */
    private Thread thread = new Thread(loaderRunnable);
    boolean working;

    private ImageLoader(final BitmapCache cache, final Context context) {
        this.cache = cache;
        this.queue = new ArrayList();
        // A weak reference, so a queued load does not keep the context alive; a load finds it
        // collected and is skipped.
        contextRef = new WeakReference(context);
    }

    public static ImageLoader create(final Context context) {
        return new ImageLoader(new MemoryBitmapCache(), context);
    }

    /**
     * Returns a drawable at once on a cache hit; otherwise queues the request, returns null and
     * delivers later.
     */
    public final BitmapDrawable load(final String url, final ImageLoadCallback callback) {
        if (cache.contains(url)) {
            final Bitmap bitmap = cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }
        final ImageRequest request = new ImageRequest(this);
        request.url = url;
        request.callback = callback;
        // A thread can start only once, so a finished worker is replaced with a new one over the
        // same runnable. The worker gives up under the queue's lock, so a request added as it
        // ends is never left behind.
        synchronized (queue) {
            queue.add(request);
            if (!working) {
                working = true;
                thread = new Thread(loaderRunnable);
                thread.start();
            }
        }
        return null;
    }
}
