/*
 * Tests `HttpUtils.doPostContent` against a local `HttpServer` on a free port. The
 * `jsarandroid.baseUrl` system property points the client at that server. The handler echoes the
 * request's content type and body. It answers with an empty body on `/empty` and with status 500
 * on `/err`, and `/slow` holds its answer until the test releases it. `post` waits for whichever
 * callback fires and returns what it received. The tests check which callback each case reaches,
 * and that the call returns before the reply.
 */
package jsvr.a1uu.com.jsarandroid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    /**
     * `/slow` waits on this latch for up to 5 s. JUnit makes a new test instance for each test, so
     * each test gets a new latch, and once it is counted down later requests answer at once.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the posted body with its content type; /slow waits until the test lets it answer.
        server.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().equals("/slow")) {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // The request body is read fully before any response is sent.
            in.transferTo(buf);
            String reply = ex.getRequestURI().getPath().equals("/empty") ? ""
                    : ex.getRequestHeaders().getFirst("Content-Type") + "|" + buf.toString("UTF-8");
            byte[] b = reply.getBytes("UTF-8");
            // In `HttpServer` a length of -1 sends no body, while 0 would mean chunked transfer,
            // so an empty reply is sent as -1.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/err") ? 500 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("jsarandroid.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the property keeps this server's URL from leaking into later tests.
        System.clearProperty("jsarandroid.baseUrl");
    }

    /** Posts and waits; returns {result, err, callback thread name}. */
    private String[] post(String url, JSONObject body) throws Exception {
        // Slot 0 holds the result, slot 1 the error, and slot 2 the thread that delivered the
        // result. Only one callback is expected, so the other slot stays `null`.
        final String[] out = new String[3];
        final CountDownLatch done = new CountDownLatch(1);
        HttpUtils.doPostContent(url, body, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                out[0] = result;
                out[2] = Thread.currentThread().getName();
                done.countDown();
            }

            @Override
            public void onRequestErr(String err) {
                out[1] = err;
                done.countDown();
            }
        });
        // Only /slow is still waiting here, so an answer already given means the call blocked.
        if (url.equals("slow")) {
            assertEquals(1, done.getCount());
        }
        // Counted down for every URL so that a held `/slow` can answer. It does no harm to other
        // paths.
        release.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void repliesReachCompleteAndFailuresReachErr() throws Exception {
        String[] r = post("echo", new JSONObject().put("name", "展品"));
        // The JSON is posted as UTF-8, and the Chinese text comes back intact.
        assertEquals("application/json; charset=UTF-8|{\"name\":\"展品\"}", r[0]);
        assertNull(r[1]);
        // A `null` body is sent as an empty JSON object.
        assertEquals("application/json; charset=UTF-8|{}", post("echo", null)[0]);

        r = post("empty", new JSONObject());
        // An empty 200 reply still reaches `onRequestComplete`, with an empty string, not
        // `onRequestErr`.
        assertEquals("", r[0]);
        assertNull(r[1]);

        r = post("err", new JSONObject());
        // A 500 status goes only to `onRequestErr`.
        assertNull(r[0]);
        assertTrue(r[1] != null);

        int port;
        // The socket is closed at once, leaving a port with nothing listening, so the connection
        // fails and must reach `onRequestErr`. `tearDown` clears the property afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("jsarandroid.baseUrl", "http://127.0.0.1:" + port + "/");
        r = post("echo", new JSONObject());
        assertNull(r[0]);
        assertTrue(r[1] != null);
    }

    @Test
    public void doesNotBlockTheCaller() throws Exception {
        // Inside `post`, the call has already returned while `/slow` is still held. The callback
        // then comes from a thread other than the test's.
        String[] r = post("slow", new JSONObject());
        assertTrue(r[0].endsWith("|{}"));
        assertNotEquals(Thread.currentThread().getName(), r[2]);
    }
}
