/*
 * Drives MainActivity under Robolectric with hand-built touch events and checks how the map
 * container pans and zooms and which exhibit a tapped marker opens. setUp starts the test backend
 * and builds a fresh activity for each test, so translation and scale start from the launch state.
 * touch sends every event through the activity's dispatchTouchEvent so the whole view tree sees
 * it, and pickExhibit chains an area pick, an activity result and a tap on a marker.
 */
package com.galtanex.cartoonmaplibrary.map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import jsvr.a1uu.com.jsarandroid.MainActivity;
import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.TestBackend;
import jsvr.a1uu.com.jsarandroid.activity.ExhibitionDetails;

@RunWith(RobolectricTestRunner.class)
public class MapControllerTest {
    private MainActivity a;
    private View map;

    @Before
    public void setUp() {
        TestBackend.start();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        map = a.findViewById(R.id.map_container);
    }

    /**
     * Takes x,y pairs, one per pointer, with pointer ids 0, 1 and so on; for example
     * touch(ACTION_MOVE, 100, 200, 250, 200) makes a two-pointer move.
     */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] pp = new PointerProperties[n];
        PointerCoords[] pc = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            pp[i] = new PointerProperties();
            pp[i].id = i;
            pc[i] = new PointerCoords();
            pc[i].x = xy[2 * i];
            pc[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void oneFingerDragsTwoFingersZoomWithinBounds() {
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(MotionEvent.ACTION_MOVE, 130, 250);
        touch(MotionEvent.ACTION_UP, 130, 250);
        // The one-finger drag from (100, 200) to (130, 250) must move the map by exactly the
        // finger's offset, 30 and 50.
        assertEquals(30f, map.getTranslationX(), 0.01f);
        assertEquals(50f, map.getTranslationY(), 0.01f);
        // The second pointer's index, 1, goes into the action's pointer-index bits, making this
        // the pointer-down of the second finger.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        touch(MotionEvent.ACTION_DOWN, 100, 200);
        touch(second, 100, 200, 200, 200);
        // The finger distance grows from 100 to 150, so the expected scale is 150 / 100 = 1.5.
        touch(MotionEvent.ACTION_MOVE, 100, 200, 250, 200);
        assertEquals(1.5f, map.getScaleX(), 0.01f);
        // A distance of 400 against the starting 100 would be a factor of 4, but the map must stop
        // at 2.
        touch(MotionEvent.ACTION_MOVE, 100, 200, 500, 200);
        assertEquals(2f, map.getScaleX(), 0.01f);
        // A distance of 20 would give 0.2, but the scale must stay at 1 and the earlier pan must
        // be left as it was.
        touch(MotionEvent.ACTION_MOVE, 100, 200, 120, 200);
        assertEquals(1f, map.getScaleY(), 0.01f);
        assertEquals(30f, map.getTranslationX(), 0.01f);
    }

    private View pickExhibit(int position) {
        a.findViewById(R.id.img_build).performClick();
        Intent area = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(area, 111, new Intent().putExtra("nposition", position).putExtra("nfloortype", 1));
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        View b = a.findViewById(position == 0 ? R.id.mapbutton_a : R.id.mapbutton_b);
        b.getLocationInWindow(at);
        // The tap lands 3 pixels inside the marker's top-left corner, in window coordinates, so it
        // goes through the same touch path as a finger.
        touch(MotionEvent.ACTION_DOWN, at[0] + 3, at[1] + 3);
        touch(MotionEvent.ACTION_UP, at[0] + 3, at[1] + 3);
        ShadowLooper.idleMainLooper();
        return b;
    }

    @Test
    public void touchedMarkerIsSelectedAndTapOpensItsExhibit() {
        View markerA = pickExhibit(0);
        assertTrue(markerA.isSelected());
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ExhibitionDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("detailsid", 0));
        View markerB = pickExhibit(1);
        assertTrue(markerB.isSelected());
        assertFalse(markerA.isSelected());
        assertEquals(5, shadowOf(a).getNextStartedActivity().getIntExtra("detailsid", 0));
        // The map must not have moved, so a tap that lands on a marker does not count as a drag.
        assertEquals(0f, map.getTranslationX(), 0.01f);
    }
}
