// Stand-in for the app's backend: all mutable state (customers, codes, sessions, orders,
// transfers, tracking), seeded at start and kept in memory. Callers hold the store's lock.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
    final Catalogue catalogue;
    final String base;
    final SecureRandom random = new SecureRandom();

    final Map<Long, Records.Customer> customers = new HashMap<>();
    final Map<String, Records.Sms> codes = new HashMap<>();
    final Map<String, Records.Session> byAccessToken = new HashMap<>();
    final Map<String, Records.Session> byRefreshToken = new HashMap<>();
    final Map<String, JsonObject> cards = new HashMap<>();
    final List<Records.PrivilegeOrder> privilegeOrders = new ArrayList<>();
    final Map<String, Records.CommissionLink> links = new HashMap<>();
    final List<Records.MaterialOrder> materialOrders = new ArrayList<>();
    final List<Records.TransferOrder> transferOrders = new ArrayList<>();
    final List<JsonObject> trackingBatches = new ArrayList<>();
    final Map<String, JsonObject> devices = new HashMap<>();

    long accessTtl;
    long refreshTtl;
    private long nextCustomerId = 10001;
    private int nextId = 1;

    Store(Catalogue catalogue, String base) {
        this.catalogue = catalogue;
        this.base = base;
        accessTtl = catalogue.setting("accessTokenTtlMinutes") * Catalogue.MINUTE;
        refreshTtl = catalogue.setting("refreshTokenTtlDays") * Catalogue.DAY;
        for (JsonElement e : catalogue.seed.getAsJsonArray("cards")) {
            cards.put(e.getAsJsonObject().get("cardNumber").getAsString(), e.getAsJsonObject());
        }
        Seeder.seedCustomers(this);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    int nextId() {
        return nextId++;
    }

    String nextOrderNumber(String prefix, long time) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time)) + String.format("%04d", nextId() % 10000);
    }

    String randomDigits(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    String randomToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()) + Long.toHexString(now());
    }

    // ---- customers and sessions ----

    Records.Customer customerByPhone(String phone) {
        for (Records.Customer c : customers.values()) {
            if (phone != null && phone.equals(c.phone)) {
                return c;
            }
        }
        return null;
    }

    Records.Customer customerByThirdParty(int type, String id) {
        for (Records.Customer c : customers.values()) {
            if (id.equals(type == 1 ? c.wechatId : c.taobaoId)) {
                return c;
            }
        }
        return null;
    }

    /** A new customer gets the welcome tickets; a phone holding a sold, unactivated card is 601. */
    Records.Customer createCustomer(String phone) {
        Records.Customer c = new Records.Customer();
        c.customerId = nextCustomerId++;
        c.phone = phone;
        c.nickname = phone == null ? "用户" + c.customerId : "用户" + phone.substring(phone.length() - 4);
        c.avatar = "images/avatar-" + c.customerId + ".png?w=120&h=120";
        c.userStatus = 602;
        c.cardType = 3;
        c.cardNum = "";
        JsonObject card = reservedCard(phone);
        if (card != null) {
            c.userStatus = 601;
            c.cardType = card.get("cardType").getAsInt();
        }
        long now = now();
        for (JsonElement e : catalogue.seed.getAsJsonArray("welcomeTickets")) {
            JsonObject t = e.getAsJsonObject();
            Records.Ticket ticket = new Records.Ticket();
            ticket.customerTicketId = nextId();
            ticket.ticketId = t.get("ticketId").getAsInt();
            ticket.type = t.get("type").getAsInt();
            ticket.title = t.get("title").getAsString();
            ticket.subTitle = t.get("subTitle").getAsString();
            ticket.tag = t.get("tag").getAsString();
            ticket.detail = t.get("detail").getAsString();
            ticket.amount = t.get("amount").getAsLong();
            ticket.status = 1;
            ticket.usableId = t.get("usableId").getAsString();
            ticket.linkContent = t.get("linkContent").getAsString();
            ticket.startTime = now - Catalogue.MINUTE;
            ticket.endTime = now + t.get("validDays").getAsLong() * Catalogue.DAY;
            c.tickets.add(ticket);
        }
        for (JsonElement e : catalogue.seed.getAsJsonArray("welcomeTransferTickets")) {
            JsonObject t = e.getAsJsonObject();
            Records.TransferTicket ticket = new Records.TransferTicket();
            ticket.ticketId = nextId();
            ticket.amount = t.get("amount").getAsLong();
            ticket.title = t.get("title").getAsString();
            ticket.remark = t.get("remark").getAsString();
            ticket.status = 1;
            ticket.invalidTime = now + t.get("validDays").getAsLong() * Catalogue.DAY;
            c.transferTickets.add(ticket);
        }
        customers.put(c.customerId, c);
        return c;
    }

    JsonObject reservedCard(String phone) {
        for (JsonObject card : cards.values()) {
            if (phone != null && card.has("phone") && phone.equals(card.get("phone").getAsString())
                    && !card.has("activated")) {
                return card;
            }
        }
        return null;
    }

    Records.Session openSession(Records.Customer c) {
        Records.Session s = new Records.Session();
        s.customerId = c.customerId;
        s.accessToken = randomToken();
        s.refreshToken = randomToken();
        s.accessExpiresAt = now() + accessTtl;
        s.refreshExpiresAt = now() + refreshTtl;
        byAccessToken.put(s.accessToken, s);
        byRefreshToken.put(s.refreshToken, s);
        return s;
    }

    void closeSession(Records.Session s) {
        byAccessToken.remove(s.accessToken);
        byRefreshToken.remove(s.refreshToken);
    }

    /** 104 for a missing or unknown token, 103 for one that has expired. */
    Records.Session session(String accessToken) {
        Records.Session s = accessToken == null ? null : byAccessToken.get(accessToken);
        if (s == null) {
            throw new ApiError(ApiError.TOKEN_INVALID);
        }
        if (s.accessExpiresAt <= now()) {
            throw new ApiError(ApiError.TOKEN_EXPIRE);
        }
        return s;
    }

    // ---- SMS codes ----

    String sendCode(String phone, int type) {
        String key = phone + "#" + type;
        Records.Sms last = codes.get(key);
        if (last != null && now() - last.sentAt < catalogue.setting("smsIntervalSeconds") * 1000L) {
            throw new ApiError(ApiError.TOO_MANY_CODE_REQUESTS);
        }
        Records.Sms sms = new Records.Sms();
        sms.code = String.format("%04d", random.nextInt(10000));
        sms.sentAt = now();
        codes.put(key, sms);
        // Here a code is only printed to standard output, so no text message ever reaches the
        // phone; a login code service sends it by SMS. The code still has to be read from this log
        // or through StubServer.smsCode.
        System.out.println("[stub-server] SMS code for " + phone + " (type " + type + "): " + sms.code);
        return sms.code;
    }

    /** Accepts a code once, within its validity, for the phone and type it was sent for. */
    void useCode(String phone, int type, String code) {
        Records.Sms sms = codes.get(phone + "#" + type);
        if (sms == null || sms.used || code == null || !sms.code.equals(code)
                || now() - sms.sentAt > catalogue.setting("smsValidMinutes") * Catalogue.MINUTE) {
            throw new ApiError(ApiError.VERIFICATION_CODE_ERROR);
        }
        sms.used = true;
    }

    // ---- orders ----

    /** Unpaid orders past the payment window are cancelled, giving back their ticket and stock. */
    void sweep() {
        long deadline = now() - catalogue.setting("orderCancelMinutes") * Catalogue.MINUTE;
        for (Records.PrivilegeOrder o : privilegeOrders) {
            if (o.orderStatus == 1 && o.createTime < deadline) {
                cancel(o);
            }
        }
    }

    void cancel(Records.PrivilegeOrder o) {
        o.orderStatus = 4;
        o.updateTime = now();
        if (o.ticket != null) {
            o.ticket.status = 1;
            o.ticket = null;
        }
        JsonObject stocked = o.flashSaleItemId != 0 ? catalogue.flashItems.get(o.flashSaleItemId) : catalogue.privileges.get(o.privilegeId);
        if (stocked != null && stocked.get("stock").getAsInt() >= 0) {
            stocked.addProperty("stock", stocked.get("stock").getAsInt() + 1);
            if (stocked.has("soldCount")) {
                stocked.addProperty("soldCount", Math.max(0, stocked.get("soldCount").getAsInt() - 1));
            }
        }
    }

    Records.PrivilegeOrder privilegeOrder(Records.Customer c, String orderId) {
        for (Records.PrivilegeOrder o : privilegeOrders) {
            if (o.orderId.equals(orderId) && o.customerId == c.customerId) {
                return o;
            }
        }
        throw new ApiError(ApiError.BUSINESS, "订单不存在");
    }

    /** Earnings seen from the customer's commission orders and balance. */
    JsonObject integral(Records.Customer c) {
        long pending = 0;
        int toDraw = 0;
        for (Records.MaterialOrder o : materialOrders) {
            if (o.customerId == c.customerId && !o.receive && (o.status == 2 || o.status == 3 || o.status == 4)) {
                pending += o.userCommission;
                if (o.status == 4) {
                    toDraw++;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalAmount", c.earned + pending);
        o.addProperty("toBeRecorded", pending);
        o.addProperty("toBeDraw", toDraw);
        o.addProperty("withdrawable", c.withdrawable);
        return o;
    }
}
