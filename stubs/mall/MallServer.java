/*
 * Stand-in for the mall's HTTP API, a server that can't be had: a small working replacement that
 * runs on this machine. Every endpoint lives under /index.php/mobile/<path>/ (ApiUtils names
 * them); a GET carries its parameters as values joined by "/" in the order the app puts them, so
 * each route names its parameters by position; a POST carries form fields. Every request is
 * signed: its token must be the MD5 digest that the app's MD5Utils makes of the other values. The
 * answer is JSON: code (200 when done), msg and data. The data lives in a Store seeded from
 * seed.json; the files that the OSS stand-in stores are served under /oss/.
 */
package mall;

import com.alibaba.sdk.android.oss.OSSClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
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
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

public class MallServer {

    static final Logger LOG = Logger.getLogger("mall");
    private static final String PREFIX = "/index.php/mobile/";

    public final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Handler> files = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    /** An endpoint's work: reads the request's parameters, answers the data or throws ApiError. */
    public interface Handler {
        Object handle(Params params) throws Exception;
    }

    private static class Route {
        final boolean get;
        final List<String> names;
        final Handler handler;

        Route(boolean get, List<String> names, Handler handler) {
            this.get = get;
            this.names = names;
            this.handler = handler;
        }
    }

    /** An answer with a code other than 200: the app shows its msg. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(String msg) {
            this(400, msg);
        }
    }

    /** Starts a server on the port (0: any free one) with a fresh store. */
    public static MallServer start(int port) throws IOException {
        return new MallServer(port);
    }

    /** Runs the server alone on the port of the setting "mall.port" (default 18080). */
    public static void main(String[] args) throws IOException {
        MallServer server = start(Integer.getInteger("mall.port", 18080));
        LOG.info("mall server at " + server.url());
    }

    private MallServer(int port) throws IOException {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        Apis.register(this);
        http.start();
    }

    /** The base URL the app's URL_DOMAIN setting points at, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** An absolute URL for a path of this server, e.g. a seed image "oss/seed/goods101.png". */
    public String abs(String path) {
        return url() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** A GET endpoint whose values come in the order of names ("time,token,uid"). */
    public void get(String path, String names, Handler handler) {
        routes.put(path, new Route(true, Arrays.asList(names.split(",")), handler));
    }

    /** A POST endpoint, its parameters being form fields. */
    public void post(String path, Handler handler) {
        routes.put(path, new Route(false, null, handler));
    }

    /** A file or page under /<prefix>/: the handler answers bytes and reads "path", the rest. */
    public void files(String prefix, Handler handler) {
        files.put("/" + prefix + "/", handler);
    }

    /** A page at /<path> itself, answered as a file is. */
    public void page(String path, Handler handler) {
        files.put("/" + path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            for (Map.Entry<String, Handler> file : files.entrySet()) {
                if (path.startsWith(file.getKey())) {
                    Params params = new Params();
                    params.put("path", decode(path.substring(file.getKey().length())));
                    byte[] body = (byte[]) file.getValue().handle(params);
                    send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
                    return;
                }
            }
            send(exchange, 200, answer(exchange, path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LOG.warning("failed: " + exchange.getRequestURI() + " " + e);
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private String answer(HttpExchange exchange, String path) throws Exception {
        Map<String, Object> answer = new LinkedHashMap<>();
        Object data = null;
        try {
            String rest = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
            Route route = null;
            String values = null;
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (rest.startsWith(entry.getKey() + "/")) {
                    route = entry.getValue();
                    values = rest.substring(entry.getKey().length() + 1);
                }
            }
            if (route == null || route.get != "GET".equals(exchange.getRequestMethod())) {
                throw new ApiError(404, "no such endpoint: " + path);
            }
            Params params = route.get ? positional(route.names, values) : form(body(exchange));
            if (!signed(params)) {
                throw new ApiError(401, "签名错误");
            }
            synchronized (store) {
                data = route.handler.handle(params);
            }
            answer.put("code", 200);
            answer.put("msg", "操作成功");
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        }
        // Every answer carries data, as JSON null when there is none: the app reads it before code.
        JsonObject tree = gson.toJsonTree(answer).getAsJsonObject();
        tree.add("data", gson.toJsonTree(data));
        String json = tree.toString();
        LOG.fine(exchange.getRequestMethod() + " " + path + " -> " + json);
        return json;
    }

    private static Params positional(List<String> names, String values) throws IOException {
        Params params = new Params();
        String[] parts = values.split("/", -1);
        for (int i = 0; i < names.size() && i < parts.length; i++) {
            params.put(names.get(i), decode(parts[i]));
        }
        return params;
    }

    private static Params form(String body) throws IOException {
        Params params = new Params();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }

    private static String decode(String text) throws IOException {
        return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
    }

    /**
     * The app's signature: over the parameters sorted by name, "hqjhc_" then the MD5 of each
     * non-empty value followed by "hqjhcwtb", then "_wutuobang", all digested with MD5; the token
     * itself counts as empty.
     */
    static boolean signed(Params params) {
        StringBuilder total = new StringBuilder("hqjhc_");
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"token".equals(entry.getKey()) && !entry.getValue().trim().isEmpty()) {
                total.append(md5(entry.getValue())).append("hqjhcwtb");
            }
        }
        return md5(total + "_wutuobang").equals(params.get("token"));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes())) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** An answer's object from names and values, in that order. */
    public static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    /** The file that the OSS stand-in stored under bucket and key, or null. */
    static byte[] ossFile(String path) throws IOException {
        File file = new File(OSSClient.storageRoot(), path);
        return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
    }
}
