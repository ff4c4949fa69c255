/*
 * Callback for scale updates; returning true makes the detector take the current event as its new
 * reference.
 */
package com.mivorio.dev83089.app86605;

public interface PinchListener {
    boolean onScale(PinchGestureDetector detector);
}
