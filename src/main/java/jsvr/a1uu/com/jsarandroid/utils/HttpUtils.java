package jsvr.a1uu.com.jsarandroid.utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the backend on a new thread per request. The callbacks run on that background
 * thread, so the callers hand the results to their Handler.
 */
public class HttpUtils {

    public interface CallBack {
        void onRequestComplete(String result);

        void onRequestErr(String err);
    }

    /**
     * POSTs body to UrlUtils.getBaseUrl() + url. A reply with a success status goes to
     * onRequestComplete (an empty body as ""); an I/O failure or an error status goes to
     * onRequestErr. A null body is sent as "{}".
     */
    public static void doPostContent(final String url, JSONObject body, final CallBack callBack) {
        final String content = body == null ? "{}" : body.toString();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = post(UrlUtils.getBaseUrl() + url, content);
                } catch (IOException e) {
                    callBack.onRequestErr(e.toString());
                    return;
                }
                callBack.onRequestComplete(result);
            }
        }).start();
    }

    private static String post(String url, String content) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("UTF-8"));
            out.close();
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
