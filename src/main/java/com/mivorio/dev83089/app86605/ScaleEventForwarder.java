/*
 * Adapts a pinch detector's scale events to the owning handler's ScaleCallback, passing on the
 * factor and the focus point.
 */
package com.mivorio.dev83089.app86605;

/**
 * This class forwards events from the <code>PinchGestureDetector</code> to a <code>ScaleCallback</code>.
 *
 */
final class ScaleEventForwarder extends DefaultPinchListener {
    final PinchGestureHandler owner;

    ScaleEventForwarder(final PinchGestureHandler owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScale(final PinchGestureDetector detector) {
        // Both span reads are discarded; only the factor and the focus reach the callback.
        detector.getCurrentSpan();
        detector.getPreviousSpan();
        return owner.callback.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    }
}
