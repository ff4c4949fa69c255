/*
 * Pinch listener that accepts every scale update by returning true.
 */
package com.mivorio.dev83089.app86605;

public class DefaultPinchListener implements PinchListener {
    @Override
    public boolean onScale(PinchGestureDetector detector) {
        return true;
    }
}
