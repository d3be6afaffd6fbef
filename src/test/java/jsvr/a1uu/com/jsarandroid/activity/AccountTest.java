package jsvr.a1uu.com.jsarandroid.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import java.time.Duration;
import jsvr.a1uu.com.jsarandroid.MainActivity;
import jsvr.a1uu.com.jsarandroid.R;
import jsvr.a1uu.com.jsarandroid.TestBackend;
import jsvr.a1uu.com.jsarandroid.model.LoginEntry;
import jsvr.a1uu.com.jsarandroid.utils.ACacheUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 16-18, entered from MainActivity's side menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Eleven characters: "139" plus the last eight digits of nanoTime, zero-padded; e.g. nanoTime
     * 1234567890123 gives 1234567890123 % 100000000 = 67890123, so "13967890123". Fresh numbers
     * keep registrations in one run from hitting the user-already-registered reply.
     */
    private final String name = String.format("139%08d", System.nanoTime() % 100000000);

    @Before
    public void setUp() {
        // Sets the base-URL system property again each time, so a test that swapped servers
        // earlier cannot leave the app pointed elsewhere.
        TestBackend.start();
    }

    /**
     * Returns MainActivity, not the new screen, because the intent the item click started is read
     * from the activity that started it.
     */
    private static Activity menu(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.list_slidemenu_view)).performItemClick(null, position, position);
        return main;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next launch; if
     * nothing was started, i is null and the test fails with an exception.
     */
    private static <T extends Activity> T open(Class<T> c, Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Resetting first means the loop waits for this click's toast, not one left from an earlier
     * step; validation toasts appear at once, server replies only after waitUntil has run the main
     * looper.
     */
    private static String click(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestBackend.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Leaves RegisterActivity open on top of login; the caller presses the register button and
     * then carries on with the login activity it passed in.
     */
    private RegisterActivity register(LoginActivity login, String pwd, String sub) {
        login.findViewById(R.id.tv_zhuce).performClick();
        RegisterActivity reg = open(RegisterActivity.class, login);
        type(reg, R.id.et_regist_phone, name);
        type(reg, R.id.et_regist_pwd, pwd);
        type(reg, R.id.et_regist_pwd_sub, sub);
        return reg;
    }

    @Test
    public void login() {
        LoginActivity login = open(LoginActivity.class, menu(0));
        // The checks run in this order: empty username, empty phone for the code button, a
        // seven-digit phone, then an empty password with a valid phone.
        assertEquals("请输入用户名", click(login, R.id.btn_login));
        assertEquals("请输入手机号", click(login, R.id.tv_click_yanzhengma));
        type(login, R.id.et_login_phone, "1391234");
        assertEquals("请输入正确的电话", click(login, R.id.tv_click_yanzhengma));
        type(login, R.id.et_login_phone, name);
        assertEquals("请输入密码", click(login, R.id.btn_login));

        TextView code = login.findViewById(R.id.tv_click_yanzhengma);
        // idle runs the first countdown tick, which shows 59 seconds left and makes the button
        // unclickable; idleFor then runs 60 seconds of delayed ticks, after which the label and
        // clickability are back.
        code.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("剩余59秒", code.getText().toString());
        assertFalse(code.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", code.getText().toString());
        assertTrue(code.isClickable());

        // Registration goes back to the same login screen; with the wrong password the reply is an
        // error and nothing is cached under logininfo.
        assertEquals("注册成功", click(register(login, "secret123", "secret123"), R.id.btn_zhuce));
        type(login, R.id.et_login_pwd, "wrong1234");
        assertEquals("用户名或密码错误", click(login, R.id.btn_login));
        assertNull(ACacheUtils.get(login).getAsObject("logininfo"));
        type(login, R.id.et_login_pwd, "secret123");
        assertEquals("登录成功", click(login, R.id.btn_login));
        assertTrue(login.isFinishing());
        LoginEntry cached = (LoginEntry) ACacheUtils.get(login).getAsObject("logininfo");
        assertEquals(name, cached.getData().getUsername());
        // A successful login also sets the push alias to the username.
        assertEquals(name, JPushInterface.alias);
    }

    @Test
    public void register() {
        // With no cached login, side-menu row 1 also leads to LoginActivity.
        LoginActivity login = open(LoginActivity.class, menu(1));
        RegisterActivity reg = register(login, "", "");
        type(reg, R.id.et_regist_phone, "");
        assertEquals("请输入手机号", click(reg, R.id.btn_zhuce));
        type(reg, R.id.et_regist_phone, name);
        assertEquals("请输入密码", click(reg, R.id.btn_zhuce));
        // Only the first password is filled here, so the empty confirm field still gives the
        // password prompt.
        type(reg, R.id.et_regist_pwd, "1234567");
        assertEquals("请输入密码", click(reg, R.id.btn_zhuce));
        type(reg, R.id.et_regist_pwd_sub, "x");
        // Length is checked on the first field before the two are compared: 7 characters is too
        // short, 18 too long, and 8 passes, reaching the mismatch check with confirm "x".
        assertEquals("密码长度太低，请重新输入", click(reg, R.id.btn_zhuce));
        type(reg, R.id.et_regist_pwd, "123456789012345678");
        assertEquals("密码长度太长，请重新输入", click(reg, R.id.btn_zhuce));
        type(reg, R.id.et_regist_pwd, "12345678");
        assertEquals("2次密码不一致，请重新输入", click(reg, R.id.btn_zhuce));
        type(reg, R.id.et_regist_pwd_sub, "12345678");
        assertEquals("注册成功", click(reg, R.id.btn_zhuce));
        assertTrue(reg.isFinishing());

        // The same phone number a second time is refused by the server, and the screen stays open
        // for another try.
        reg = register(login, "12345678", "12345678");
        assertEquals("该用户名已被注册", click(reg, R.id.btn_zhuce));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void accountSettings() {
        // Caching a login makes side-menu row 3 open PersnalActivity; after logout the same row
        // opens LoginActivity, as the last line checks.
        TestBackend.loginAs(RuntimeEnvironment.getApplication(), name);
        PersnalActivity p = open(PersnalActivity.class, menu(3));
        assertEquals(name, ((TextView) p.findViewById(R.id.tv_name)).getText().toString());

        p.findViewById(R.id.rl_setup_c).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("400-000-0000", shadowOf(dialog).getMessage().toString());
        // The dialog's positive button starts ACTION_DIAL with the shown number as a tel: URI;
        // idle lets the click's posted work run first.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());

        // Logging out both finishes the screen and removes the cached login.
        p.findViewById(R.id.btn_tuichu).performClick();
        assertTrue(p.isFinishing());
        assertNull(ACacheUtils.get(p).getAsObject("logininfo"));
        open(LoginActivity.class, menu(3));
    }
}
