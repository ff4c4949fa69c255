/*
 * Holds one pending image load: its URL, its callback and its owning loader.
 */
package com.mivorio.dev83089.app86605;

final class ImageRequest {
    public ImageLoadCallback callback;
    public String url;

    ImageRequest(final ImageLoader owner) {
        super();
        loader = owner;
    }

    final ImageLoader loader;
}
