// Stand-in for the app's backend: a small working replacement server written from this app's callers.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's server on 127.0.0.1 (JDK HttpServer + Gson, state in memory). Every answer is HTTP 200
 * with {"code":0,"message":"…","data":…}; a business error has a non-zero code and a Chinese
 * message. Besides the API it serves placeholder PNGs for every img/ and video/ path, uploaded
 * files under files/, plain pages under page/, and the payment service's notification
 * (see {@link Backend#payNotify}).
 *
 * Alone: {@code java -cp <classes>:<gson.jar> stub.server.StubServer [port]} from the project root.
 * The seed file is stubs/server/seed.json, or the path in the system property stub.server.seed.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String SEED_PROPERTY = "stub.server.seed";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern PART_NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final Backend backend;
    private HttpServer server;
    private ExecutorService executor;
    private boolean verbose;

    /** A server with fresh state over the seed catalogue. */
    public StubServer() {
        String seed = System.getProperty(SEED_PROPERTY, "stubs/server/seed.json");
        backend = new Backend(Catalog.load(Paths.get(seed)));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = new StubServer();
        s.verbose = true;
        s.start(port);
        System.out.println("[server] listening on http://127.0.0.1:" + port + "/");
    }

    /** Listens on 127.0.0.1:port (0 = any free port). */
    public synchronized StubServer start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on port " + port, e);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    /** The last SMS code sent to this phone (also when already used), or null. */
    public String lastSmsCode(String phone) {
        synchronized (backend) {
            return backend.lastSms.get(phone);
        }
    }

    /** The Y豆 balance of the account with this phone, or null when there is none. */
    public Integer balance(String phone) {
        synchronized (backend) {
            Backend.User u = backend.byPhone(phone);
            return u == null ? null : u.balance;
        }
    }

    /** The last feedback entry (contactPhone, opinionDesc, opinionImgs), or null. */
    public Map<String, String> lastFeedback() {
        synchronized (backend) {
            return backend.feedback.isEmpty() ? null
                    : new HashMap<>(backend.feedback.get(backend.feedback.size() - 1));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("img/") || path.startsWith("video/")) {
                send(ex, 200, "image/png", Png.forPath(path));
                return;
            }
            if (path.startsWith("page/")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>活动</title></head>"
                        + "<body><h3>新剧上线活动</h3><p>每日更新精彩短剧。</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("files/")) {
                Backend.Upload file;
                synchronized (backend) {
                    file = backend.files.get(path);
                }
                if (file == null) {
                    send(ex, 404, "text/plain", new byte[0]);
                } else {
                    String type = URLConnection.guessContentTypeFromName(file.fileName);
                    send(ex, 200, type == null ? "application/octet-stream" : type, file.bytes);
                }
                return;
            }
            Backend.Req req = parse(ex);
            if (path.equals(Backend.NOTIFY_PATH)) {
                String answer;
                synchronized (backend) {
                    answer = backend.payNotify(req);
                }
                log(ex, path, answer);
                // "failure" also goes out as HTTP 400, so a notifier that reads only the status sees it
                send(ex, answer.equals("success") ? 200 : 400, "text/plain; charset=utf-8",
                        answer.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> body = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (backend) {
                    data = backend.call(path, req);
                }
                body.put("code", 0);
                body.put("message", "success");
                body.put("data", data);
            } catch (Backend.ApiError e) {
                body.put("code", e.code);
                body.put("message", e.getMessage());
                body.put("data", e.data);
            } catch (RuntimeException e) {
                e.printStackTrace();
                body.put("code", 500);
                body.put("message", "服务器错误");
                body.put("data", null);
            }
            log(ex, path, body.get("code") + " " + body.get("message"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void log(HttpExchange ex, String path, String result) {
        if (verbose) {
            System.out.println("[server] " + ex.getRequestMethod() + " /" + path + " -> " + result);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Parameters from the query string and a form, multipart or JSON body, merged. */
    private static Backend.Req parse(HttpExchange ex) throws IOException {
        Backend.Req req = new Backend.Req();
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort()) + "/";
        req.token = ex.getRequestHeaders().getFirst("token");
        form(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) {
            return req;
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) {
                multipart(body, m.group(1), req);
            }
        } else if (type.contains("json") || text.trim().startsWith("{")) {
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                JsonObject o = json.getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) {
                        req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            }
        } else {
            form(text, req.params);
        }
        return req;
    }

    private static void form(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void multipart(byte[] body, String boundary, Backend.Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                return;
            }
            start += 2;
            int headersEnd = indexOf(body, blank, start);
            int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (next < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            Matcher name = PART_NAME.matcher(headers);
            if (name.find()) {
                Matcher file = PART_FILE.matcher(headers);
                if (file.find()) {
                    Backend.Upload u = new Backend.Upload();
                    u.fileName = file.group(1);
                    u.bytes = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
                    req.files.put(name.group(1), u);
                } else {
                    req.params.put(name.group(1), new String(body, dataStart, dataEnd - dataStart, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
