// Stand-in API server (stubs/server), not the product's own server: a small working replacement
// of the app's JSON API on the JDK's HttpServer. It serves /Api/api/<Controller>/<Action> (see
// Api) and the files the data names under /Api/files/, checks the Token and Sign that the app's
// OkhttpUtil sends, and keeps every change in memory.
//   java -Dstub.port=8080 -Dstub.data=stubs/server/data.json stubserver.ApiServer
// Tests start it in-process: ApiServer.start(0), then baseUrl(), store(), lastCode(..), stop().
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    /** Whether the payment provider reports an order as paid. */
    public interface PaymentSide {
        boolean confirms(String orderId);
    }

    /** No payment app or provider is reachable here: nothing is ever confirmed. */
    public static final PaymentSide NEVER_PAID = new PaymentSide() {
        public boolean confirms(String orderId) {
            return false;
        }
    };

    private final Store store;
    private final Api api;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private volatile PaymentSide paymentSide = NEVER_PAID;
    private final java.util.Set<String> failOnce = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> pageOnce = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private ApiServer(Store store, int port) throws IOException {
        this.store = store;
        this.api = new Api(store, this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/Api/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "application/json;charset=utf-8", json(Api.fail("服务器出错")));
                } finally {
                    ex.close();
                }
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(Integer.getInteger("stub.port", 8080));
        System.out.println("API server on " + s.baseUrl());
    }

    /** Starts on 127.0.0.1 (port 0: any free one) with the data of system property stub.data. */
    public static ApiServer start(int port) {
        try {
            Store store = Store.load(new File(System.getProperty("stub.data", "stubs/server/data.json")));
            return new ApiServer(store, port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/Api";
    }

    /** The data as the server keeps it now (read it under synchronized (store) while requests run). */
    public Store store() {
        return store;
    }

    /** The last verification code "texted" to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    public void setPaymentSide(PaymentSide side) {
        paymentSide = side == null ? NEVER_PAID : side;
    }

    PaymentSide paymentSide() {
        return paymentSide;
    }

    /** The next call of this endpoint (e.g. "Course/GetCourseList") fails as a server in trouble would: HTTP 503. */
    public void failNext(String name) {
        failOnce.add(name);
    }

    /** The next call of this endpoint answers 200 with an HTML page, as a proxy's error page would. */
    public void pageNext(String name) {
        pageOnce.add(name);
    }

    /** The app version GetCurrentVersion offers; isupdate 1 makes the update compulsory. */
    public void setVersion(String appVersion, int isupdate) {
        synchronized (store) {
            store.version.appVersion = appVersion;
            store.version.isupdate = isupdate;
        }
    }

    // ---------------------------------------------------------------- requests

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/Api".length());
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host) + "/Api";
        if (path.startsWith("/files/")) {
            serveFile(ex, path.substring("/files/".length()));
            return;
        }
        if (!path.startsWith("/api/")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = path.substring("/api/".length());
        Api.Call call = new Api.Call();
        call.p = params(ex);
        call.base = base;
        if (failOnce.remove(name)) {
            send(ex, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (pageOnce.remove(name)) {
            send(ex, 200, "text/html;charset=utf-8", "<html><body>请稍后再试</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Api.Endpoint endpoint = api.endpoints.get(name);
        if (endpoint == null) {
            send(ex, 404, "application/json;charset=utf-8", json(Api.fail("接口不存在")));
            return;
        }
        Map<String, Object> reply;
        synchronized (store) {
            reply = Api.open(name) ? null : authenticate(name, ex.getRequestHeaders(), call);
            if (reply == null) reply = endpoint.run(call);
        }
        System.out.println("[api] " + name + " -> " + reply.get("Success") + " " + reply.get("ErrorMsg"));
        send(ex, 200, "application/json;charset=utf-8", json(reply));
    }

    /**
     * Checks the headers OkhttpUtil sends: the Token must be a live session, the Sign
     * md5(SafeType + Token + TimeStamp + Token + AppID + userid) must match with the userid the
     * Token belongs to, and any UserID header or userid parameter must be that user. Any mismatch
     * answers 454; a Token replaced by a newer login answers 456. Null when all is well.
     */
    private Map<String, Object> authenticate(String name, Headers h, Api.Call call) {
        String token = h.getFirst("Token");
        if ((token == null || token.isEmpty()) && name.equals("Account/ModifyUserInfo")) return null;  // role screen, unsigned
        if (token == null || token.isEmpty()) return Api.fail(Api.TOKEN, "请先登录");
        String userid = store.tokens.get(token);
        if (userid == null)
            return store.retired.containsKey(token) ? Api.fail(456, "您的账号已在其他地方登录,请重新登录") : Api.fail(Api.TOKEN, "登录已失效,请重新登录");
        String sign = Store.md5(nz(h.getFirst("SafeType")) + token + nz(h.getFirst("TimeStamp")) + token + nz(h.getFirst("AppID")) + userid);
        if (!sign.equalsIgnoreCase(nz(h.getFirst("Sign")))) return Api.fail(Api.TOKEN, "签名验证失败");
        String headerUser = h.getFirst("UserID"), paramUser = call.p.get("userid");
        if ((headerUser != null && !headerUser.equals(userid)) || (paramUser != null && !paramUser.equals(userid)))
            return Api.fail(Api.TOKEN, "用户验证失败");
        call.me = store.user(userid);
        return null;
    }

    /** Query parameters plus the body: a JSON object (HashmapToJson) or a form. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                p.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        } else {
            parseForm(body, p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        File root = store.filesDir.getCanonicalFile();
        File f = new File(root, URLDecoder.decode(rel, "UTF-8")).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getName();
        String type = n.endsWith(".apk") ? "application/vnd.android.package-archive" : n.endsWith(".mp4") ? "video/mp4"
                : n.endsWith(".mp3") ? "audio/mpeg" : n.endsWith(".png") ? "image/png" : n.endsWith(".pdf") ? "application/pdf"
                : n.endsWith(".html") ? "text/html;charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    private static byte[] json(Object o) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
