/*
 * Backend: a local stand-in for the product's HTTP servers, used by tests and by the
 * README's start run. It is NOT the real servers and invents no answers of its own:
 * it answers each request with what the test or run put in its data for that path,
 * and records every request (form pairs and uploads) so tests can read what was sent.
 *
 * The app reaches it only when the system property "lorvario.backend" is set (for
 * example http://127.0.0.1:41234): HttpRequester then rewrites scheme://host[:port]/path?q
 * to <base>/<host>/path?q, so every path here is /<host>/<path>.
 *
 * Lookup: (path, value of the "method" pair), then (path). No data: HTTP 404, plain text.
 * Paths are compared and recorded without a trailing slash.
 *
 * Data folder layout (load):
 *   <dir>/<host>/<path...>.json            answers /<host>/<path...> (any method)
 *   <dir>/<host>/<path...>@<method>.json   answers /<host>/<path...> with method=<method>
 *   <dir>/<host>/<path...>.<ext>           any other file (png, jpg, gif, ...) is served
 *                                          as is at /<host>/<path...>.<ext>, with a
 *                                          content type from its extension.
 * Example: data/www.service.example/tjr/talkHome@findTalkHomeRed.json
 *
 * Start from a shell: java backend.Backend <dataDir> [port]   (prints the base URL)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Backend {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String JSON = "application/json; charset=utf-8";

    /** One recorded request. */
    public static final class Request {
        /** GET or POST. */
        public final String httpMethod;
        /** /<host>/<path>, without query. */
        public final String path;
        /** Query, form and non-file multipart pairs, decoded as UTF-8. */
        public final Map<String, String> params;
        /** Multipart file parts by part name. */
        public final Map<String, byte[]> uploads;

        Request(String httpMethod, String path, Map<String, String> params, Map<String, byte[]> uploads) {
            this.httpMethod = httpMethod;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.uploads = Collections.unmodifiableMap(uploads);
        }

        @Override
        public String toString() {
            return httpMethod + " " + path + " " + params + (uploads.isEmpty() ? "" : " uploads=" + uploads.keySet());
        }
    }

    private static final class Answer {
        final byte[] body;
        final String type;

        Answer(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    private final Map<String, Answer> answers = new ConcurrentHashMap<String, Answer>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final HttpServer server;
    private final ExecutorService executor;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static Backend start() {
        try {
            return new Backend(0);
        } catch (IOException e) {
            throw new IllegalStateException("stub backend cannot start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Answers every request to path (/<host>/<path>) with body, as JSON. */
    public Backend put(String path, String body) {
        answers.put(key(path, null), new Answer(body.getBytes(UTF8), JSON));
        return this;
    }

    /** Answers requests to path whose "method" pair is method with body, as JSON. */
    public Backend put(String path, String method, String body) {
        answers.put(key(path, method), new Answer(body.getBytes(UTF8), JSON));
        return this;
    }

    /** Loads a data folder (layout in the class comment). */
    public Backend load(File dir) {
        try {
            loadDir(dir, "");
        } catch (IOException e) {
            throw new IllegalStateException("stub backend cannot read " + dir, e);
        }
        return this;
    }

    /** A copy of all requests so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java backend.Backend <dataDir> [port]");
            System.exit(2);
        }
        Backend b = new Backend(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        b.load(new File(args[0]));
        System.out.println(b.baseUrl());
    }

    private void loadDir(File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a folder: " + dir);
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                loadDir(f, prefix + "/" + name);
            } else if (name.endsWith(".json")) {
                String base = name.substring(0, name.length() - ".json".length());
                int at = base.lastIndexOf('@');
                String path = prefix + "/" + (at < 0 ? base : base.substring(0, at));
                answers.put(key(path, at < 0 ? null : base.substring(at + 1)),
                        new Answer(Files.readAllBytes(f.toPath()), JSON));
            } else {
                answers.put(key(prefix + "/" + name, null), new Answer(Files.readAllBytes(f.toPath()), typeOf(name)));
            }
        }
    }

    private static String key(String path, String method) {
        String p = path.startsWith("/") ? path : "/" + path;
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return method == null ? p : p + "\n" + method;
    }

    private static String typeOf(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = key(ex.getRequestURI().getPath(), null);
        Map<String, String> params = new LinkedHashMap<String, String>();
        Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
        parsePairs(ex.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, UTF8), params);
        } else if (lower.startsWith("multipart/form-data")) {
            parseMultipart(body, boundaryOf(type), params, uploads);
        }
        requests.add(new Request(ex.getRequestMethod(), path, params, uploads));

        String method = params.get("method");
        Answer a = method == null ? null : answers.get(key(path, method));
        if (a == null) {
            a = answers.get(key(path, null));
        }
        if (a == null) {
            byte[] msg = ("stub backend: no data for " + path + (method == null ? "" : " method=" + method) + "\n")
                    .getBytes(UTF8);
            send(ex, 404, new Answer(msg, "text/plain; charset=utf-8"));
        } else {
            send(ex, 200, a);
        }
    }

    private static void send(HttpExchange ex, int code, Answer a) throws IOException {
        ex.getResponseHeaders().set("Content-Type", a.type);
        ex.sendResponseHeaders(code, a.body.length == 0 ? -1 : a.body.length);
        if (a.body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(a.body);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parsePairs(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") && b.endsWith("\"") && b.length() > 1 ? b.substring(1, b.length() - 1) : b;
            }
        }
        return null;
    }

    /** Splits a multipart body: file parts (with a filename) go to uploads, the others to params. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params,
                                       Map<String, byte[]> uploads) {
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headEnd >= 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, UTF8);
                int dataEnd = next - 2; // the CRLF before the delimiter
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) {
                        uploads.put(name, data);
                    } else {
                        params.put(name, new String(data, UTF8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String attr) {
        String lower = head.toLowerCase();
        int i = -1;
        while ((i = lower.indexOf(attr + "=", i + 1)) >= 0) {
            char before = i == 0 ? ';' : lower.charAt(i - 1);
            if (before == ';' || before == ' ' || before == '\t') {
                int s = i + attr.length() + 1;
                if (s < head.length() && head.charAt(s) == '"') {
                    int e = head.indexOf('"', s + 1);
                    return head.substring(s + 1, e < 0 ? head.length() : e);
                }
                int e = s;
                while (e < head.length() && head.charAt(e) != ';' && head.charAt(e) != '\r') e++;
                return head.substring(s, e).trim();
            }
        }
        return null;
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
