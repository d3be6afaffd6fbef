/*
 * Tests for the bookings screen against `TestBackend`. `openBookings` starts the backend, logs a
 * user in, opens the side menu and its first item, and builds the `YuyueActivity` that this
 * starts. The first test books two days directly through `HttpUtils`. It then checks that the
 * calendar marks those days, draws them differently, ignores taps and changes months. The second
 * test books through `SelectDateActivity` and checks the result code and the reload.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import static com.github.zalrelin.calendarview.widget.CalendarViewTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ListView;
import android.widget.TextView;

import com.github.zalrelin.calendarview.widget.CalendarView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jsvr.a1uu.com.jsarandroid.MainActivity;
import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.TestBackend;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;
import jsvr.a1uu.com.jsarandroid.utils.UrlUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YuyueActivityTest {

    /**
     * Fixes the current month for the whole test, so `day()` and the header checks agree.
     */
    private final Calendar now = Calendar.getInstance();

    private String day(int d) {
        // `%<tm` reuses the previous argument (`now`) for the month. For example, `day(3)` gives
        // `now`'s year and two-digit month followed by `-03`.
        return String.format(Locale.US, "%tY-%<tm-%02d", now, d);
    }

    /**
     * Relies on item 0 of the slide menu starting the bookings screen as the next activity.
     */
    private YuyueActivity openBookings(String user) {
        TestBackend.start();
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ln_main_menu_layout).performClick();
        ((ListView) main.findViewById(R.id.list_slidemenu_view)).performItemClick(null, 0, 0);
        return Robolectric.buildActivity(YuyueActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void bookingsShowBookedDaysReadOnlyAndMonthsChange() throws Exception {
        TestBackend.start();
        final boolean[] booked = {false};
        // Several days go in one request, joined by commas.
        HttpUtils.doPostContent(UrlUtils.SUB_YUYUE_URL, new JSONObject().put("username", "yy1")
                .put("ordertime", day(3) + "," + day(20)), new HttpUtils.CallBack() {
            public void onRequestComplete(String result) {
                booked[0] = true;
            }

            public void onRequestErr(String err) {
            }
        });
        // The reply arrives through a callback rather than on return, so the test polls until it
        // has come.
        TestBackend.waitUntil(() -> booked[0]);

        YuyueActivity activity = openBookings("yy1");
        final CalendarView calendar = activity.findViewById(R.id.calendarView);
        TextView header = activity.findViewById(R.id.tv_datetitle);
        // The screen loads its bookings asynchronously after opening, so the test waits until both
        // days are selected.
        TestBackend.waitUntil(() -> calendar.getSelectDate().size() == 2);
        assertEquals(Arrays.asList(day(3), day(20)), calendar.getSelectDate());
        // One is added because `Calendar.MONTH` counts from 0.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", header.getText().toString());

        final Map<String, float[]> drawn = new HashMap<>();
        // The canvas records each day label's colour and text size. The colour is stored as a
        // float, and the expected values below go through the same int-to-float conversion. A
        // label drawn twice keeps its last values.
        calendar.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.put(text, new float[] {paint.getColor(), paint.getTextSize()});
            }
        });
        // booked days in the select colour and size, the others in the plain ones
        assertArrayEquals(new float[] {0xFFFFFFFF, 16}, drawn.get("3"), 0.01f);
        // Day 4 is not booked, so it uses the plain colour and size 14.
        assertArrayEquals(new float[] {0xFF212121, 14}, drawn.get("4"), 0.01f);

        // A tap on a free day leaves the selection unchanged, so this calendar is read-only.
        tap(calendar, 4);
        assertEquals(Arrays.asList(day(3), day(20)), calendar.getSelectDate());

        // Setting day 1 before adding a month keeps the expected month independent of today's day.
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        activity.findViewById(R.id.img_nextmonth).performClick();
        assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", header.getText().toString());
        activity.findViewById(R.id.img_lastmonth).performClick();
        // Compared with `Calendar`'s zero-based month, so `getMonth()` is expected to count from 0
        // as well.
        assertEquals(now.get(Calendar.MONTH), calendar.getMonth());
    }

    @Test
    public void selectDaysThenBookThemAndReload() {
        YuyueActivity bookings = openBookings("yy2");
        final CalendarView booked = bookings.findViewById(R.id.calendarView);
        // The booking button starts `SelectDateActivity` for a result. The intent is kept so the
        // result can be fed back later.
        bookings.findViewById(R.id.btn_go_yuyue).performClick();
        ShadowActivity.IntentForResult started = shadowOf(bookings).getNextStartedActivityForResult();
        final SelectDateActivity select = Robolectric.buildActivity(SelectDateActivity.class, started.intent).setup().get();
        CalendarView calendar = select.findViewById(R.id.calendarView_a);

        // Submitting with no day chosen only shows a toast.
        select.findViewById(R.id.btn_sub_yuyue).performClick();
        assertEquals("请选择预约的日期", ShadowToast.getTextOfLatestToast());

        // Tapping a selected day again clears it, and the selection keeps tap order. So the taps
        // 12, 10, 11, 10 leave 12 and 11.
        tap(calendar, 12);
        tap(calendar, 10);
        tap(calendar, 11);
        tap(calendar, 10);
        assertEquals(Arrays.asList(day(12), day(11)), calendar.getSelectDate());
        select.findViewById(R.id.btn_sub_yuyue).performClick();
        TestBackend.waitUntil(select::isFinishing);
        // 101 is the result code this screen sets after a successful booking.
        assertEquals(101, shadowOf(select).getResultCode());

        // Feeding that result back makes the bookings screen reload. The reloaded days come back
        // in date order (11, 12), not tap order.
        shadowOf(bookings).receiveResult(started.intent, 101, null);
        TestBackend.waitUntil(() -> booked.getSelectDate().equals(Arrays.asList(day(11), day(12))));
    }
}
