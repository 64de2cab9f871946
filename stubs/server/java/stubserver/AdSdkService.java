// Stands in for the ad SDK's service (platform config, game resources, game links) and its event endpoint.
// Answers what com.norroro.iadsdk reads: the platform config of three ad networks (1 Tencent GDT,
// 2 ByteDance Pangle, 8 Kuaishou) with places for splash, reward video and banner; one game whose
// resources are a small zip built here; the signed game link (the sign is checked); and the event
// batches, kept for tests (AdSdkService.of(stub).events()).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AdSdkService {
    /** The app's ad SDK parameters (the constants in AdInitializer). */
    public static final String APP_ID = "YOUR_IAD_APP_ID";
    public static final String SIGN_KEY = "YOUR_IAD_SIGN_KEY";

    /** Places (placeId) the config serves: splash (SplashActivity's SPLASH_PLACE_ID), reward video, banner. */
    public static final int SPLASH_PLACE_ID = 50017;
    /** Reward video; Tencent serves it as its express variant (extend 1). */
    public static final int REWARD_PLACE_ID = 50018;
    /** Reward video; Tencent serves it as its classic variant (extend 2). */
    public static final int REWARD_CLASSIC_PLACE_ID = 50019;
    /** Banner; Kuaishou has no banner place. */
    public static final int BANNER_PLACE_ID = 50020;

    /** The one game: every positive positionId links to it. */
    public static final int GAME_APP_ID = 1001;
    public static final String GAME_BASE_PATH = "/game1001/";

    static final int OK = 200;
    static final int PARAMS_ERROR = 1001;
    static final int SIGN_ERROR = 1002;

    private static final Map<StubServer, AdSdkService> SERVICES = Collections.synchronizedMap(new WeakHashMap<>());

    private final String base;
    private final JsonObject platformConfig;
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> uploads = new ArrayList<>();
    private final Map<String, byte[]> gameFiles = new LinkedHashMap<>();
    private final byte[] gameZip;

    private AdSdkService(String base) {
        this.base = base;
        platformConfig = defaultPlatformConfig();
        gameFiles.put("index.html", GAME_HTML.getBytes(StandardCharsets.UTF_8));
        gameFiles.put("game.js", GAME_JS.getBytes(StandardCharsets.UTF_8));
        gameZip = zip(gameFiles);
    }

    static void register(HttpServer server, StubServer stub) {
        AdSdkService service = new AdSdkService(stub.baseUrl());
        SERVICES.put(stub, service);
        server.createContext("/hj/getPlatformConfig", ex -> service.post(ex, service::platformConfigAnswer));
        server.createContext("/game/resources/getGameResources", ex -> service.post(ex, service::gameResourcesAnswer));
        server.createContext("/game/auth/linkByPosition", ex -> service.post(ex, service::linkAnswer));
        server.createContext("/statistics/event", ex -> service.post(ex, service::eventAnswer));
        server.createContext("/game/resources/game" + GAME_APP_ID + ".zip", ex -> service.get(ex, service.gameZip, "application/zip"));
        server.createContext(GAME_BASE_PATH, service::gameFile);
    }

    // ---- test hooks ----

    /** The ad SDK service of this server. */
    public static AdSdkService of(StubServer stub) {
        return SERVICES.get(stub);
    }

    /**
     * The live platform config answered to /hj/getPlatformConfig (without status, message and
     * timestamp). Edit it under a lock on this service, e.g. set a platformPlaceId to "0" to make a
     * network fail its loads, or a dailyLimit.
     */
    public JsonObject platformConfig() {
        return platformConfig;
    }

    /** Copies of the events received, oldest first: {e, o, g, p, l, a, d, t} as the SDK sends them. */
    public synchronized List<JsonObject> events() {
        List<JsonObject> out = new ArrayList<>();
        events.forEach(e -> out.add(e.deepCopy()));
        return out;
    }

    /** Copies of the event uploads received, oldest first: {e: [...], s: {a, c, v, b, d, n, u}}. */
    public synchronized List<JsonObject> eventUploads() {
        List<JsonObject> out = new ArrayList<>();
        uploads.forEach(e -> out.add(e.deepCopy()));
        return out;
    }

    /** The files of the game's resource zip, by name (index.html, game.js). */
    public Map<String, byte[]> gameFiles() {
        return Collections.unmodifiableMap(gameFiles);
    }

    // ---- endpoints ----

    private synchronized JsonObject platformConfigAnswer(JsonObject body) {
        if (!APP_ID.equals(string(body, "appId"))) {
            return envelope(PARAMS_ERROR, "appId 无效");
        }
        JsonObject answer = envelope(OK, "success");
        for (Map.Entry<String, JsonElement> e : platformConfig.entrySet()) {
            answer.add(e.getKey(), e.getValue().deepCopy());
        }
        return answer;
    }

    private JsonObject gameResourcesAnswer(JsonObject body) {
        if (!APP_ID.equals(string(body, "appId"))) {
            return envelope(PARAMS_ERROR, "appId 无效");
        }
        JsonObject game = new JsonObject();
        game.addProperty("gameAppId", GAME_APP_ID);
        game.addProperty("gameName", "小游戏");
        game.addProperty("gameBasePath", GAME_BASE_PATH);
        game.addProperty("gameResourcesUrl", base + "game/resources/game" + GAME_APP_ID + ".zip");
        game.addProperty("gameResourcesVersion", 1);
        JsonArray games = new JsonArray();
        games.add(game);
        JsonObject answer = envelope(OK, "success");
        // The SDK reads data as JSON text holding the array.
        answer.addProperty("data", games.toString());
        return answer;
    }

    private JsonObject linkAnswer(JsonObject body) {
        if (!APP_ID.equals(string(body, "appId"))) {
            return envelope(PARAMS_ERROR, "appId 无效");
        }
        long positionId;
        try {
            positionId = body.get("positionId").getAsLong();
        } catch (RuntimeException e) {
            positionId = 0;
        }
        if (positionId <= 0 || string(body, "appUserId") == null || string(body, "timeStamp") == null) {
            return envelope(PARAMS_ERROR, "参数错误");
        }
        if (!sign(body).equals(string(body, "sign"))) {
            return envelope(SIGN_ERROR, "签名错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("link", base + GAME_BASE_PATH.substring(1) + "index.html?gameAppId=" + GAME_APP_ID
                + "&positionId=" + positionId);
        data.addProperty("extend", "{\"gameAppId\":" + GAME_APP_ID + "}");
        JsonObject answer = envelope(OK, "success");
        answer.add("data", data);
        return answer;
    }

    private synchronized JsonObject eventAnswer(JsonObject body) {
        uploads.add(body.deepCopy());
        JsonElement list = body.get("e");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    events.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return envelope(OK, "success");
    }

    /**
     * The SDK's sign: the keys below that are present, in TreeMap order, each followed by its
     * value, then the sign key; lowercase MD5 hex of the UTF-8 bytes.
     */
    static String sign(JsonObject body) {
        TreeMap<String, String> params = new TreeMap<>();
        for (String key : new String[]{"positionId", "appId", "appUserId", "appUserName", "phone", "iconUrl", "timeStamp"}) {
            String value = string(body, key);
            if (value != null) {
                params.put(key, value);
            }
        }
        StringBuilder text = new StringBuilder();
        params.forEach((k, v) -> text.append(k).append(v));
        text.append(SIGN_KEY);
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : md) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- plumbing ----

    private void post(HttpExchange ex, Function<JsonObject, JsonObject> endpoint) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            write(ex, 405, "application/json;charset=UTF-8", bytes(envelope(405, "只支持 POST")));
            return;
        }
        JsonObject answer;
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            answer = parsed.isJsonObject() ? endpoint.apply(parsed.getAsJsonObject())
                    : envelope(PARAMS_ERROR, "请求体必须是 JSON 对象");
        } catch (JsonParseException e) {
            answer = envelope(PARAMS_ERROR, "请求体不是合法的 JSON");
        }
        write(ex, 200, "application/json;charset=UTF-8", bytes(answer));
    }

    private void get(HttpExchange ex, byte[] body, String contentType) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            write(ex, 405, "text/plain;charset=UTF-8", "只支持 GET".getBytes(StandardCharsets.UTF_8));
            return;
        }
        write(ex, 200, contentType, body);
    }

    /** The game's files, also served here for a WebView that has not unpacked the zip. */
    private void gameFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(GAME_BASE_PATH.length());
        byte[] file = gameFiles.get(name.isEmpty() ? "index.html" : name);
        if (file == null) {
            write(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        get(ex, file, name.endsWith(".js") ? "application/javascript;charset=UTF-8" : "text/html;charset=UTF-8");
    }

    private static void write(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] bytes(JsonObject o) {
        return Api.GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static JsonObject envelope(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("timestamp", Store.now());
        return o;
    }

    private static String string(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /**
     * loadingMode 2 (one platform after another, so a failing network falls back to the next),
     * selectMode 1 (round-robin, first load in weight order: Tencent 30, ByteDance 20, Kuaishou 10).
     * Daily limits: Tencent 3, ByteDance 3, Kuaishou none (0).
     */
    private static JsonObject defaultPlatformConfig() {
        JsonObject config = new JsonObject();
        config.addProperty("loadingMode", 2);
        config.addProperty("selectMode", 1);
        JsonArray platforms = new JsonArray();
        platforms.add(platform(1, "1110000001", 3, 30, new int[][]{
                {SPLASH_PLACE_ID, 3, 0}, {REWARD_PLACE_ID, 5, 1}, {REWARD_CLASSIC_PLACE_ID, 5, 2}, {BANNER_PLACE_ID, 1, 0}}));
        platforms.add(platform(2, "5000001", 3, 20, new int[][]{
                {SPLASH_PLACE_ID, 3, 0}, {REWARD_PLACE_ID, 5, 0}, {REWARD_CLASSIC_PLACE_ID, 5, 0}, {BANNER_PLACE_ID, 1, 0}}));
        platforms.add(platform(8, "600000001", 0, 10, new int[][]{
                {SPLASH_PLACE_ID, 3, 0}, {REWARD_PLACE_ID, 5, 0}, {REWARD_CLASSIC_PLACE_ID, 5, 0}}));
        config.add("platformArgList", platforms);
        return config;
    }

    /** places: {placeId, placeType (1 banner, 3 splash, 5 reward video), extend}; the code id is numeric. */
    private static JsonObject platform(int platformId, String platformAppId, int dailyLimit, int weight, int[][] places) {
        JsonObject p = new JsonObject();
        p.addProperty("platformId", platformId);
        p.addProperty("platformAppId", platformAppId);
        p.addProperty("platformAppName", "会员卡");
        p.addProperty("dailyLimit", dailyLimit);
        p.addProperty("weight", weight);
        p.addProperty("argJson", "{}");
        p.addProperty("debug", false);
        JsonArray list = new JsonArray();
        for (int[] place : places) {
            JsonObject o = new JsonObject();
            o.addProperty("placeId", place[0]);
            o.addProperty("placeType", place[1]);
            o.addProperty("platformPlaceId", platformId + "000" + place[0]);
            o.addProperty("extend", place[2]);
            list.add(o);
        }
        p.add("placeList", list);
        return p;
    }

    private static final String GAME_HTML = "<!DOCTYPE html>\n"
            + "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<title>小游戏</title><script src=\"game.js\"></script></head>\n"
            + "<body style=\"margin:0;padding:72px 16px;font-family:sans-serif;background:#FFF8E1;color:#333\">\n"
            + "<h2>小游戏</h2><p id=\"status\">看视频领奖励</p>\n"
            + "<button onclick=\"loadAd()\">加载激励视频</button>\n"
            + "<button onclick=\"showAd()\">观看激励视频</button>\n"
            + "<button onclick=\"jriad.exitGame()\">退出游戏</button>\n"
            + "</body></html>\n";

    private static final String GAME_JS = "var PLACE_ID = '" + REWARD_PLACE_ID + "';\n"
            + "function setStatus(text) { document.getElementById('status').textContent = text; }\n"
            + "function loadAd() { jriad.loadRewardVideoAd(JSON.stringify({placeId: PLACE_ID})); }\n"
            + "function showAd() { jriad.showRewardVideoAd(JSON.stringify({placeId: PLACE_ID})); }\n"
            + "function loadRewardVideoAdCallBack(r) { setStatus(r.status === 0 ? '视频已就绪' : '加载失败 ' + r.errorCode); }\n"
            + "function showRewardVideoAdCallBack(r) { setStatus(r.status === 0 ? '已获得奖励' : '未获得奖励'); }\n"
            + "function onRewardVideoUserClickedCallBack(r) { }\n"
            + "window.onload = function () {\n"
            + "  if (window.jriad) {\n"
            + "    jriad.setBarStyle(JSON.stringify({color: '#FFFFFFFF', immersive: true}));\n"
            + "    jriad.bridgeReady();\n"
            + "  }\n"
            + "};\n";
}
