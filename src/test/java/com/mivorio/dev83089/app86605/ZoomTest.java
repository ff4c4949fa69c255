package com.mivorio.dev83089.app86605;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Pinch, double-tap, drag and fling on a photo page. */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {
    private ImageViewTouch photo;
    /**
     * Set on each ACTION_DOWN, so all events of one gesture share its down time.
     */
    private long downTime;

    @Before
    public void openPhoto() {
        Gallery1759 gallery = Robolectric.buildActivity(Gallery1759.class, new Intent()).setup().get();
        photo = Helpers.shownPhoto((PhotoViewPager) gallery.findViewById(R.id.pager));
        Helpers.waitForImage(photo);
    }

    private MotionEvent event(int action, float... xy) {
        // xy holds x, y for each pointer in turn, and pointer i gets id i.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        if (action == MotionEvent.ACTION_DOWN)
            downTime = SystemClock.uptimeMillis();
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, props, coords,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void touch(int action, float... xy) {
        photo.onTouchEvent(event(action, xy));
        // 20 ms between events, so velocity and tap timing see time pass.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    private void doubleTap() {
        touch(MotionEvent.ACTION_DOWN, 160, 100);
        touch(MotionEvent.ACTION_UP, 160, 100);
        // 60 ms between the two taps keeps them within the double-tap timeout.
        ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_DOWN, 160, 100);
        touch(MotionEvent.ACTION_UP, 160, 100);
        ShadowLooper.idleMainLooper();
    }

    private float translateX() {
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void doubleTapZoomsInThenBackAndDragMovesTheZoomedPhoto() {
        assertEquals(1f, photo.getScale(), 0.01f);
        // An unzoomed photo cannot scroll, so the pager takes the swipe.
        assertTrue("an unzoomed photo leaves the swipe to the pager", !photo.canScrollHorizontally(1));
        doubleTap();
        assertEquals(2f, photo.getScale(), 0.01f);
        assertTrue(photo.canScrollHorizontally(1) && photo.canScrollHorizontally(-1));

        float before = translateX();
        touch(MotionEvent.ACTION_DOWN, 200, 100);
        for (int x = 190; x >= 150; x -= 10)
            touch(MotionEvent.ACTION_MOVE, x, 100);
        touch(MotionEvent.ACTION_UP, 150, 100);
        // The 50 px drag left, from 200 to 150, must move the photo more than 20 px left.
        assertTrue(translateX() < before - 20);

        // a fling carries the photo on, and stops at its edge
        touch(MotionEvent.ACTION_DOWN, 250, 100);
        touch(MotionEvent.ACTION_MOVE, 150, 100);
        touch(MotionEvent.ACTION_UP, 50, 100);
        ShadowLooper.idleMainLooper();
        // At 2× the image is twice the view's width, so at its right edge translate x is width - 2
        // × width = -width.
        assertEquals(photo.getWidth() - 2 * photo.getWidth(), translateX(), 1f);

        // the next double-tap goes on to the largest zoom, the one after back to the whole photo
        doubleTap();
        assertEquals(photo.getMaxZoom(), photo.getScale(), 0.01f);
        // Lets the zoom animation finish before the next double-tap.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        doubleTap();
        assertEquals(1f, photo.getScale(), 0.01f);
        // an animation may end a hair under the doubled zoom; the step after it is still the largest
        float max = photo.getMaxZoom();
        // A scale just under max / 2 counts as the doubled zoom, so the next step is max.
        assertEquals(max, photo.computeDoubleTapScale(max / 2 - 1e-6f, max), 0f);
    }

    /** The app's own pinch detector, which systems without the platform's use. */
    @Test
    public void ownPinchDetectorJudgesTheEdgesOnTheScreen() {
        // Marks pointer index 1 in the action's index bits.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // in a view 100 px from the screen's left, a finger 10 px into the view is clear of the edge
        PinchGestureDetector detector = new PinchGestureDetector(photo.getContext(), new DefaultPinchListener());
        MotionEvent pinch = event(MotionEvent.ACTION_POINTER_DOWN | second, 160, 200, 110, 200);
        // The view coordinates become 60 and 10, while the raw screen coordinates stay at 160 and
        // 110.
        pinch.offsetLocation(-100, 0);
        detector.onTouchEvent(pinch);
        assertTrue(detector.isInProgress());

        // a pinch that starts at the edge, then one finger drags on, and again after both are lifted
        detector = new PinchGestureDetector(photo.getContext(), new DefaultPinchListener());
        // The first finger lands 2 px from the screen's left edge.
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 2, 200));
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | second, 2, 200, 200, 200));
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | second, 2, 200, 200, 200));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 20, 200));
        detector.onTouchEvent(event(MotionEvent.ACTION_UP, 20, 200));
        // After both fingers are up, a new one-finger gesture must not start a pinch.
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 150, 200));
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 140, 200));
        assertTrue(!detector.isInProgress());
    }

    @Test
    public void pinchZoomsByTheSpreadOfTheFingers() {
        // the platform detector starts once the fingers are a few centimetres apart, here at 240 px
        touch(MotionEvent.ACTION_DOWN, 60, 100);
        // The fingers start 200 px apart, at 60 and 260.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 100, 260, 100);
        // The span grows from 240 to 480 px, twice the span at which the detector started, hence a
        // scale of 2.
        for (int d = 120; d <= 240; d += 20)
            touch(MotionEvent.ACTION_MOVE, 160 - d, 100, 160 + d, 100);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -80, 100, 400, 100);
        touch(MotionEvent.ACTION_UP, -80, 100);
        assertEquals(2f, photo.getScale(), 0.1f);
    }
}
