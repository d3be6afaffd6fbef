/*
 * Runs MainActivity, and the screens it opens, under Robolectric against TestBackend. The tests
 * check map images, marker visibility, floor tabs, the side menu, runtime permissions, back-key
 * handling, and how failed or empty server replies show up. Map state is read through the resource
 * ids Robolectric records for each drawable, so asserts compare resources rather than pixels. Each
 * click idles the main looper so posted work has run before the checks, and checks that depend on
 * server replies poll with TestBackend.waitUntil.
 */
package jsvr.a1uu.com.jsarandroid;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import com.github.zalrelin.calendarview.widget.CalendarViewTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jsvr.a1uu.com.jsarandroid.activity.*;
import jsvr.a1uu.com.jsarandroid.utils.PermissionUtils;
import jsvr.a1uu.com.jsarandroid.view.PopLeftMainView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity a;

    @Before
    public void setUp() {
        TestBackend.start();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    private int mapRes() {
        return res(a.findViewById(R.id.map_container).getBackground());
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void pick(int id, int position) {
        // Only the most recent dialog is searched, so the dialog opened by the preceding click
        // must still be the latest one; the position doubles as the item id.
        AdapterView<?> v = ShadowDialog.getLatestDialog().findViewById(id);
        v.performItemClick(null, position, position);
    }

    private int vis(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void opensOnFloorOneWithMarkersHiddenAndLoadsBothFloors() {
        assertEquals(R.mipmap.icon_first_floor_change, mapRes());
        ViewGroup map = a.findViewById(R.id.map_container);
        // Every child of the map container must be hidden at launch.
        for (int i = 0; i < map.getChildCount(); i++) assertEquals(View.GONE, map.getChildAt(i).getVisibility());
        // Both floors' data must arrive in the private fields firstinfo and secondinfo, read by
        // reflection, with no error toast shown.
        TestBackend.waitUntil(() -> ReflectionHelpers.getField(a, "firstinfo") != null
                && ReflectionHelpers.getField(a, "secondinfo") != null);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void asksTheRuntimePermissionsNotYetGranted() {
        String[] runtime = {permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE};
        // With nothing granted, all three runtime permissions are asked for in one request, in the
        // listed order.
        assertEquals(Arrays.asList(runtime), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        // Grants are made on the application, so a newly built activity sees CAMERA as held and
        // asks only for the two storage permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.CAMERA);
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList(runtime[1], runtime[2]),
                Arrays.asList(shadowOf(b).getLastRequestedPermission().requestedPermissions));
        // All granted: nothing is asked and the callback runs at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(runtime);
        MainActivity c = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(c).getLastRequestedPermission());
        // A one-element array lets the lambda record the code; the callback must run before the
        // call returns, with 100.
        int[] granted = {0};
        PermissionUtils.requestMultiPermissions(c, code -> granted[0] = code);
        assertEquals(PermissionUtils.CODE_MULTI_PERMISSION, granted[0]);
    }

    @Test
    public void failedRequestToastsDataError() {
        // Nothing is expected to answer on port 1, so the first request fails and the activity
        // must show the data-error toast.
        System.setProperty("jsarandroid.baseUrl", "http://localhost:1/api/index/");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            TestBackend.waitUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs TestBackend.start() even when an assert fails, so the backend is started again
            // for the next test.
            TestBackend.start();
        }
    }

    private static void clickToDataError(Activity a, int button) {
        // Clearing toasts first stops a toast from an earlier screen from satisfying the wait.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        TestBackend.waitUntil(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An empty reply is told as a data error on each screen that posts, not left to crash. */
    @Test
    public void emptyRepliesToastDataErrorOnEachScreen() throws Exception {
        // Logs in as the user empty and swaps in a server whose handler returns an empty body for
        // every request name.
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), "empty");
        HttpServer fake = TestBackend.replying(name -> "");
        try {
            // Each of these four screens must reach the error toast just by being built and set
            // up.
            for (Class<? extends Activity> c : Arrays.asList(MainActivity.class, PushHistoryActivity.class,
                    LiulanHjActivity.class, YuyueActivity.class)) {
                ShadowToast.reset();
                Robolectric.buildActivity(c).setup();
                TestBackend.waitUntil(() -> "数据异常".equals(ShadowToast.getTextOfLatestToast()));
            }
            // The remaining screens post only from a button, after their fields are filled: a
            // keyword, an 11-digit phone and a password, the same number in all three registration
            // fields, and day 12 tapped in the calendar.
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.et_search_result_keyword)).setText("安全");
            clickToDataError(search, R.id.tv_search);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_login_phone)).setText("13912345678");
            ((EditText) login.findViewById(R.id.et_login_pwd)).setText("secret123");
            clickToDataError(login, R.id.btn_login);
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            for (int id : new int[]{R.id.et_regist_phone, R.id.et_regist_pwd, R.id.et_regist_pwd_sub}) {
                ((EditText) register.findViewById(id)).setText("13912345678");
            }
            clickToDataError(register, R.id.btn_zhuce);
            SelectDateActivity select = Robolectric.buildActivity(SelectDateActivity.class).setup().get();
            CalendarViewTest.tap(select.findViewById(R.id.calendarView_a), 12);
            clickToDataError(select, R.id.btn_sub_yuyue);
        } finally {
            // Stops the fake server with no delay and starts the normal backend again for the
            // following tests.
            fake.stop(0);
            TestBackend.start();
        }
    }

    @Test
    public void floorTabsSwitchMapAndStyle() {
        // The second-floor tab switches the map image and turns itself red with white text; the
        // first-floor tab undoes both.
        click(R.id.tv_main_erlou);
        assertEquals(R.mipmap.icon_second_floor_change, mapRes());
        TextView erlou = a.findViewById(R.id.tv_main_erlou);
        assertEquals(R.drawable.main_title_erlou_red_shape, res(erlou.getBackground()));
        assertEquals(0xFFFFFFFF, erlou.getCurrentTextColor());
        click(R.id.tv_main_yilou);
        assertEquals(R.mipmap.icon_first_floor_change, mapRes());
        assertEquals(R.drawable.main_title_erlou_white_shape, res(erlou.getBackground()));
        assertEquals(R.drawable.main_title_yilou_shape, res(a.findViewById(R.id.tv_main_yilou).getBackground()));
    }

    @Test
    public void facilityPickShowsItsIconsOnTheCurrentFloor() {
        click(R.id.img_sofa);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking facility 1 closes the dialog and shows marker gg on floor one; switching to
        // floor two swaps it for hh.
        pick(R.id.grid_marka_view, 1);
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, vis(R.id.mapbutton_gg));
        assertEquals(View.GONE, vis(R.id.mapbutton_hh));
        click(R.id.tv_main_erlou);
        assertEquals(View.GONE, vis(R.id.mapbutton_gg));
        assertEquals(View.VISIBLE, vis(R.id.mapbutton_hh));
    }

    @Test
    public void routePicksChangeTheMap() {
        click(R.id.img_line);
        // Route 0 draws the first-floor line; changing floor drops it for the plain second-floor
        // map, route 1 draws the second-floor line and route 2 clears it again.
        pick(R.id.list_markc_view, 0);
        assertEquals(R.mipmap.icon_first_floor_line, mapRes());
        click(R.id.tv_main_erlou);
        assertEquals(R.mipmap.icon_second_floor_change, mapRes());
        click(R.id.img_line);
        pick(R.id.list_markc_view, 1);
        assertEquals(R.mipmap.icon_second_floor_line, mapRes());
        click(R.id.img_line);
        pick(R.id.list_markc_view, 2);
        assertEquals(R.mipmap.icon_second_floor_change, mapRes());
        click(R.id.tv_main_yilou);
        assertEquals(R.mipmap.icon_first_floor_change, mapRes());
    }

    @Test
    public void sideMenuOpensLoginOrTheFourScreens() {
        ImageView icon = a.findViewById(R.id.img_left_menu);
        ListView list = a.findViewById(R.id.list_slidemenu_view);
        click(R.id.ln_main_menu_layout);
        // Opening the menu shows the list and switches the icon to the close image; while logged
        // out, item 2 opens LoginActivity, and closing the menu restores the plain icon.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(R.mipmap.icon_main_menu_close, res(icon.getDrawable()));
        list.performItemClick(null, 2, 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(R.id.ln_main_menu_layout);
        assertEquals(R.mipmap.icon_main_menu_a, res(icon.getDrawable()));
        // Once logged in, items 0 to 3 open the four screens in order, and the icon is back to the
        // plain menu image after each pick.
        TestBackend.loginAs(a, "alice");
        Class<?>[] screens = {YuyueActivity.class, PushHistoryActivity.class, LiulanHjActivity.class, PersnalActivity.class};
        for (int i = 0; i < 4; i++) {
            click(R.id.ln_main_menu_layout);
            list.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertEquals(R.mipmap.icon_main_menu_a, res(icon.getDrawable()));
        }
    }

    @Test
    public void backTwiceExitsFirstOnlyWarns() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        assertFalse(a.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Three seconds of main-looper time pass first, so the second press only warns again; the
        // third press, right after the second, finishes the activity.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        a.dispatchKeyEvent(back);
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void popLeftMainViewShowsTheMenuList() {
        // The popup is built with width 300 and shown from the title layout; its menu list must
        // hold four items, and setpopdismiss hides it.
        PopLeftMainView pop = new PopLeftMainView(a, a.getWindowManager(), 300);
        pop.showpop(a.findViewById(R.id.rl_title_layout));
        assertTrue(pop.isShowing());
        ListView list = pop.getContentView().findViewById(R.id.list_slidemenu_view);
        assertEquals(4, list.getAdapter().getCount());
        pop.setpopdismiss();
        assertFalse(pop.isShowing());
    }
}
