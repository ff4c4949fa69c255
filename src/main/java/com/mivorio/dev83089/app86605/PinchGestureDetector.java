package com.mivorio.dev83089.app86605;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 
 * Detects two-pointer pinch gestures, with support for allowing
 * gesture processing to happen when a touch begins in the edge slop region.
 *
 */
public final class PinchGestureDetector {

	private PinchListener listener;
    private float rightBound;
    private float bottomBound;
    private float edgeSlop;
    private boolean isEdgeGesture;
    private Context context;
    private float focusX;
    private float focusY;
    private boolean inProgress;
    private long timeDelta;
    private float currSpanX;
    private float currSpanY;
    private float prevSpanX;
    private float prevSpanY;
    private float currSpan;
    private float prevSpan;
    private float scaleFactor;
    private float currPressure;
    private float prevPressure;

    private MotionEvent currEvent;
    private MotionEvent prevEvent;

    /**
     * Estimates pointer 1's raw screen X by adding its local X to the offset between pointer 0's
     * local and raw X, so both pointers share one view-to-screen shift.
     */
    private static float getAdjustedX(MotionEvent event) {
        return event.getRawX() - event.getX() + event.getX(1);
    }

    /**
     * Same offset trick as getAdjustedX, applied to Y.
     */
    private static float getAdjustedY(MotionEvent event) {
        return event.getRawY() - event.getY() + event.getY(1);
    }
    
    /**
     * Captures the platform edge slop once; the screen bounds are recomputed on each
     * second-pointer down so rotation is picked up.
     */
    public PinchGestureDetector(Context context, PinchListener listener) {
    	ViewConfiguration configuration = ViewConfiguration.get(context);

    	this.context = context;
    	this.listener = listener;
        edgeSlop = configuration.getScaledEdgeSlop();
	}

    /**
     * Always returns true so the caller keeps receiving the rest of the stream. A pinch only
     * starts once two pointers are down and neither lies within edgeSlop of a screen edge.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        if (!inProgress) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                // Matches a pointer down carrying pointer index 0 or 1; a third or later pointer
                // going down is ignored.
                case MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):
                    if (event.getPointerCount() >= 2) {
                        DisplayMetrics metrics =
                            context.getResources().getDisplayMetrics();
                        rightBound = metrics.widthPixels - edgeSlop;
                        bottomBound = metrics.heightPixels - edgeSlop;

                        // Clears any earlier reference events before a new reference is taken from
                        // this event.
                        resetState();

                        currEvent = MotionEvent.obtain(event);
                        timeDelta = 0;
                        // Needs currEvent set first, because the spans are measured against it as
                        // the previous event.
                        updateEventState(event);

                        float edgeSlop = this.edgeSlop;
                        final boolean p0Edge = (event.getRawX() < edgeSlop ||
                                event.getRawY() < edgeSlop ||
                                event.getRawX() > rightBound ||
                                event.getRawY() > bottomBound);
                        final boolean p1Edge = (getAdjustedX(event) < edgeSlop ||
                                getAdjustedY(event) < edgeSlop ||
                                getAdjustedX(event) > rightBound ||
                                getAdjustedY(event) > bottomBound);

                        // With both pointers at the edge there is no usable focus, so -1 marks it;
                        // with one at the edge, the other pointer becomes the focus.
                        if (p0Edge && p1Edge) {
                            focusX = -1;
                            focusY = -1;
                            isEdgeGesture = true;
                        }
                        else if (p0Edge) {
                            focusX = event.getX(1);
                            focusY = event.getY(1);
                            isEdgeGesture = true;
                        }
                        else if (p1Edge) {
                            focusX = event.getX(0);
                            focusY = event.getY(0);
                            isEdgeGesture = true;
                        }
                        else {
                            inProgress = true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):
                    if (isEdgeGesture) {
                        // Index of the lifted pointer; the focus moves to the pointer that stays
                        // down.
                        final int skipIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                        focusX = event.getX(skipIndex == 0 ? 1 : 0);
                        focusY = event.getY(skipIndex == 0 ? 1 : 0);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A finger left alone after an edge pinch has no second pointer to check.
                    if (isEdgeGesture && event.getPointerCount() >= 2) {
                        float edgeSlop = this.edgeSlop;
                        float rightBound = this.rightBound;
                        float bottomBound = this.bottomBound;
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float adjX = getAdjustedX(event);
                        float adjY = getAdjustedY(event);

                        // Rechecks the edge region on every move so the pinch starts as soon as
                        // both pointers leave it.
                        final boolean p0Edge = (rawX < edgeSlop || rawY < edgeSlop ||
                                rawX > rightBound || rawY > bottomBound);
                        final boolean p1Edge = (adjX < edgeSlop || adjY < edgeSlop ||
                                adjX > rightBound || adjY > bottomBound);

                        if (p0Edge && p1Edge) {
                            focusX = -1;
                            focusY = -1;
                        }
                        else if (p0Edge) {
                            focusX = event.getX(1);
                            focusY = event.getY(1);
                        }
                        else if (p1Edge) {
                            focusX = event.getX(0);
                            focusY = event.getY(0);
                        }
                        else {
                            // Both pointers have left the edge region; start the gesture.
                            isEdgeGesture = false;
                            inProgress = true;
                        }
                    }
                    break;
            }
        } else {
            switch (action) {
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT):
                	// Takes the final spans and pressures before the focus is set and the state is
                	// cleared.
                	updateEventState(event);

                    final int skipIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    focusX = event.getX(skipIndex == 0 ? 1 : 0);
                    focusY = event.getY(skipIndex == 0 ? 1 : 0);
                    resetState();
                    break;

                case MotionEvent.ACTION_CANCEL:
                    resetState();
                    break;

                case MotionEvent.ACTION_MOVE:
                	updateEventState(event);
                    // Only report the change while the pressure ratio stays above the threshold.
                    if (currPressure / prevPressure > 0.67f) {
                        // Start a new reference event only if the listener accepted the update.
                        if (listener.onScale(this)) {
                            // currEvent is the reference the next span is measured against, so it
                            // only advances when the listener consumes the change and scale stays
                            // cumulative otherwise.
                            currEvent.recycle(); // Recycle the old stream
                            currEvent = MotionEvent.obtain(event);
                        }
                    }

                    break;
            }
        }

        return true;
	}

	/**
	 * Needs currEvent to be non-null and both events to hold at least two pointers. Marks the
	 * cached span and scale values with -1 so the getters recompute them lazily.
	 */
	private void updateEventState(MotionEvent e) {
		if (prevEvent != null) {
			prevEvent.recycle();
		}

		prevEvent = MotionEvent.obtain(e);

		currSpan = -1;
		prevSpan = -1;
		scaleFactor = -1;

		final MotionEvent prev = currEvent;

		final float px0 = prev.getX(0);
		final float py0 = prev.getY(0);
		final float px1 = prev.getX(1);
		final float py1 = prev.getY(1);
		final float cx0 = e.getX(0);
		final float cy0 = e.getY(0);
		final float cx1 = e.getX(1);
		final float cy1 = e.getY(1);

		final float currSpanX = cx1 - cx0;
		final float currSpanY = cy1 - cy0;
		final float prevSpanX = px1 - px0;
		final float prevSpanY = py1 - py0;

		// The focus is the midpoint, e.g. pointers at x=100 and x=300 give focusX=200.
		focusX = cx0 + currSpanX * 0.5f;
		focusY = cy0 + currSpanY * 0.5f;
		this.currSpanX = currSpanX;
		this.currSpanY = currSpanY;
		this.prevSpanX = prevSpanX;
		this.prevSpanY = prevSpanY;
		// Measures time from the reference event, not from the event just before this one.
		timeDelta = e.getEventTime() - prev.getEventTime();
		currPressure = e.getPressure(0) + e.getPressure(1);
		prevPressure = prev.getPressure(0) + prev.getPressure(1);
	}
	
    /**
     * Recycles both held events so their pooled objects return to MotionEvent's pool; afterwards
     * both fields are null.
     */
    private void resetState() {
        if (currEvent != null) {
        	currEvent.recycle();
        	currEvent = null;
        }
        if (prevEvent != null) {
        	prevEvent.recycle();
        	prevEvent = null;
        }
        isEdgeGesture = false;
        inProgress = false;
    }

    /** Returns true if a scale gesture is in progress. */
    public final boolean isInProgress() {
        return inProgress;
    }

    /**
     * Get the X coordinate of the current gesture's focal point.
     * While a gesture is in progress, the focal point is directly between
     * the two pointers forming the gesture.
     */
    public final float getFocusX() {
        return focusX;
    }

    /**
     * Get the Y coordinate of the current gesture's focal point.
     * While a gesture is in progress, the focal point is directly between
     * the two pointers forming the gesture.
     */
    public final float getFocusY() {
        return focusY;
    }

    /**
     * Return the distance between the two pointers of the current event.
     * 
     * @return Distance between pinch pointers in pixels.
     */
    public final float getCurrentSpan() {
        // -1 is the sentinel meaning not yet computed since the last update.
        if (currSpan == -1) {
            final float cspanX = currSpanX;
            final float cspanY = currSpanY;
            // Euclidean distance, e.g. spans of 3 and 4 give 5.
            currSpan =(float) Math.sqrt(cspanX * cspanX + cspanY * cspanY);
        }
        return currSpan;
    }

    /**
     * Return the distance between the two pointers of the reference event.
     * 
     * @return Previous distance between pinch pointers in pixels.
     */
    public final float getPreviousSpan() {
        if (prevSpan == -1) {
            final float pspanX = prevSpanX;
            final float pspanY = prevSpanY;
            prevSpan = (float)Math.sqrt(pspanX * pspanX + pspanY * pspanY);
        }
        return prevSpan;
    }

    /**
     * Return the scaling factor from the previous scale event to the current
     * event. This value is defined as
     * ({@link #getCurrentSpan()} / {@link #getPreviousSpan()}).
     * 
     * @return The current scaling factor.
     */
    public final float getScaleFactor() {
        if (scaleFactor == -1) {
            // A previous span of 0 yields infinity or NaN here.
            scaleFactor = getCurrentSpan() / getPreviousSpan();
        }
        return scaleFactor;
    }
}
