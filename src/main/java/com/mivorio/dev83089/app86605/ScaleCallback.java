package com.mivorio.dev83089.app86605;

/**
 * Receives scale gestures as a scale factor and the focal point of the gesture.
 */
public interface ScaleCallback {
    /**
     * Returns whether the gesture was consumed.
     */
    boolean onScale(float factor, float focusX, float focusY);
}
