package com.mivorio.dev83089.app86605;

final class ImageViewSetRunnable implements Runnable
{
    final boolean animate;
    final BitmapSource source;
    final ImageViewTouchBase view;

    ImageViewSetRunnable(ImageViewTouchBase view_, BitmapSource bitmapSource_, boolean animate_)
    {
        view = view_;
        source = bitmapSource_;
        animate = animate_;
    }

    @Override
    public final void run()
    {
        // Bitmap and rotation are read from the source when this runs, not when it is posted.
        view.setImageSource(source.getBitmap(), source.getRotation(), animate);
    }
}
