/*
 * TafServer: a local stand-in for the product's protocol (TAF/WUP) proxy servers, used by tests.
 * It is NOT the real servers and invents no answers: a call (servant and function) is answered
 * with the named values and result code that the test put for that function, as a packet of the
 * app's own codec, and every call is recorded as the decoded packet. A function without data is
 * answered with HTTP 404 and a line of text.
 *
 * The app reaches it only when the system property "lorvario.taf" names its base URL
 * (TAFManager.getAddressByServant).
 */
package taf;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tormetra.jce.codec.JceOutputStream;
import com.tormetra.wup.WupPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TafServer {

    private final Map<String, Map<String, Object>> answers = new ConcurrentHashMap<String, Map<String, Object>>();
    private final Map<String, Integer> resultCodes = new ConcurrentHashMap<String, Integer>();
    private final Map<String, java.util.function.Function<WupPacket, Map<String, Object>>> answerers =
            new ConcurrentHashMap<String, java.util.function.Function<WupPacket, Map<String, Object>>>();
    private final List<WupPacket> calls = Collections.synchronizedList(new ArrayList<WupPacket>());
    private final HttpServer server;

    private TafServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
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
    public static TafServer start() {
        try {
            return new TafServer();
        } catch (IOException e) {
            throw new IllegalStateException("taf stand-in cannot start", e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers calls of function with value under name (besides what was put before). */
    public TafServer put(String function, String name, Object value) {
        Map<String, Object> values = answers.get(function);
        if (values == null) {
            values = new LinkedHashMap<String, Object>();
            answers.put(function, values);
        }
        values.put(name, value);
        return this;
    }

    /** Answers calls of function with a packet whose result code is code. */
    public TafServer fail(String function, int code) {
        resultCodes.put(function, code);
        return this;
    }

    /**
     * Answers calls of function with the values that answerer gives for each decoded call (for a
     * function whose calls differ by what they carry); it stands before put's values.
     */
    public TafServer answer(String function, java.util.function.Function<WupPacket, Map<String, Object>> answerer) {
        answerers.put(function, answerer);
        return this;
    }

    /** The decoded calls so far, oldest first. */
    public List<WupPacket> calls() {
        synchronized (calls) {
            return new ArrayList<WupPacket>(calls);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        WupPacket call = WupPacket.decode(body.toByteArray());
        calls.add(call);
        Map<String, Object> values = answerers.containsKey(call.getFuncName())
                ? answerers.get(call.getFuncName()).apply(call) : answers.get(call.getFuncName());
        Integer code = resultCodes.get(call.getFuncName());
        if (values == null && code == null) {
            byte[] message = ("taf stand-in: no data for " + call.getFuncName() + "\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(404, message.length);
            exchange.getResponseBody().write(message);
            return;
        }
        WupPacket answer = new WupPacket(call.getServantName(), call.getFuncName());
        answer.setRequestId(call.getRequestId());
        if (code != null) {
            answer.setResultCode(code);
        }
        if (values != null) {
            for (Map.Entry<String, Object> value : values.entrySet()) {
                answer.put(value.getKey(), value.getValue());
            }
        }
        byte[] bytes = answer.encode(new JceOutputStream());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
    }
}
