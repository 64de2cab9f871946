// Stands in for the promotion (attribution) service the promotion library reports to:
// JrPtManager's init report (/promotion/init) and active/live report (/promotion/active). It keeps
// every report it gets and answers the envelope PromotionUtils.parseResponse reads:
// {code, message, data, timestamp}.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class PromotionService {
    public static final String INIT = "/promotion/init";
    public static final String ACTIVE = "/promotion/active";

    /** One report as received: its path, the TerminalInfo-* headers and the JSON body (terminal info). */
    public static final class Report {
        public final String path;
        public final Map<String, String> headers;
        public final String body;
        /** The body parsed, or null when it is not a JSON object. */
        public final JsonObject json;

        Report(String path, Map<String, String> headers, String body, JsonObject json) {
            this.path = path;
            this.headers = headers;
            this.body = body;
            this.json = json;
        }
    }

    private static final List<Report> RECEIVED = Collections.synchronizedList(new ArrayList<>());

    private PromotionService() {
    }

    /** Every report received since start (or the last clear), oldest first. */
    public static List<Report> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    public static void clear() {
        RECEIVED.clear();
    }

    static void register(HttpServer server, StubServer stub) {
        server.createContext(INIT, PromotionService::handle);
        server.createContext(ACTIVE, PromotionService::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
                if (e.getKey() != null && e.getKey().toLowerCase().startsWith("terminalinfo-") && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            JsonObject json = null;
            try {
                json = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException notJson) {
                // kept as the raw body only
            }
            RECEIVED.add(new Report(exchange.getRequestURI().getPath(), headers, body, json));

            // parseResponse takes code from "code" and the message from "data"
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 200);
            answer.addProperty("message", "ok");
            answer.addProperty("data", "ok");
            answer.addProperty("timestamp", System.currentTimeMillis());
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
