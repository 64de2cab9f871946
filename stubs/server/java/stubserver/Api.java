// Stand-in for the app's backend: routes the POST endpoints and writes the envelope every answer
// shares (status, message, timestamp, then the payload at top level).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Api {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Endpoint {
        JsonObject answer(Call call);
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, ApiError> failures = new ConcurrentHashMap<>();
    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    /** Paths are registered as the app writes them; a leading slash makes no difference here. */
    void on(String path, Endpoint endpoint) {
        endpoints.put(path.startsWith("/") ? path.substring(1) : path, endpoint);
    }

    /** The next call of the path answers this error instead. */
    void failNext(String path, int status, String message) {
        failures.put(path.startsWith("/") ? path.substring(1) : path, new ApiError(status, message));
    }

    void serve(HttpExchange exchange, String path) throws IOException {
        Endpoint endpoint = endpoints.get(path);
        if (endpoint == null) {
            write(exchange, 404, envelope(404, "接口不存在", null));
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            write(exchange, 405, envelope(405, "只支持 POST", null));
            return;
        }
        JsonObject answer;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            if (!parsed.isJsonObject()) {
                throw new ApiError(ApiError.PARAMS_ERROR, "请求体必须是 JSON 对象");
            }
            ApiError failure = failures.remove(path);
            if (failure != null) {
                throw failure;
            }
            synchronized (store) {
                store.sweep();
                answer = envelope(200, "success", endpoint.answer(new Call(store, parsed.getAsJsonObject())));
            }
        } catch (JsonParseException e) {
            answer = envelope(ApiError.PARAMS_ERROR, "请求体不是合法的 JSON", null);
        } catch (ApiError e) {
            answer = envelope(e.code, e.getMessage(), null);
        }
        write(exchange, 200, answer);
    }

    private JsonObject envelope(int status, String message, JsonObject payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("timestamp", Store.now());
        if (payload != null) {
            for (Map.Entry<String, JsonElement> e : payload.entrySet()) {
                o.add(e.getKey(), absolute(e.getValue()));
            }
        }
        return o;
    }

    /** A copy in which seed paths relative to the server ("images/…", "h5/…") become absolute URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue()));
            }
            return copy;
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                copy.add(absolute(item));
            }
            return copy;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("images/") || s.startsWith("h5/")) {
                return new JsonPrimitive(store.base + s);
            }
        }
        return e;
    }

    private static void write(HttpExchange exchange, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    // ---- helpers the endpoint groups share ----

    static JsonObject payload(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return o;
    }

    static JsonObject empty() {
        return new JsonObject();
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
