// Stand-in for the app's backend (not available): an in-memory HTTP server on loopback that answers the app's
// LoginServlet / PlugServlet / upload requests and serves images, with its data loaded from stubs/backend/seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * The server. A request is routed on "servlet:m" ("login:60", "plug:1750") to one handler method of the area classes
 * (Account, Crowd, Mall, Match, Jishou, User). Handlers read the request through {@link Call} and the state through
 * the helpers below, and answer {state, info, obj | list, total}; a {@link Fail} thrown by a handler answers state 0
 * (or 100 for a missing login) with its info. Keys of seed rows that start with "_" are the server's own (passwords,
 * owners, links between tables) and are never sent.
 * <p>In a test: {@code Backend b = Backend.start(0).pointApp();} ... {@code b.stop();} (seed user SEED_MOBILE /
 * SEED_PASSWORD; codes sent by SMS or drawn by m=9 through smsCode(mobile) / imageCode()). Alone, from the project
 * root after mvn compile: {@code java -cp target/classes:<fastjson-1.2.83.jar> backend.Backend [port, default 8080]}.
 */
public class Backend {

    public static final String SEED_MOBILE = "13800000001";
    public static final String SEED_PASSWORD = "123456";

    interface Handler { Object run(Call c) throws Exception; }

    /** The record list (m code read by IntegralRecordActivity) of each user account field. */
    static final Map<String, String> ACCOUNT_CODES = Map.of("nowrmb", "1780", "baitnum", "1793", "integral", "1789",
            "taskrmb", "1781", "luckyvalue", "1783");

    static final Map<String, Handler> ROUTES = new HashMap<>();
    static {
        System.setProperty("java.awt.headless", "true");
        Account.routes(ROUTES);
        Crowd.routes(ROUTES);
        Mall.routes(ROUTES);
        Match.routes(ROUTES);
        Jishou.routes(ROUTES);
        User.routes(ROUTES);
    }

    /** All the state: table name to rows (JSONArray of JSONObject), plus "config". Tests may read and change it. */
    public final JSONObject db;
    public final String baseUrl;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    final Map<String, String> sessions = new HashMap<>();   // SID cookie -> userid ("" before login)
    final Map<String, String> imageCodes = new HashMap<>(); // SID -> image code of m=9
    final Map<String, String> smsCodes = new HashMap<>();   // mobile -> SMS code
    final Map<String, byte[]> files = new HashMap<>();      // uploaded images by path under image/
    private String lastImageCode;
    final Random random = new Random();

    private Backend(JSONObject db, int port) throws IOException {
        this.db = db;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts on the port (0 = a free one) with the seed from -Dbackend.seed or stubs/backend/seed.json. */
    public static Backend start(int port) {
        return start(port, System.getProperty("backend.seed", "stubs/backend/seed.json"));
    }

    public static Backend start(int port, String seedFile) {
        try {
            Path p = Paths.get(seedFile);
            InputStream in = Files.exists(p) ? Files.newInputStream(p) : Backend.class.getResourceAsStream("/backend/seed.json");
            if (in == null) throw new IOException("seed not found: " + p.toAbsolutePath());
            try (in) {
                return new Backend(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)), port);
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend: " + e.getMessage(), e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Points the app at this server: all five ServerUrls fields (the endpoint ones are computed at class load). */
    public Backend pointApp() {
        com.taldetor.haidiaoyouque.common.ServerUrls.apiBaseUrl = baseUrl;
        com.taldetor.haidiaoyouque.common.ServerUrls.imageBaseUrl = baseUrl + "image/";
        com.taldetor.haidiaoyouque.common.ServerUrls.plugUrl = baseUrl + "PlugServlet";
        com.taldetor.haidiaoyouque.common.ServerUrls.loginUrl = baseUrl + "LoginServlet";
        com.taldetor.haidiaoyouque.common.ServerUrls.uploadUrl = baseUrl + "upload";
        return this;
    }

    /** The SMS code last sent to this mobile (m 10, 25, 30), or null. */
    public synchronized String smsCode(String mobile) { return smsCodes.get(mobile); }

    /** The image code last drawn by m=9, or null. */
    public synchronized String imageCode() { return lastImageCode; }

    /** A live row of a table (e.g. row("users", "mobile", SEED_MOBILE)), or null. */
    public synchronized JSONObject row(String table, String key, String value) { return find(table, key, value); }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + b.baseUrl + " (seed user " + SEED_MOBILE + " / " + SEED_PASSWORD + ")");
    }

    // ------------------------------------------------------------------ HTTP

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/image/")) {
                byte[] png;
                synchronized (this) { png = files.computeIfAbsent(path.substring(7), Backend::tile); }
                send(ex, 200, "image/png", png);
            } else if (path.endsWith("LoginServlet") || path.endsWith("PlugServlet") || path.endsWith("upload")) {
                api(ex, path);
            } else if (path.length() > 1) {
                send(ex, 200, "text/html;charset=UTF-8", ("<html><body><h3>" + path.substring(1)
                        + "</h3><p>Page of the backend stand-in.</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String path) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String sid = null;
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String kv : h.split(";"))
                if (kv.trim().startsWith("SID=")) sid = kv.trim().substring(4);
        boolean upload = path.endsWith("upload");
        String servlet = upload ? "upload" : path.endsWith("PlugServlet") ? "plug" : "login";
        JSONObject params;
        if (upload) {
            params = new JSONObject();
            params.put("m", "upload");
            params.put("_files", multipartFiles(body, type));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (!text.startsWith("{")) {
                for (String kv : text.split("&"))
                    if (kv.startsWith("data=")) text = URLDecoder.decode(kv.substring(5), StandardCharsets.UTF_8);
            }
            try {
                params = JSON.parseObject(text);
            } catch (RuntimeException e) {
                params = null;
            }
            if (params == null) params = new JSONObject();   // answered as an unknown request
        }
        String m = params.getString("m");
        Call c;
        Object out;
        synchronized (this) {
            c = new Call(this, params, sessions.containsKey(sid) ? sid : null);
            Handler h = ROUTES.get(servlet + ":" + m);
            try {
                if (h == null) throw new Fail(0, "未知的请求：" + servlet + " m=" + m);
                if (!servlet.equals("login") && c.user == null && !"61".equals(m)) throw new Fail(100, "请先登录");
                out = h.run(c);
            } catch (Fail f) {
                out = reply(f.state, f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out = reply(0, "服务器错误：" + e);
            }
        }
        if (c.cookie != null) ex.getResponseHeaders().add("Set-Cookie", c.cookie);
        if (out instanceof byte[]) {
            System.out.println("[backend] " + servlet + " m=" + m + " -> image");
            send(ex, 200, "image/png", (byte[]) out);
        } else {
            String json = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
            System.out.println("[backend] " + servlet + " " + (upload ? "files" : shorten(params.toJSONString())) + " -> " + shorten(json));
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String shorten(String s) { return s.length() > 300 ? s.substring(0, 300) + "..." : s; }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    /** The parts named "file" of a multipart body, in order, each {file name, bytes}. */
    private static List<Object[]> multipartFiles(byte[] body, String type) {
        List<Object[]> files = new ArrayList<>();
        int b = type.indexOf("boundary=");
        if (b < 0) return files;
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);   // byte-preserving
        for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"file\"")) continue;
            String head = part.substring(0, end);
            int fn = head.indexOf("filename=\"");
            String name = fn < 0 ? "file" : head.substring(fn + 10, head.indexOf('"', fn + 10));
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            files.add(new Object[]{name, data.getBytes(StandardCharsets.ISO_8859_1)});
        }
        return files;
    }

    // ------------------------------------------------------------------ images

    /** A small generated PNG for any image path: a tile coloured from the path. */
    static byte[] tile(String path) {
        int rgb = path.hashCode() & 0xffffff | 0x404040;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) img.setRGB(x, y, ((x / 16 + y / 16) % 2 == 0) ? rgb : rgb ^ 0x202020);
        return png(img);
    }

    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};

    /** The image code drawn as a PNG with a 3x5 pixel font (no system fonts needed). */
    byte[] codeImage(String code) {
        BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 44; y++)
            for (int x = 0; x < 120; x++) img.setRGB(x, y, random.nextInt(9) == 0 ? 0xc0c0c0 : 0xf4f4f4);
        for (int i = 0; i < code.length(); i++) {
            String glyph = DIGITS[code.charAt(i) - '0'];
            int ox = 10 + i * 27, oy = 6 + random.nextInt(6), color = 0x203080 + i * 0x301000;
            for (int k = 0; k < 15; k++)
                if (glyph.charAt(k) == '1')
                    for (int dy = 0; dy < 6; dy++)
                        for (int dx = 0; dx < 6; dx++) img.setRGB(ox + (k % 3) * 6 + dx, oy + (k / 3) * 6 + dy, color);
        }
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ session and codes

    String newSession(Call c, String userid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userid);
        c.cookie = "SID=" + sid + "; Path=/";
        return sid;
    }

    String issueImageCode(Call c) {
        String sid = c.sid != null ? c.sid : newSession(c, "");
        lastImageCode = String.format("%04d", random.nextInt(10000));
        imageCodes.put(sid, lastImageCode);
        System.out.println("[backend] image code " + lastImageCode);
        return lastImageCode;
    }

    void sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS to " + mobile + ": 验证码 " + code);
    }

    void checkSms(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw new Fail(0, "短信验证码错误");
    }

    // ------------------------------------------------------------------ replies

    static JSONObject reply(int state, String info) {
        JSONObject r = new JSONObject(true);
        r.put("state", state);
        r.put("info", info);
        return r;
    }

    static JSONObject ok() { return reply(1, "操作成功"); }

    static JSONObject ok(String info) { return reply(1, info); }

    static JSONObject obj(Object o) {
        JSONObject r = ok();
        r.put("obj", o);
        return r;
    }

    static JSONObject list(List<?> rows) {
        JSONObject r = ok();
        r.put("list", rows);
        return r;
    }

    static Fail fail(String info) { return new Fail(0, info); }

    /** A handler's refusal: state 0 (failure with info) or 100 (login needed). */
    static final class Fail extends RuntimeException {
        final int state;

        Fail(int state, String info) {
            super(info, null, false, false);
            this.state = state;
        }
    }

    // ------------------------------------------------------------------ tables

    @SuppressWarnings("unchecked")
    List<JSONObject> rows(String table) {
        JSONArray a = db.getJSONArray(table);
        if (a == null) db.put(table, a = new JSONArray());
        for (int i = 0; i < a.size(); i++)
            if (!(a.get(i) instanceof JSONObject)) a.set(i, a.getJSONObject(i));
        return (List<JSONObject>) (List<?>) a;
    }

    List<JSONObject> where(String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows(table)) if (p.test(r)) out.add(r);
        return out;
    }

    JSONObject find(String table, String key, Object value) {
        for (JSONObject r : rows(table)) if (String.valueOf(value).equals(r.getString(key))) return r;
        return null;
    }

    JSONObject need(String table, String key, Object value, String info) {
        JSONObject r = value == null || String.valueOf(value).isEmpty() ? null : find(table, key, value);
        if (r == null) throw fail(info);
        return r;
    }

    /** Adds the row with the next numeric id in idKey and a creation time in _ctime (unless set). */
    JSONObject insert(String table, String idKey, JSONObject row) {
        long max = 0;
        for (JSONObject r : rows(table)) {
            try { max = Math.max(max, Long.parseLong(r.getString(idKey))); } catch (RuntimeException ignored) { }
        }
        row.put(idKey, String.valueOf(max + 1));
        row.putIfAbsent("_ctime", System.currentTimeMillis());
        rows(table).add(row);
        return row;
    }

    /** A copy of the row without the server's own "_" keys. */
    static JSONObject pub(JSONObject row) {
        JSONObject o = new JSONObject(true);
        if (row != null) row.forEach((k, v) -> { if (!k.startsWith("_")) o.put(k, v); });
        return o;
    }

    static List<JSONObject> pub(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) out.add(pub(r));
        return out;
    }

    JSONObject user(String userid) { return find("users", "userid", userid); }

    JSONObject config() { return db.getJSONObject("config"); }

    // ------------------------------------------------------------------ accounts (money, points ...)

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    /** Fails with info when the user's field would go below 0. */
    static void need(JSONObject user, String field, double amount, String info) {
        if (user.getDoubleValue(field) + 1e-9 < amount) throw fail(info);
    }

    /** Changes an account field of the user by delta and writes the record that the matching list shows. */
    void account(JSONObject user, String field, double delta, String typename) {
        if (delta == 0) return;
        double now = money(user.getDoubleValue(field) + delta);
        if (field.equals("baitnum") || field.equals("luckyvalue")) user.put(field, (int) Math.round(now));
        else user.put(field, now);
        JSONObject r = new JSONObject(true);
        r.put("timeAbout", time(System.currentTimeMillis()));
        r.put("typename", typename);
        r.put("rmb", money(delta));
        r.put("nowrmb", now);
        r.put("taskrmb", money(delta));
        r.put("nowtaskrmb", now);
        r.put("_userid", user.getString("userid"));
        r.put("_kind", ACCOUNT_CODES.get(field));
        insert("records", "_id", r);
    }

    /** Goods a user holds (tea in grams ...), by vrgoodsid. */
    static JSONObject goods(JSONObject user) {
        JSONObject g = user.getJSONObject("_goods");
        if (g == null) user.put("_goods", g = new JSONObject());
        return g;
    }

    /** The user's default address, set from the address of the last order. */
    static void keepAddress(JSONObject user, String joined, String shengid, String cityid) {
        String[] p = joined.split("_");
        if (p.length < 3) throw fail("请选择收货地址");
        JSONObject a = user.getJSONObject("_address");
        if (a == null) a = new JSONObject(true);
        a.put("id", a.getString("id") != null ? a.getString("id") : user.getString("userid"));
        a.put("address", p[0]);
        a.put("person_name", p[1]);
        a.put("tel", p[2]);
        if (shengid != null) a.put("shengid", shengid);
        if (cityid != null) a.put("cityid", cityid);
        user.put("_address", a);
    }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms)); }

    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }
}
