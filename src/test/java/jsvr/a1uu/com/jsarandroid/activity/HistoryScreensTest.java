/*
 * Tests the push-history and browsing-history screens: paging by pull gestures, the no-data view,
 * failed pulls, and row reuse in their adapters. drag fakes a vertical swipe on the refresh layout
 * and scrollTo moves the list first. Pulling up from the bottom asks for the next page, and
 * pulling down from the top reloads the first page of ten. Each test caches a login for a username
 * made unique with nanoTime, so the server holds only the records the test itself creates.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jsvr.a1uu.com.jsarandroid.MainActivity;
import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.TestBackend;
import jsvr.a1uu.com.jsarandroid.adapter.LiulanAdapter;
import jsvr.a1uu.com.jsarandroid.adapter.PushListAdapter;
import jsvr.a1uu.com.jsarandroid.model.PushHistoryEntry;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    /**
     * Sends DOWN at y=from, ten MOVE events in equal steps 10 ms apart, then UP at 110 ms, all at
     * x=100; e.g. from 300 to 0 moves through 270, 240, …, 0, a pull-up.
     */
    static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, to, 0));
    }

    private static void scrollTo(ListView list, int position) {
        // Idling after setSelection lets the list lay out, so the layout sees the list at its top
        // or bottom when the drag starts.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushHistoryFromSideMenuPagesByPulls() {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.loginAs(main, "push" + System.nanoTime());
        ListView menu = main.findViewById(R.id.list_slidemenu_view);
        menu.performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PushHistoryActivity.class.getName(), next.getComponent().getClassName());

        PushHistoryActivity a = Robolectric.buildActivity(PushHistoryActivity.class, next).setup().get();
        ListView list = a.findViewById(R.id.content_view);
        View layout = a.findViewById(R.id.refresh_view_list);
        // The first load fills one page of ten rows.
        TestBackend.waitUntil(() -> list.getCount() == 10);
        String newest = ((PushHistoryEntry.DataBean) list.getItemAtPosition(0)).getTitle();

        scrollTo(list, 9);
        drag(layout, 300, 0);
        // The second page adds two rows; twelve distinct titles show the pages do not overlap.
        TestBackend.waitUntil(() -> list.getCount() == 12);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            titles.add(((PushHistoryEntry.DataBean) list.getItemAtPosition(i)).getTitle());
        }
        assertEquals(12, titles.size());

        // Runs two seconds of delayed main-looper work before the next pull; the failed-pull loop
        // waits the same way between pulls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scrollTo(list, 0);
        drag(layout, 0, 300);
        TestBackend.waitUntil(() -> list.getCount() == 10);
        // A pull-down from the top replaces the list with the first page again, newest entry
        // first.
        assertEquals(newest, ((PushHistoryEntry.DataBean) list.getItemAtPosition(0)).getTitle());
    }

    @Test
    public void browsingHistoryShowsNoDataThenRecordedExhibits() throws Exception {
        TestBackend.start();
        String user = "liulan" + System.nanoTime();
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), user);
        LiulanHjActivity a = Robolectric.buildActivity(LiulanHjActivity.class).setup().get();
        View nodata = a.findViewById(R.id.ly_nodata);
        ListView list = a.findViewById(R.id.content_view);
        // With no records for this fresh user the screen shows the no-data view.
        TestBackend.waitUntil(() -> nodata.getVisibility() == View.VISIBLE);

        AtomicBoolean done = new AtomicBoolean();
        // Records a visit through the app's own HttpUtils, the request the exhibit page sends.
        HttpUtils.doPostContent(UrlUtils.ADD_LIULAN_HJ,
                new JSONObject().put("username", user).put("title", "展品甲").put("content", "介绍"),
                new HttpUtils.CallBack() {
                    public void onRequestComplete(String result) { done.set(true); }
                    public void onRequestErr(String err) { }
                });
        TestBackend.waitUntil(done::get);

        drag(a.findViewById(R.id.refresh_view_list), 0, 300);
        TestBackend.waitUntil(() -> list.getCount() == 1);
        assertEquals(View.GONE, nodata.getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("展品甲", ((TextView) row.findViewById(R.id.tv_item_liulan_title)).getText().toString());
        // The row's date is today's date in the yyyy年MM月dd日 format.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()),
                ((TextView) row.findViewById(R.id.tv_item_liulan_time)).getText().toString());
    }

    /** A failed pull-down, then a failed pull-up, then a pull-up: the list holds every row. */
    private static void failedPullsLoseNoPage(Activity a, int all) {
        ListView list = a.findViewById(R.id.content_view);
        View layout = a.findViewById(R.id.refresh_view_list);
        TestBackend.waitUntil(() -> list.getCount() == 10);
        // Port 1 on localhost refuses connections, so both pulls in the loop fail.
        System.setProperty("jsarandroid.baseUrl", "http://127.0.0.1:1/api/index/");
        // down = 1 scrolls to row 0 and drags 0→300 (pull-down); down = 0 scrolls to row 9 and
        // drags 300→0 (pull-up); each must end in the data-error toast.
        for (int down = 1; down >= 0; down--) {
            ShadowToast.reset();
            scrollTo(list, 9 - 9 * down);
            drag(layout, 300 - 300 * down, 300 * down);
            TestBackend.waitUntil(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        TestBackend.start();
        scrollTo(list, 9);
        // With the backend back, one pull-up must bring the list to all rows, so neither failed
        // pull moved the paging position.
        drag(layout, 300, 0);
        TestBackend.waitUntil(() -> list.getCount() == all);
    }

    @Test
    public void failedPullsLoseNoPageInEitherHistory() throws Exception {
        TestBackend.start();
        String user = "fail" + System.nanoTime();
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), user);
        // The push history for this user holds twelve entries here, the same count as the first
        // paging test.
        failedPullsLoseNoPage(Robolectric.buildActivity(PushHistoryActivity.class).setup().get(), 12);
        AtomicInteger saved = new AtomicInteger();
        // Twelve browsing records give the browsing history the same two pages, 10 + 2.
        for (int i = 0; i < 12; i++) {
            HttpUtils.doPostContent(UrlUtils.ADD_LIULAN_HJ,
                    new JSONObject().put("username", user).put("title", "展品" + i).put("content", "介绍"),
                    new HttpUtils.CallBack() {
                        public void onRequestComplete(String result) { saved.incrementAndGet(); }
                        public void onRequestErr(String err) { }
                    });
        }
        TestBackend.waitUntil(() -> saved.get() == 12);
        failedPullsLoseNoPage(Robolectric.buildActivity(LiulanHjActivity.class).setup().get(), 12);
    }

    @Test
    public void recycledRowsKeepNoEarlierEntrysText() {
        Context c = RuntimeEnvironment.getApplication();
        List<PushHistoryEntry.DataBean> rows = new Gson().fromJson(
                "[{title:'甲',addtime:'2026-01-02 03:04:05',content:'乙',type_name:'丙'},{addtime:''}]",
                new TypeToken<List<PushHistoryEntry.DataBean>>() { }.getType());
        BaseAdapter[] adapters = {new PushListAdapter(c, rows), new LiulanAdapter(c, rows)};
        int[][] ids = {{R.id.tv_item_push_title, R.id.tv_item_push_time, R.id.tv_item_push_content},
                {R.id.tv_item_liulan_title, R.id.tv_item_liulan_time, R.id.tv_item_liulan_content}};
        for (int i = 0; i < 2; i++) {
            // Row 0 is filled from the complete entry and passed back as the recycled view for row
            // 1, which has only an empty addtime.
            View row = adapters[i].getView(1, adapters[i].getView(0, null, null), null);
            for (int id : ids[i]) {
                // Title, time and content must all be empty, so the adapter sets every field for
                // every row instead of keeping the recycled row's text.
                assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
            }
        }
    }
}
