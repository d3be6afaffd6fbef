package jsvr.a1uu.com.jsarandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import jsvr.a1uu.com.jsarandroid.model.LoginEntry;
import jsvr.a1uu.com.jsarandroid.utils.ACacheUtils;
import stubs.backend.BackendServer;

/**
 * Test helper: the stand-in backend on a free localhost port, the app pointed at it, and a wait
 * for the replies that HttpUtils hands to the screens' handlers.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    /** Starts the stand-in once per sandbox and points UrlUtils at it. */
    public static BackendServer start() {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("jsarandroid.baseUrl", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in 10 s");
    }

    /** Caches a login for the user, as LoginActivity does after a successful reply. */
    public static void loginAs(Context context, String username) {
        LoginEntry entry = new Gson().fromJson(
                "{\"state\":1,\"message\":\"ok\",\"data\":{\"username\":\"" + username + "\"}}", LoginEntry.class);
        ACacheUtils.get(context).put("logininfo", entry);
    }
}
