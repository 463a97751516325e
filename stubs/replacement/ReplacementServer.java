/*
 * Replacement for the servers this app talks to that can't be had here (the ad SDK's reward-token
 * server, the probe's report endpoint, the embed SDK's event endpoint, the rewards server). One JDK
 * HttpServer on loopback: it keeps every request it receives in memory, and each endpoint answers from
 * what it has kept. Tests and the console start it and point the app's URL settings at baseUrl().
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ReplacementServer {
    /** One request as received. */
    public static final class Record {
        public final String path;
        public final byte[] body;

        Record(String path, byte[] body) {
            this.path = path;
            this.body = body;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** An endpoint: answers a request, given what the server has kept so far. */
    public interface Endpoint {
        Reply answer(Record request, ReplacementServer server) throws Exception;
    }

    public static final class Reply {
        final int status;
        final byte[] body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    private static ReplacementServer running;

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final List<Record> records = new ArrayList<>();

    private ReplacementServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server once per process, with every endpoint, and returns it. */
    public static synchronized ReplacementServer start() throws IOException {
        if (running == null) {
            running = new ReplacementServer();
            RewardTokenEndpoint.register(running);
            RewardsEndpoints.register(running);
            ProbeEmbedEndpoints.register(running);
        }
        return running;
    }

    /** "http://127.0.0.1:port/", ending with a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** What was received at a path, oldest first. */
    public List<Record> records(String path) {
        List<Record> found = new ArrayList<>();
        synchronized (records) {
            for (Record record : records) {
                if (record.path.equals(path)) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    public void clear() {
        synchronized (records) {
            records.clear();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Record record = new Record(exchange.getRequestURI().getPath(), readAll(exchange.getRequestBody()));
        synchronized (records) {
            records.add(record);
        }
        Reply reply;
        Endpoint endpoint = endpoints.get(record.path);
        try {
            reply = endpoint == null ? new Reply(404, "no endpoint " + record.path) : endpoint.answer(record, this);
        } catch (Exception e) {
            reply = new Reply(500, String.valueOf(e));
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
