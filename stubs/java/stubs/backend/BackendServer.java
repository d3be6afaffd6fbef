// Stand-in for the app's JSON-over-HTTP backend (UrlUtils' endpoints under /api/index/), run on localhost.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * POST /api/index/NAME with a JSON body answers {state, message, data}; state 1 is success, 0 a
 * refusal with a message to show. Users, bookings, browse records and reader counts live in memory;
 * exhibits and push messages come from data.json beside this class. GET /files/banner.png and
 * /files/guide.wav serve the placeholder banner and audio guide. Requests are handled one at a time
 * on the server's dispatcher thread.
 */
public class BackendServer {

    private static final String PREFIX = "/api/index/";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonArray exhibits;
    private final JsonArray pushes;
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, TreeSet<String>> bookings = new HashMap<>();
    private final Map<String, List<JsonElement>> history = new HashMap<>();
    private final Map<Integer, Integer> counts = new HashMap<>();

    private BackendServer(int port) throws IOException {
        JsonObject data = gson.fromJson(new InputStreamReader(
                BackendServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8), JsonObject.class);
        exhibits = data.getAsJsonArray("exhibits");
        pushes = data.getAsJsonArray("pushes");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::api);
        server.createContext("/files/", this::file);
        server.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println("backend at " + start(Integer.parseInt(args[0])).baseUrl());
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PREFIX.length());
        JsonObject reply;
        try {
            JsonObject q = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            reply = answer(name, q == null ? new JsonObject() : q, ex.getLocalAddress().getPort());
        } catch (RuntimeException e) {
            reply = no("请求参数错误");
        }
        if (reply == null) {
            send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=UTF-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String name, JsonObject q, int port) {
        String user = str(q, "username");
        boolean noUser = user == null || user.isEmpty();
        switch (name) {
            case "register": {
                String pw = str(q, "password");
                if (noUser || pw == null || pw.isEmpty()) return no("用户名和密码不能为空");
                if (users.containsKey(user)) return no("该用户名已被注册");
                if (!pw.equals(str(q, "password_Check"))) return no("两次输入的密码不一致");
                users.put(user, pw);
                return ok("注册成功", userData(user));
            }
            case "login":
                if (noUser || !users.containsKey(user) || !users.get(user).equals(str(q, "password"))) return no("用户名或密码错误");
                return ok("登录成功", userData(user));
            case "boot_list": {
                int floor = num(q, "floor_num", 0);
                JsonArray list = new JsonArray();
                for (JsonElement e : exhibits) {
                    if (e.getAsJsonObject().get("floor").getAsInt() == floor) list.add(summary(e.getAsJsonObject()));
                }
                return ok("获取成功", list);
            }
            case "boot_detail": {
                int id = num(q, "id", 0);
                for (JsonElement el : exhibits) {
                    JsonObject e = el.getAsJsonObject();
                    if (e.get("id").getAsInt() != id) continue;
                    counts.merge(id, 1, Integer::sum);
                    JsonObject d = new JsonObject();
                    for (String k : new String[]{"title", "content", "catname", "create_time"}) d.add(k, e.get(k));
                    d.addProperty("counts", String.valueOf(counts.get(id)));
                    d.addProperty("banner_url", "http://127.0.0.1:" + port + "/files/banner.png");
                    d.addProperty("video_url", "http://127.0.0.1:" + port + "/files/guide.wav");
                    return ok("获取成功", d);
                }
                return no("该展品不存在");
            }
            case "search_boot": {
                String key = str(q, "title");
                if (key == null || key.isEmpty()) return no("请输入搜索内容");
                List<JsonElement> found = new ArrayList<>();
                for (JsonElement e : exhibits) {
                    if (e.getAsJsonObject().get("title").getAsString().contains(key)) found.add(summary(e.getAsJsonObject()));
                }
                return ok("搜索成功", page(found, q));
            }
            case "my_push": {
                List<JsonElement> mine = new ArrayList<>();
                for (JsonElement e : pushes) {
                    String to = str(e.getAsJsonObject(), "username");
                    if (to == null || to.equals(user)) mine.add(e);
                }
                mine.sort((a, b) -> str((JsonObject) b, "addtime").compareTo(str((JsonObject) a, "addtime")));
                return ok("获取成功", page(mine, q));
            }
        }
        if (noUser && name.matches("my_add_push|my_history|appointment|go_appointment")) return no("请先登录");
        switch (name) {
            case "my_add_push": {
                JsonObject e = new JsonObject();
                e.addProperty("title", str(q, "title"));
                e.addProperty("content", str(q, "content"));
                e.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                history.computeIfAbsent(user, k -> new ArrayList<>()).add(0, e);
                return ok("添加成功", null);
            }
            case "my_history":
                return ok("获取成功", page(history.getOrDefault(user, new ArrayList<>()), q));
            case "appointment": {
                String month = str(q, "getdate");
                JsonArray list = new JsonArray();
                for (String d : bookings.getOrDefault(user, new TreeSet<>())) {
                    if (month == null || d.startsWith(month)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("ordertime", d);
                        list.add(o);
                    }
                }
                return ok("获取成功", list);
            }
            case "go_appointment": {
                String[] days = String.valueOf(str(q, "ordertime")).split(",");
                for (String d : days) {
                    if (!d.matches("\\d{4}-\\d{2}-\\d{2}")) return no("预约日期格式不正确");
                }
                for (String d : days) bookings.computeIfAbsent(user, k -> new TreeSet<>()).add(d);
                return ok("预约成功", null);
            }
        }
        return null;
    }

    private void file(HttpExchange ex) throws IOException {
        String f = ex.getRequestURI().getPath().substring("/files/".length());
        InputStream in = f.matches("banner\\.png|guide\\.wav") ? BackendServer.class.getResourceAsStream(f) : null;
        if (in == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
        in.close();
        send(ex, 200, f.endsWith(".png") ? "image/png" : "audio/wav", buf.toByteArray());
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** id (as a string), title and the content as plain text: one row of a list. */
    private static JsonObject summary(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("id", e.get("id").getAsString());
        o.addProperty("title", e.get("title").getAsString());
        o.addProperty("content", e.get("content").getAsString().replaceAll("<[^>]+>", ""));
        return o;
    }

    /** Page "page" (1-based) of "pagesize" rows; a page past the end is empty. */
    private static JsonArray page(List<JsonElement> all, JsonObject q) {
        int size = num(q, "pagesize", 10);
        int from = Math.max(0, (num(q, "page", 1) - 1) * size);
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    private static JsonObject userData(String user) {
        JsonObject d = new JsonObject();
        d.addProperty("username", user);
        return d;
    }

    private static String str(JsonObject q, String key) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsString() : null;
    }

    private static int num(JsonObject q, String key, int def) {
        return q.has(key) && !q.get(key).isJsonNull() ? q.get(key).getAsInt() : def;
    }

    private static JsonObject ok(String message, JsonElement data) {
        JsonObject r = no(message);
        r.addProperty("state", 1);
        r.add("data", data);
        return r;
    }

    private static JsonObject no(String message) {
        JsonObject r = new JsonObject();
        r.addProperty("state", 0);
        r.addProperty("message", message);
        return r;
    }
}
