// Stand-in for the app's backend: catalogue endpoints (pages, marketing blocks, materials and
// search, privileges, flash sales, seckill, stations, adverts, versions, pay channels) and the
// endpoints that only store what they get (tracking, terminal info).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CatalogueApi {
    private CatalogueApi() {
    }

    static void register(Api api) {
        api.on("sp/pageInfo/list", call -> Api.payload("pageInfoList", call.store.catalogue.seed.get("pages")));
        api.on("/sp/marketingBlock/getMarketingBlockByPageId", call ->
                Api.payload("marketingBlockList", call.store.catalogue.byKey("marketingBlocks", call.integer("pageId"))));
        api.on("sp/privilege/v2/getPrivilegeListByPageId", call ->
                Api.payload("privilegeCategoryList", call.store.catalogue.byKey("privilegeCategories", call.integer("pageId"))));
        api.on("/sp/privilege/getPrivilegeByListId", call -> {
            call.customerIfAny("accessToken");
            return Api.payload("privilegeSpecificationsList", call.store.catalogue.byKey("privilegeLists", call.integer("privilegeListId")));
        });
        api.on("/sp/privilege/getFlashSalePrivilege", CatalogueApi::flashSale);
        api.on("sp/materials/getSearchHotWord", call -> Api.payload("searchHotWordList", call.store.catalogue.seed.get("hotWords")));
        api.on("sp/materials/v2/materialSearch", CatalogueApi::search);
        api.on("/sp/materials/getMaterialListByListId", call -> {
            List<JsonObject> list = call.store.catalogue.materialList(call.integer("listId"));
            return Api.payload("materialList", Api.page(list, call.page("page"), pageSize(call)));
        });
        api.on("sp/materials/v2/getMaterialById", call ->
                Api.payload("materialDto", call.store.catalogue.material(call.number("materialsId"))));
        api.on("sp/materials/getNewestAppVersion", CatalogueApi::newestVersion);
        api.on("sp/seckill/node/list", call -> Api.payload("nodeList", seckillNodes(call.store)));
        api.on("sp/seckill/goods/list", call -> Api.payload("goodsList", call.store.catalogue.byKey("seckillGoods", call.integer("nodeId"))));
        api.on("sp/oil/getStationList", CatalogueApi::stations);
        api.on("sp/advert/getAllAdvertInfo", CatalogueApi::adverts);
        api.on("/popularize/pay/payPlatform/getUsablePlatform", call -> {
            JsonElement names = call.store.catalogue.seed.getAsJsonObject("payPlatforms").get(String.valueOf(call.string("env")));
            return Api.payload("data", call.integer("source") == 1 && names != null ? names : new JsonArray());
        });
        api.on("/sp/product/recommendProduct", call -> {
            JsonObject terminal = call.terminalInfo();
            String uid = terminal.has("uid") && !terminal.get("uid").isJsonNull() ? terminal.get("uid").getAsString() : "";
            call.store.devices.put(uid, terminal);
            return Api.empty();
        });
        api.on("sp/statistics/operateTracking", call -> track(call, "operate", "operateStatisticsList"));
        api.on("/sp/statistics/commonTracking", call -> track(call, "common", "commonStatisticsList"));
    }

    static int pageSize(Call call) {
        return call.store.catalogue.setting("pageSize");
    }

    private static JsonObject track(Call call, String kind, String key) {
        JsonObject batch = new JsonObject();
        batch.addProperty("kind", kind);
        batch.addProperty("receivedAt", Store.now());
        batch.add("terminalInfo", call.terminalInfo());
        batch.add("list", call.array(key).deepCopy());
        call.store.trackingBatches.add(batch);
        return Api.empty();
    }

    private static JsonObject flashSale(Call call) {
        JsonObject sale = call.store.catalogue.flashSales.get(call.integer("flashSaleId"));
        if (sale == null) {
            throw new ApiError(ApiError.ITEM_EXPIRED);
        }
        JsonObject o = Api.payload("flashSale", call.store.catalogue.flashSaleHeader(sale));
        o.add("flashSaleItemList", sale.get("flashSaleItemList"));
        return o;
    }

    /**
     * Keyword words must all appear in the title, remark or category; source 0 means every
     * source. Sorts: total_sales_* by volume, price_* by price after coupon, tk_total_sales_* by
     * coupon amount.
     */
    private static JsonObject search(Call call) {
        Records.Customer c = call.customerIfAny("accessToken");
        String keyword = call.string("keyword") == null ? "" : call.string("keyword").toLowerCase(Locale.ROOT).trim();
        int source = call.integer("source");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : call.store.catalogue.materials.values()) {
            String text = (m.get("title").getAsString() + " " + m.get("remark").getAsString() + " "
                    + call.store.catalogue.categories.get(m.get("materialsId").getAsLong())).toLowerCase(Locale.ROOT);
            boolean match = source == 0 || m.get("materialsSource").getAsInt() == source;
            for (String word : keyword.split("\\s+")) {
                match &= text.contains(word);
            }
            if (match) {
                hits.add(m);
            }
        }
        String sort = call.string("sort") == null ? "" : call.string("sort");
        String field = sort.startsWith("tk_total_sales") ? "couponAmount"
                : sort.startsWith("total_sales") ? "volume" : sort.startsWith("price") ? "microCardPrice" : null;
        if (field != null) {
            Comparator<JsonObject> order = Comparator.comparingLong(m -> m.get(field).getAsLong());
            hits.sort(sort.endsWith("_desc") ? order.reversed() : order);
        }
        JsonObject o = Api.payload("materialList", Api.page(hits, call.page("page"), pageSize(call)));
        o.add("materialsAuthList", AccountApi.materialsAuth(call.store, c, false));
        return o;
    }

    private static JsonObject newestVersion(Call call) {
        String app = call.string("applicationId");
        JsonObject newest = null;
        for (JsonElement e : call.store.catalogue.seed.getAsJsonArray("appVersions")) {
            JsonObject v = e.getAsJsonObject();
            if ((app == null || app.equals(v.get("applicationId").getAsString()))
                    && (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
                newest = v;
            }
        }
        if (newest == null) {
            return Api.empty();
        }
        JsonObject version = newest.deepCopy();
        version.remove("applicationId");
        version.addProperty("createDate", Catalogue.startOfDay(Store.now()) - version.remove("createDaysAgo").getAsLong() * Catalogue.DAY);
        return Api.payload("appVersion", version);
    }

    /**
     * Today's sessions by hour, without a status: the app works each one out from the server time
     * and shows the sessions once its first count finds them changed.
     */
    private static JsonArray seckillNodes(Store store) {
        long today = Catalogue.startOfDay(Store.now());
        JsonArray out = new JsonArray();
        for (JsonElement e : store.catalogue.seed.getAsJsonArray("seckillNodes")) {
            JsonObject n = e.getAsJsonObject();
            long begin = today + n.get("beginHour").getAsLong() * 60 * Catalogue.MINUTE;
            long end = today + n.get("endHour").getAsLong() * 60 * Catalogue.MINUTE;
            JsonObject node = new JsonObject();
            node.add("seckillNodeId", n.get("seckillNodeId"));
            node.addProperty("beginPartTime", begin);
            node.addProperty("endPartTime", end);
            out.add(node);
        }
        return out;
    }

    /** Stations of the city (a trailing 市 is optional); every station when no city is given. */
    private static JsonObject stations(Call call) {
        String city = call.string("cityName") == null ? "" : call.string("cityName").trim().replaceAll("市$", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : call.store.catalogue.seed.getAsJsonArray("stations")) {
            String name = e.getAsJsonObject().get("cityName").getAsString().replaceAll("市$", "");
            if (city.isEmpty() || city.equals(name)) {
                out.add(e);
            }
        }
        return Api.payload("oilStationList", out);
    }

    /** Adverts run from yesterday for their valid days; guests do not get adverts that need login. */
    private static JsonObject adverts(Call call) {
        Records.Customer c;
        try {
            c = call.customerIfAny("token");
        } catch (ApiError e) {
            c = null;
        }
        JsonObject seed = call.store.catalogue.seed.getAsJsonObject("adverts");
        long begin = Catalogue.startOfDay(Store.now()) - Catalogue.DAY;
        JsonArray adverts = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("advertList")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (c == null && a.get("needLogin").getAsBoolean()) {
                continue;
            }
            long end = begin + (1 + a.remove("validDays").getAsLong()) * Catalogue.DAY;
            for (String key : new String[]{"beginTime", "beginPartTime", "configBeginTime"}) {
                a.addProperty(key, begin);
            }
            for (String key : new String[]{"endTime", "endPartTime", "configEndTime"}) {
                a.addProperty(key, end);
            }
            adverts.add(a);
        }
        JsonObject info = new JsonObject();
        info.add("configList", seed.get("configList"));
        info.add("advertList", adverts);
        return Api.payload("advertInfo", info);
    }
}
