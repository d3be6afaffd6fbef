package jsvr.a1uu.com.jsarandroid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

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

    /**
     * Points the app at a server that answers each endpoint, named as in UrlUtils, with the given
     * reply; an empty reply has no body. Stop it, then call start() to go back to the stand-in.
     */
    public static HttpServer replying(Function<String, String> reply) throws IOException {
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/api/index/", ex -> {
            byte[] body = reply.apply(ex.getRequestURI().getPath().substring(11)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        System.setProperty("jsarandroid.baseUrl", "http://127.0.0.1:" + fake.getAddress().getPort() + "/api/index/");
        return fake;
    }
}
