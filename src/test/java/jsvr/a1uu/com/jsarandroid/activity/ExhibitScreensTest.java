package jsvr.a1uu.com.jsarandroid.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import jsvr.a1uu.com.jsarandroid.MainActivity;
import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.TestBackend;
import jsvr.a1uu.com.jsarandroid.service.MusicService;
import jsvr.a1uu.com.jsarandroid.utils.HttpUtils;

@RunWith(RobolectricTestRunner.class)
public class ExhibitScreensTest {
    /**
     * pick scans only these markers for the visible one; a marker not in this array would go
     * unnoticed.
     */
    private static final int[] MARKERS = {R.id.mapbutton_a, R.id.mapbutton_b, R.id.mapbutton_c, R.id.mapbutton_d,
            R.id.mapbutton_e, R.id.mapbutton_f, R.id.mapbutton_g, R.id.mapbutton_h, R.id.mapbutton_i, R.id.mapbutton_j,
            R.id.mapbutton_k, R.id.mapbutton_l, R.id.mapbutton_o, R.id.mapbutton_p, R.id.mapbutton_q, R.id.mapbutton_r,
            R.id.mapbutton_s, R.id.mapbutton_t, R.id.mapbutton_u};
    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * idleFor moves the main looper's clock forward and runs delayed posts that come due; idle(0)
     * runs only what is due now.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Building icon, section's first cell (label checked), result back to the map; returns the shown marker. */
    private View pick(int floor, int section, String title, String label) {
        main.findViewById(R.id.img_build).performClick();
        IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        // The map passes the current floor as floortype: 1 for the default floor, 2 after tapping
        // the second-floor tab.
        assertEquals(floor, req.intent.getIntExtra("floortype", 0));
        AreaActivity area = Robolectric.buildActivity(AreaActivity.class, req.intent).setup().get();
        ListView list = area.findViewById(R.id.list_area_view);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(section);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_area_title)).getText().toString());
        GridView grid = row.findViewById(R.id.grid_area_view);
        // Every cell must be laid out as a child, otherwise getChildAt(0) could miss the first
        // item.
        assertEquals(grid.getAdapter().getCount(), grid.getChildCount());
        View cell = grid.getChildAt(0);
        assertEquals(label, ((TextView) cell.findViewById(R.id.tv_item_item_title_view)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        idle(0);
        assertTrue(area.isFinishing());
        // The picked area's result goes back to MainActivity by hand, and the idle lets the map
        // update its markers.
        shadowOf(main).receiveResult(req.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        idle(0);
        View shown = null;
        for (int id : MARKERS) {
            View m = main.findViewById(id);
            if (m.getVisibility() == View.VISIBLE) {
                assertNull("one marker only", shown);
                shown = m;
            }
        }
        return shown;
    }

    private int openedId() {
        // Consumes the next started intent; 0 means no detailsid extra was sent.
        return shadowOf(main).getNextStartedActivity().getIntExtra("detailsid", 0);
    }

    @Test
    public void areaPickShowsOnlyThatExhibitsMarkerOnEitherFloor() {
        pick(1, 0, "家园篇", "旅馆寄递").performClick();
        assertEquals(7, openedId());
        // Switching floors before the second pick checks that the marker for exhibit 14 shows on
        // floor 2 as well.
        main.findViewById(R.id.tv_main_erlou).performClick();
        pick(2, 1, "国家篇", "远离毒品").performClick();
        assertEquals(14, openedId());
    }

    @Test
    public void searchWarnsOnEmptyListsMatchesAndOpensTheRow() throws Exception {
        main.findViewById(R.id.ln_main_search_layout).performClick();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        EditText keyword = s.findViewById(R.id.et_search_result_keyword);
        ListView list = s.findViewById(R.id.list_search_view);
        // The keyword is trimmed, and the literal text null counts as empty, so all three give the
        // enter-something toast without a request.
        for (String k : new String[]{"", "  ", " null "}) {
            ShadowToast.reset();
            keyword.setText(k);
            s.findViewById(R.id.tv_search).performClick();
            idle(0);
            assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        }
        keyword.setText("安全");
        s.findViewById(R.id.tv_search).performClick();
        TestBackend.waitUntil(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        idle(0);
        assertEquals("食品药品安全",
                ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_search_title)).getText().toString());
        // A reply with state 0 shows the server's own message as the toast; the list keeps the
        // earlier results, which is why row 1 still opens exhibit 11 afterwards.
        HttpServer busy = TestBackend.replying(name -> "{\"state\":0,\"message\":\"服务繁忙\"}");
        try {
            s.findViewById(R.id.tv_search).performClick();
            TestBackend.waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            busy.stop(0);
            TestBackend.start();
        }
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(ExhibitionDetails.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("detailsid", 0));
    }

    @Test
    public void exhibitPageShowsPlaysRecordsAndStopsOnBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.loginAs(app, "visitor7");
        String audio = TestBackend.start().baseUrl().replace("api/index/", "files/guide.wav");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(125000, 0));
        // Binding to MusicService returns this real service's binder, and the assertions read its
        // static mp player.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        pick(1, 0, "家园篇", "旅馆寄递").performClick();
        ActivityController<ExhibitionDetails> page = Robolectric.buildActivity(ExhibitionDetails.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ExhibitionDetails d = page.get();
        TestBackend.waitUntil(() -> text(d, R.id.tv_content_title).equals("旅馆寄递"));
        assertEquals("家园篇", text(d, R.id.tv_titlea));
        assertTrue(text(d, R.id.tv_content_time).matches("\\d{4}-\\d\\d-\\d\\d  阅读人数:\\d+"));
        assertEquals("实名登记，寄递验视，安全有保障。", text(d, R.id.tv_content_details).trim());
        ImageView banner = d.findViewById(R.id.img_top_view);
        TestBackend.waitUntil(() -> banner.getDrawable() != null);
        ImageView play = d.findViewById(R.id.img_music_play);
        SeekBar bar = d.findViewById(R.id.MusicSeekBar);
        // Playback starts by itself; after 3.5 s the elapsed label reads 00:03 and the bar is near
        // 3000 ms, while 125000 ms gives 02:05 as the total.
        idle(3500);
        assertTrue(MusicService.mp.isPlaying());
        assertEquals(125000, bar.getMax());
        assertEquals("02:05", text(d, R.id.MusicTimeb));
        assertEquals("00:03", text(d, R.id.MusicTimea));
        assertTrue(bar.getProgress() >= 2900);
        assertEquals(R.mipmap.icon_music_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        // While paused, two more seconds leave the elapsed time at 00:03, and the icon switches to
        // play.
        idle(2000);
        assertFalse(MusicService.mp.isPlaying());
        assertEquals("00:03", text(d, R.id.MusicTimea));
        assertEquals(R.mipmap.icon_music_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(MusicService.mp.isPlaying());

        JSONObject mine = new JSONObject().put("username", "visitor7");
        AtomicReference<String> history = new AtomicReference<>("");
        // Polls my_history until the exhibit appears: an empty string sends a request, null marks
        // one in flight, a failure resets to empty so the next poll retries, and a reply without
        // the title is also retried.
        TestBackend.waitUntil(() -> {
            String h = history.get();
            if (h != null && !h.contains("旅馆寄递")) {
                history.set(null);
                HttpUtils.doPostContent("my_history", mine, new HttpUtils.CallBack() {
                    public void onRequestComplete(String r) { history.set(r); }
                    public void onRequestErr(String e) { history.set(""); }
                });
            }
            return h != null && h.contains("旅馆寄递");
        });

        d.findViewById(R.id.ln_back).performClick();
        assertFalse(MusicService.mp.isPlaying());
        assertTrue(d.isFinishing());
        // After destroy the elapsed-time updater must not write again: the cleared label stays
        // empty through 300 ms of looper time.
        page.pause().stop().destroy();
        TextView elapsed = d.findViewById(R.id.MusicTimea);
        elapsed.setText("");
        idle(300);
        assertEquals("", elapsed.getText().toString());
    }

    @Test
    public void emptyRepliesShowDataErrorOrPassUnnoticed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.loginAs(app, "visitor9");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("guide.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.setupService(MusicService.class).onBind(null));
        AtomicReference<String> detail = new AtomicReference<>("");
        AtomicBoolean recorded = new AtomicBoolean();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Catches exceptions thrown on background threads, for example while handling a reply; the
        // previous handler is put back in finally.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        // Answers boot_detail with whatever detail holds and every other endpoint with an empty
        // body; recorded turns true at the first my_add_push request and stays true, since
        // compareAndSet only changes it from false.
        HttpServer fake = TestBackend.replying(name -> {
            recorded.compareAndSet(false, name.equals("my_add_push"));
            return name.equals("boot_detail") ? detail.get() : "";
        });
        try {
            Intent open = new Intent().putExtra("detailsid", 3);
            // detail is still empty here, so the page gets an empty body and shows the data-error
            // toast.
            Robolectric.buildActivity(ExhibitionDetails.class, open).setup();
            TestBackend.waitUntil(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
            // Details load; the browsing record they post gets the empty reply.
            detail.set("{\"state\":1,\"data\":{\"title\":\"甲\",\"video_url\":\"guide.wav\"}}");
            ExhibitionDetails d = Robolectric.buildActivity(ExhibitionDetails.class, open).setup().get();
            TestBackend.waitUntil(() -> text(d, R.id.tv_content_title).equals("甲") && recorded.get());
            // Gives background threads time to handle the empty reply to the browsing record
            // before checking that none of them threw.
            Thread.sleep(300);
            assertNull(crash.get());
        } finally {
            fake.stop(0);
            Thread.setDefaultUncaughtExceptionHandler(before);
            TestBackend.start();
        }
    }

    @Test
    public void unknownExhibitShowsTheServersMessageAndBackStillWorks() {
        main.findViewById(R.id.img_camera_ar).performClick();
        IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        // The scan text x-99 yields detailsid 99, for which the backend reports no such exhibit
        // and the page toasts that message.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "x-99"));
        ExhibitionDetails d = Robolectric.buildActivity(ExhibitionDetails.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TestBackend.waitUntil(() -> "该展品不存在".equals(ShadowToast.getTextOfLatestToast()));
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }
}
