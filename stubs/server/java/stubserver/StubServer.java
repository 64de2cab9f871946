// Stands in for the servers the app talks to: its own backend (the SuperCardApi endpoints, with
// state kept in memory and seeded from /stubserver/seed.json), its H5 pages and placeholder
// images, the promotion service and the ad SDK service. Listens on 127.0.0.1 only.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final WebPages web;

    private StubServer(HttpServer http) {
        this.http = http;
        store = new Store(Catalogue.load(Store.now()), "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        api = new Api(store);
        AccountApi.register(api);
        CatalogueApi.register(api);
        OrderApi.register(api);
        TransferApi.register(api);
        web = new WebPages(store);
        http.createContext("/", this::route);
        PromotionService.register(http, this);
        AdSdkService.register(http, this);
        executor = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the base for the API, "h5/" pages and "images/". */
    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    private void route(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (WebPages.handles(path)) {
                web.serve(exchange, path);
            } else {
                api.serve(exchange, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    // ---- test hooks: plain reads of the state, plus the token lifetimes ----

    /** The last SMS code sent to the phone for the type (1 bind card, 2 login, 3 bind phone), or null. */
    public String smsCode(String phone, int type) {
        synchronized (store) {
            Records.Sms sms = store.codes.get(phone + "#" + type);
            return sms == null ? null : sms.code;
        }
    }

    /** Lifetime of access tokens issued from now on. */
    public void setAccessTokenTtlMillis(long millis) {
        synchronized (store) {
            store.accessTtl = millis;
        }
    }

    /** Lifetime of refresh tokens issued from now on. */
    public void setRefreshTokenTtlMillis(long millis) {
        synchronized (store) {
            store.refreshTtl = millis;
        }
    }

    /** Copies of the tracking batches received, oldest first: {kind: operate|common, receivedAt, terminalInfo, list}. */
    public List<JsonObject> trackingBatches() {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<>();
            store.trackingBatches.forEach(b -> out.add(b.deepCopy()));
            return out;
        }
    }

    /** A copy of the terminal info the device with this uid sent with recommendProduct, or null. */
    public JsonObject device(String uid) {
        synchronized (store) {
            JsonObject terminal = store.devices.get(uid);
            return terminal == null ? null : terminal.deepCopy();
        }
    }

    /** The withdrawable balance (fen) of the customer with this phone, or -1 when there is none. */
    public long balance(String phone) {
        synchronized (store) {
            Records.Customer c = store.customerByPhone(phone);
            return c == null ? -1 : c.withdrawable;
        }
    }

    /** Makes the next call of the API path (e.g. "sp/pageInfo/list") answer this status and message. */
    public void failNext(String path, int status, String message) {
        api.failNext(path, status, message);
    }

    /** Publishes an app version (fields as in the seed's appVersions), which the update check then offers if newest. */
    public void publishAppVersion(JsonObject version) {
        synchronized (store) {
            store.catalogue.seed.getAsJsonArray("appVersions").add(version.deepCopy());
        }
    }
}
