/*
 * Drives the pull-to-refresh layout with synthetic touch drags on a 40-row list, laid out at
 * 320×480. A refresh is expected only when the list is at its top and the drag passes a threshold.
 * The list stays offset while refreshing, and `refreshFinish` returns it to rest. Refresh and
 * load-more calls are counted through the listener.
 */
package jsvr.a1uu.com.jsarandroid.view.refreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jsvr.a1uu.com.jsarandroid.R;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {
    private View root;

    /**
     * Each drag is down, two moves (halfway, then to the end) and up, all at x = 100. They are
     * sent to the `PullToRefreshLayout` itself.
     */
    private void drag(float from, float to) {
        View v = root.findViewById(R.id.refresh_view_list);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (from + to) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /**
     * Measuring and laying out after `setSelection` places the rows at the new position before
     * `canPullDown` and `canPullUp` are checked.
     */
    private void scrollTo(PullableListView list, int position) {
        list.setSelection(position);
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 480);
    }

    @Test
    public void pullsOnlyWhereTheContentAllowsAndPastTheThreshold() {
        root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.activity_push_history_view, null);
        PullToRefreshLayout layout = root.findViewById(R.id.refresh_view_list);
        PullableListView list = root.findViewById(R.id.content_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) rows.add("row " + i);
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, rows));
        // `calls[0]` counts refreshes and `calls[1]` counts load-more calls.
        int[] calls = new int[2];
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            public void onRefresh(PullToRefreshLayout l) { calls[0]++; }
            public void onLoadMore(PullToRefreshLayout l) { calls[1]++; }
        });

        // Row 20 of 40 is at neither edge, so pulls in both directions must do nothing.
        scrollTo(list, 20);
        assertFalse(list.canPullDown());
        assertFalse(list.canPullUp());
        drag(50, 350);
        drag(350, 50);
        assertEquals(0, calls[0] + calls[1]);

        scrollTo(list, 0);
        assertTrue(list.canPullDown());
        // A 60 px pull stays below the threshold: no refresh, and the list springs back to 0.
        drag(50, 110);
        assertEquals(0, calls[0]);
        assertEquals(0f, list.getTranslationY(), 0f);
        // A 300 px pull passes the threshold, fires one refresh and leaves the list held down
        // while it refreshes.
        drag(50, 350);
        assertEquals(1, calls[0]);
        assertTrue(list.getTranslationY() > 0);
        // A second pull while the refresh is running does not start another.
        drag(50, 350);
        assertEquals(1, calls[0]);
        // Once the refresh is finished, the list returns to 0, and load-more was never triggered.
        layout.refreshFinish(0);
        assertEquals(0f, list.getTranslationY(), 0f);
        assertEquals(0, calls[1]);
    }
}
