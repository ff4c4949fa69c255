/*
 * Applies each pinch step to an ImageViewTouch. It multiplies the stored scaleFactor by the step,
 * clamps the result to between 0.9 and the maximum zoom, and zooms around the focus point.
 * Example: a scaleFactor of 2.0 and a step of 0.4 give 0.9.
 */
package com.mivorio.dev83089.app86605;

final class ImageViewScaleListener
    implements ScaleCallback
{
    final ImageViewTouch touchView;

    ImageViewScaleListener(ImageViewTouch touchView)
    {
        super();
        this.touchView = touchView;
    }

    @Override
    public final boolean onScale( float scaleFactor, float focusX, float focusY )
    {
        // Marks the view as pinched, which suppresses later long clicks.
        touchView.scaled = true;

        float scaledBitmapZoom =  touchView.scaleFactor * scaleFactor;
        // clamp between 0.9 and the maximum zoom
        scaledBitmapZoom = Math.min( touchView.getMaxZoom(), Math.max( scaledBitmapZoom, 0.9f ) );
        touchView.zoomTo( scaledBitmapZoom, focusX, focusY );
        touchView.scaleFactor = Math.min( touchView.getMaxZoom(), Math.max( scaledBitmapZoom, 0.9f ) );

        touchView.zoomDirection = 1;

        touchView.invalidate();

        return true;
    }
}
