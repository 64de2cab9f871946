// Stand-in for the app's backend: the read-mostly catalogue loaded from the seed file
// (/stubserver/seed.json). Relative times in the seed become absolute times at load.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {
    static final long MINUTE = 60_000L;
    static final long DAY = 24 * 60 * MINUTE;

    final JsonObject seed;
    final JsonObject settings;
    /** Wire-shaped materials by id, in seed order. */
    final Map<Long, JsonObject> materials = new LinkedHashMap<>();
    final Map<Long, String> categories = new HashMap<>();
    final Map<Integer, JsonObject> privileges = new HashMap<>();
    final Map<Integer, JsonObject> specificationOf = new HashMap<>();
    final Map<Integer, JsonObject> flashSales = new HashMap<>();
    final Map<Integer, JsonObject> flashItems = new HashMap<>();
    final Map<Integer, Integer> flashSaleOfItem = new HashMap<>();
    final Map<Integer, JsonObject> activities = new HashMap<>();

    Catalogue(JsonObject seed, long now) {
        this.seed = seed;
        this.settings = seed.getAsJsonObject("settings");
        long today = startOfDay(now);
        for (JsonElement e : seed.getAsJsonArray("materials")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            long id = m.get("materialsId").getAsLong();
            categories.put(id, m.remove("category").getAsString());
            m.addProperty("couponEndTime", today + m.remove("couponValidDays").getAsLong() * DAY - 1);
            m.addProperty("microCardPrice", m.get("zkFinalPrice").getAsLong() - m.get("couponAmount").getAsLong());
            materials.put(id, m);
        }
        for (Map.Entry<String, JsonElement> list : seed.getAsJsonObject("privilegeLists").entrySet()) {
            for (JsonElement spec : list.getValue().getAsJsonArray()) {
                for (JsonElement p : spec.getAsJsonObject().getAsJsonArray("privilegeList")) {
                    int id = p.getAsJsonObject().get("privilegeId").getAsInt();
                    privileges.put(id, p.getAsJsonObject());
                    specificationOf.put(id, spec.getAsJsonObject());
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("flashSales")) {
            JsonObject sale = e.getAsJsonObject();
            int id = sale.get("flashSaleId").getAsInt();
            long start = now + sale.get("startOffsetMinutes").getAsLong() * MINUTE;
            sale.addProperty("startTime", start);
            sale.addProperty("endTime", start + sale.get("durationMinutes").getAsLong() * MINUTE);
            flashSales.put(id, sale);
            for (JsonElement spec : sale.getAsJsonArray("flashSaleItemList")) {
                for (JsonElement item : spec.getAsJsonObject().getAsJsonArray("privilegeList")) {
                    int itemId = item.getAsJsonObject().get("flashSaleItemId").getAsInt();
                    flashItems.put(itemId, item.getAsJsonObject());
                    flashSaleOfItem.put(itemId, id);
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            a.addProperty("endTime", today + a.get("validDays").getAsLong() * DAY);
            activities.put(a.get("activityId").getAsInt(), a);
        }
    }

    static Catalogue load(long now) {
        try (InputStream in = Catalogue.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed resource /stubserver/seed.json is not on the class path");
            }
            return new Catalogue(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject(), now);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static long startOfDay(long millis) {
        ZoneId zone = ZoneId.systemDefault();
        return LocalDate.ofInstant(Instant.ofEpochMilli(millis), zone).atStartOfDay(zone).toInstant().toEpochMilli();
    }

    int setting(String name) {
        return settings.get(name).getAsInt();
    }

    JsonObject material(long id) {
        JsonObject m = materials.get(id);
        if (m == null) {
            throw new ApiError(ApiError.ITEM_EXPIRED);
        }
        return m;
    }

    List<JsonObject> materialList(int listId) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement ids = seed.getAsJsonObject("materialLists").get(String.valueOf(listId));
        if (ids != null) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject m = materials.get(id.getAsLong());
                if (m != null) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** The seed entry keyed by the given id, or an empty array when the seed has none. */
    JsonArray byKey(String section, int id) {
        JsonElement e = seed.getAsJsonObject(section).get(String.valueOf(id));
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    JsonObject flashSaleHeader(JsonObject sale) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"flashSaleId", "title", "tag", "flashSaleConfigId", "startTime", "endTime"}) {
            o.add(key, sale.get(key));
        }
        return o;
    }
}
