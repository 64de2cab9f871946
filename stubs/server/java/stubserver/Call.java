// Stand-in for the app's backend: one API request, its JSON body (terminalInfo and accessToken
// included) and the accessors the endpoints read it with.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Call {
    final Store store;
    final JsonObject body;

    Call(Store store, JsonObject body) {
        this.store = store;
        this.body = body;
    }

    private JsonElement get(String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    String string(String key) {
        JsonElement e = get(key);
        if (e != null && !e.isJsonPrimitive()) {
            throw new ApiError(ApiError.PARAMS_ERROR, "参数 " + key + " 格式错误");
        }
        return e == null ? null : e.getAsString();
    }

    /** The named string, which must be present and non-blank. */
    String required(String key) {
        String s = string(key);
        if (s == null || s.trim().isEmpty()) {
            throw new ApiError(ApiError.PARAMS_ERROR, "缺少参数 " + key);
        }
        return s.trim();
    }

    long number(String key) {
        JsonElement e = get(key);
        try {
            return e == null ? 0 : e.getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException | IllegalStateException ex) {
            throw new ApiError(ApiError.PARAMS_ERROR, "参数 " + key + " 不是数字");
        }
    }

    int integer(String key) {
        return (int) number(key);
    }

    /** A 1-based page number; anything below 1 reads as the first page. */
    int page(String key) {
        return Math.max(1, integer(key));
    }

    JsonArray array(String key) {
        JsonElement e = get(key);
        if (e == null || !e.isJsonArray()) {
            throw new ApiError(ApiError.PARAMS_ERROR, "缺少参数 " + key);
        }
        return e.getAsJsonArray();
    }

    List<String> strings(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (item.isJsonPrimitive()) {
                    out.add(item.getAsString());
                }
            }
        }
        return out;
    }

    Records.Session session() {
        return store.session(string("accessToken"));
    }

    Records.Customer customer() {
        return store.customers.get(session().customerId);
    }

    /** The caller when a token is sent, or null for a guest; a bad token still fails. */
    Records.Customer customerIfAny(String key) {
        String token = string(key);
        if (token == null || token.isEmpty()) {
            return null;
        }
        return store.customers.get(store.session(token).customerId);
    }

    JsonObject terminalInfo() {
        JsonElement e = get("terminalInfo");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
