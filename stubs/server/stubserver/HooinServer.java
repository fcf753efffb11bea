// Stand-in for the app's backend (the Hooin API server): the HTTP side. A JDK HttpServer that parses
// requests (query, url-encoded forms, multipart uploads, Bearer token), hands them to Backend and
// writes the JSON envelope {success, code, data, error{code,message}}; it also serves stored files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HooinServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final Backend backend;

    private HooinServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend = new Backend(baseUrl() + "files/");
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "hooin-stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1 at the given port (0 = any free port). */
    public static HooinServer start(int port) {
        try {
            return new HooinServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** WeChat Pay stand-in: the payment of this pending envelope arrives, so the envelope goes live. */
    public void settlePayment(String envelopeId) {
        backend.settlePayment(envelopeId);
    }

    /** Ad console stand-in: the operator puts these ads (a JSON array) at a position; returns the ones there before. */
    public String putAds(String position, String json) {
        synchronized (backend) {
            return backend.putAds(position, json);
        }
    }

    /** SMS gateway stand-in: the last captcha sent to this phone (null if none). */
    public String captchaFor(String phone) {
        return backend.captchaFor(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        HooinServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Hooin stub server at " + s.baseUrl());
        Thread.currentThread().join();
    }

    /** One parsed request. */
    static class Req {
        String method;
        String[] seg;
        String token;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();

        /** The value, or null when absent: the app sends "" (and "null") for absent fields. */
        String opt(String name) {
            List<String> l = params.get(name);
            String v = l == null || l.isEmpty() ? "" : l.get(0).trim();
            return v.isEmpty() || "null".equals(v) ? null : v;
        }

        /** A list sent as name[]=a&name[]=b, or else as JSON text under the bare name. */
        List<String> list(String name) {
            List<String> v = params.get(name + "[]");
            if (v != null) return v;
            List<String> out = new ArrayList<>();
            String json = opt(name);
            if (json != null && json.startsWith("[")) {
                for (Object o : GSON.fromJson(json, List.class)) out.add(String.valueOf(o));
            }
            return out;
        }

        String or(String name, String def) {
            String v = opt(name);
            return v == null ? def : v;
        }

        int num(String name, int def) {
            String v = opt(name);
            if (v == null) return def;
            try {
                return (int) Math.round(Double.parseDouble(v));
            } catch (NumberFormatException e) {
                throw new Err(20001, "参数格式错误: " + name);
            }
        }
    }

    /** A failure sent as success=false with the given HTTP status. */
    static class Err extends RuntimeException {
        final int code;
        final int status;

        Err(int code, String message) {
            this(200, code, message);
        }

        Err(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            if ("GET".equals(req.method) && req.seg.length >= 2 && "files".equals(req.seg[0])) {
                serveFile(ex, String.join("/", java.util.Arrays.copyOfRange(req.seg, 1, req.seg.length)));
                return;
            }
            Object data;
            try {
                synchronized (backend) {
                    data = backend.handle(req);
                }
            } catch (Err e) {
                send(ex, e.status, error(e.code, e.getMessage()));
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, error(50000, "服务器错误: " + e));
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("success", true);
            out.put("code", 0);
            out.put("data", data);
            send(ex, 200, out);
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("code", code);
        err.put("message", message);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", false);
        out.put("code", code);
        out.put("message", message);
        out.put("data", null);
        out.put("error", err);
        return out;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String id) throws IOException {
        Backend.StoredFile f;
        synchronized (backend) {
            f = backend.file(id);
        }
        if (f == null) {
            send(ex, 404, error(40400, "文件不存在"));
            return;
        }
        int from = 0, to = f.bytes.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && f.bytes.length > 0) {
            String[] r = range.substring(6).split(",")[0].trim().split("-", -1);
            if (r[0].isEmpty()) {
                from = Math.max(0, f.bytes.length - Integer.parseInt(r[1]));
            } else {
                from = Integer.parseInt(r[0]);
                if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + f.bytes.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + f.bytes.length);
        }
        ex.getResponseHeaders().set("Content-Type", f.type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int len = to - from + 1;
        ex.sendResponseHeaders(status, len == 0 ? -1 : len);
        if (len > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(f.bytes, from, len);
            }
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod().toUpperCase();
        List<String> seg = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/")) {
            if (!s.isEmpty()) seg.add(decode(s.replace("+", "%2B")));
        }
        req.seg = seg.toArray(new String[0]);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            req.token = auth.substring(7).trim();
        }
        addPairs(req, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/")) {
            parseMultipart(req, type, body);
        } else if (body.length > 0) {
            addPairs(req, new String(body, StandardCharsets.UTF_8));
        }
        return req;
    }

    private static void addPairs(Req req, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            req.params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body: text parts go to params, parts with a filename to files. */
    private static void parseMultipart(Req req, String type, byte[] body) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new Err(400, 20001, "multipart 缺少 boundary");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    req.files.put(name, data);
                    req.fileNames.put(name, fileName);
                } else {
                    req.params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
