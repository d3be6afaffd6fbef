/*
 * Robolectric tests for the roaming screen. `setUp` opens `MainActivity`, clicks its 3D icon,
 * checks that the started intent names `ManyouActivity`, and builds that activity from the same
 * intent. It then registers playable media info for `R.raw.testing` and records every
 * `MediaPlayer` created afterwards. The tests walk the grid pager and toggle the panel. They check
 * the web view's first URL and how it handles links, and follow each music player from start to
 * release, including release on both back paths.
 */
package jsvr.a1uu.com.jsarandroid.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import jsvr.a1uu.com.jsarandroid.MainActivity;
import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.TestBackend;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/** The roaming screen, entered from MainActivity's 3D icon. */
@RunWith(RobolectricTestRunner.class)
public class ManyouActivityTest {
    /**
     * Every player created after `setUp`, in creation order, collected by the create listener.
     * `toggleMusic` returns the newest one, so the size of this list counts how many players the
     * activity has made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ManyouActivity a;

    @Before
    public void setUp() {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_threed).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ManyouActivity.class.getName(), i.getComponent().getClassName());
        a = Robolectric.buildActivity(ManyouActivity.class, i).setup().get();
        // `ShadowMediaPlayer` needs media info registered for a data source before it will play
        // it. Here that info is a duration of 1000 ms and no preparation delay, so the player
        // starts at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + a.getPackageName() + "/" + R.raw.testing), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The listener is set only after the activity is built, so only players created by later
        // clicks are counted.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
    }

    /**
     * `performClick` runs the listener even on a hidden view, so visibility is asserted first to
     * catch a button that a real user could not reach.
     */
    private void click(int id) {
        assertTrue(a.findViewById(id).isShown());
        a.findViewById(id).performClick();
    }

    /**
     * Returns `null` when no player has been created yet. The icon check tells whether this click
     * turned the music on (`icon_my_music_b`) or off (`icon_my_music_a`).
     */
    private MediaPlayer toggleMusic(int icon) {
        click(R.id.ln_title_right);
        ImageView img = a.findViewById(R.id.img_title_right);
        assertEquals(icon, shadowOf(img.getDrawable()).getCreatedFromResId());
        return players.isEmpty() ? null : players.get(players.size() - 1);
    }

    private static State state(MediaPlayer p) {
        return shadowOf(p).getState();
    }

    @Test
    public void roamingGridWebAndMusic() {
        ViewPager pager = a.findViewById(R.id.grid_viewpager);
        Map<GridView, Integer> cells = new LinkedHashMap<>();
        // The pager has three pages. Pressing next from page 0 gives 1, 2, then stays at 2.
        // Pressing before from there gives 1, 0, then stays at 0.
        int[] next = {1, 2, 2}, before = {1, 0, 0};
        for (int step = 0; step < 3; step++) {
            // The pages' `GridView`s are recorded before every click, because a page's view may
            // only exist once it is near the current page. The `LinkedHashMap` keeps each grid
            // once, in the order it was first seen.
            for (int c = 0; c < pager.getChildCount(); c++) {
                GridView gv = (GridView) pager.getChildAt(c);
                cells.put(gv, gv.getAdapter().getCount());
            }
            click(R.id.img_grid_next);
            assertEquals(next[step], pager.getCurrentItem());
        }
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("[4, 4, 2]", cells.values().toString());
        for (int step = 0; step < 3; step++) {
            click(R.id.img_grid_before);
            assertEquals(before[step], pager.getCurrentItem());
        }

        // The bottom button hides the pager and both arrows together: the first click makes them
        // `GONE`, the second makes them `VISIBLE` again.
        int[] panel = {R.id.grid_viewpager, R.id.img_grid_before, R.id.img_grid_next};
        for (int vis : new int[] {View.GONE, View.VISIBLE}) {
            click(R.id.img_grid_bottom);
            for (int id : panel) {
                assertEquals(vis, a.findViewById(id).getVisibility());
            }
        }

        com.tencent.smtt.sdk.WebView web = a.findViewById(R.id.web_manyou);
        // The cast relies on `getView()` returning the system `WebView` here. The shadow's loaded
        // URL and client are read from that inner view.
        android.webkit.WebView inner = (android.webkit.WebView) web.getView();
        assertEquals("http://720yun.com/t/c7cj5Osnkm7?pano_id=8548051", shadowOf(inner).getLastLoadedUrl());
        String link = "http://720yun.com/t/other";
        // The client returns true and loads the link itself, so the followed link becomes the last
        // loaded URL in the same view.
        assertTrue(shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, link));
        assertEquals(link, shadowOf(inner).getLastLoadedUrl());

        // Off, on, off, on again: each play after a stop needs a fresh player.
        for (int round = 0; round < 2; round++) {
            // Each round, the click that turns music on must create a new player, so after round 0
            // there is 1 player and after round 1 there are 2.
            MediaPlayer p = toggleMusic(R.mipmap.icon_my_music_b);
            assertEquals(round + 1, players.size());
            assertEquals(R.raw.testing, shadowOf(p).getSourceResId());
            assertEquals(State.STARTED, state(p));
            assertTrue(p.isLooping());
            toggleMusic(R.mipmap.icon_my_music_a);
            // `END` is the state after `release()`, so turning music off releases the player
            // rather than pausing it.
            assertEquals(State.END, state(p));
        }
    }

    @Test
    public void backStopsMusic() {
        MediaPlayer p = toggleMusic(R.mipmap.icon_my_music_b);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(State.END, state(p));

        // `setUp` is run again to get a fresh screen for the second way out. `players` keeps its
        // old entries, but `toggleMusic` returns the newest.
        setUp();
        p = toggleMusic(R.mipmap.icon_my_music_b);
        click(R.id.ln_back);
        assertTrue(a.isFinishing());
        assertEquals(State.END, state(p));
    }
}
