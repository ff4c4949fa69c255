/*
 * Deferred image change: when run, it reads the bitmap and rotation from the source at that moment
 * and passes them, with the reset flag, to the view.
 */
package com.mivorio.dev83089.app86605;

final class ImageViewSetRunnable implements Runnable
{
    final boolean reset;
    final BitmapSource source;
    final ImageViewTouchBase view;

    ImageViewSetRunnable(ImageViewTouchBase view, BitmapSource source, boolean reset)
    {
        this.view = view;
        this.source = source;
        this.reset = reset;
    }

    @Override
    public final void run()
    {
        view.setImageSource(source.getBitmap(), source.getRotation(), reset);
    }
}
