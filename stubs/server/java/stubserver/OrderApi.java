// Stand-in for the app's backend: privilege orders (stock, purchase limits, coupons, pay
// parameters, cancel, list, detail) and commission orders on materials (coupon links on this
// server, receiving earnings).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;

final class OrderApi {
    static final String ORDINARY = "PRIVILEGE_ORDINARY_ORDER";
    static final String FLASH_SALE = "PRIVILEGE_FLASH_SALE_ORDER";
    /**
     * Pay parameters are signed with this fixed local key, where a real backend signs with the
     * merchant's own payment-platform credentials.
     */
    private static final String PAY_KEY = "stub-pay-signing-key";

    private OrderApi() {
    }

    static void register(Api api) {
        api.on("/sp/privilege/submitPrivilegeOrder", OrderApi::submitPrivilegeOrder);
        api.on("/sp/privilege/flashSaleItem", OrderApi::submitFlashSaleOrder);
        api.on("sp/privilege/privilegePurchase", OrderApi::purchase);
        api.on("/sp/privilege/flashSalePurchase", OrderApi::purchase);
        api.on("sp/order/privilege/orderDetail", call ->
                Api.payload("privilegeOrder", call.store.privilegeOrder(call.customer(), call.required("orderId"))));
        api.on("sp/order/privilege/orderList", OrderApi::orderList);
        api.on("sp/order/privilege/cancelOrder", call -> {
            Records.PrivilegeOrder o = call.store.privilegeOrder(call.customer(), call.required("orderId"));
            if (o.orderStatus != 1) {
                throw new ApiError(ApiError.BUSINESS, "订单状态不可取消");
            }
            call.store.cancel(o);
            return Api.empty();
        });
        api.on("/sp/order/materials/createCommissionOrder", OrderApi::commissionOrder);
        api.on("/sp/order/materials/createActivityCommissionOrder", OrderApi::commissionOrder);
        api.on("/sp/order/materials/getOrderList", OrderApi::materialOrders);
        api.on("/sp/order/materials/receiveOrder", OrderApi::receive);
    }

    // ---- privilege orders ----

    private static void requireMember(Records.Customer c) {
        if (!c.isMember()) {
            throw new ApiError(ApiError.USER_NONMEMBER);
        }
    }

    /** Recharge privileges (type 1) need an account; a phone account (type 1) must look like one. */
    private static String account(JsonObject privilege, String account) {
        if (privilege.get("privilegeType").getAsInt() != 1) {
            return account;
        }
        if (account == null || account.isBlank()) {
            throw new ApiError(ApiError.PARAMS_ERROR, "请填写" + privilege.get("accountName").getAsString());
        }
        if (privilege.get("accountType").getAsInt() == 1 && !account.trim().matches("1\\d{10}")) {
            throw new ApiError(ApiError.PARAMS_ERROR, "手机号格式错误");
        }
        return account.trim();
    }

    /** Takes one from the stock (a negative stock is unlimited) and checks the per-customer limit. */
    private static void reserve(Store store, Records.Customer c, JsonObject stocked, int privilegeId, int flashItemId) {
        int limit = stocked.get("userLimit").getAsInt();
        if (limit > 0) {
            long bought = store.privilegeOrders.stream().filter(o -> o.customerId == c.customerId
                    && o.orderStatus != 4 && o.orderStatus != 5
                    && (flashItemId != 0 ? o.flashSaleItemId == flashItemId : o.flashSaleItemId == 0 && o.privilegeId == privilegeId))
                    .count();
            if (bought >= limit) {
                throw new ApiError(ApiError.PURCHASE_LIMIT_REACHED);
            }
        }
        int stock = stocked.get("stock").getAsInt();
        if (stock == 0) {
            throw new ApiError(ApiError.NO_STOCK);
        }
        if (stock > 0) {
            stocked.addProperty("stock", stock - 1);
            if (stocked.has("soldCount")) {
                stocked.addProperty("soldCount", stocked.get("soldCount").getAsInt() + 1);
            }
        }
    }

    private static JsonObject submitPrivilegeOrder(Call call) {
        Records.Customer c = call.customer();
        requireMember(c);
        int privilegeId = call.integer("privilegeId");
        JsonObject privilege = call.store.catalogue.privileges.get(privilegeId);
        if (privilege == null) {
            throw new ApiError(ApiError.ITEM_EXPIRED);
        }
        String account = account(privilege, call.string("account"));
        Records.Ticket ticket = ticket(c, call.store, call.integer("customerTicketId"), privilegeId);
        reserve(call.store, c, privilege, privilegeId, 0);
        Records.PrivilegeOrder o = newOrder(call.store, c, privilege, account, Store.now());
        if (ticket != null) {
            ticket.status = 2;
            o.ticket = ticket;
            long deduction = Math.min(ticket.amount, o.price);
            o.payOrderList.get(0).payAmount = o.price - deduction;
            o.payOrderList.add(payOrder(call.store, o, 3, deduction));
        }
        return Api.payload("privilegeOrderId", o.orderId);
    }

    /** A usable coupon of the customer for this privilege, or null when none (0) is given. */
    private static Records.Ticket ticket(Records.Customer c, Store store, int customerTicketId, int privilegeId) {
        if (customerTicketId == 0) {
            return null;
        }
        for (Records.Ticket t : c.tickets) {
            if (t.customerTicketId == customerTicketId) {
                long now = Store.now();
                boolean usable = t.status == 1 && t.type == 1 && t.startTime <= now && now < t.endTime
                        && List.of(t.usableId.split(",")).contains(String.valueOf(privilegeId));
                if (!usable) {
                    throw new ApiError(ApiError.INVALID_TICKET);
                }
                return t;
            }
        }
        for (Records.Customer other : store.customers.values()) {
            for (Records.Ticket t : other.tickets) {
                if (t.customerTicketId == customerTicketId) {
                    throw new ApiError(ApiError.USER_TICKET_NOT_MATCH);
                }
            }
        }
        throw new ApiError(ApiError.INVALID_TICKET);
    }

    private static JsonObject submitFlashSaleOrder(Call call) {
        Records.Customer c = call.customer();
        requireMember(c);
        int itemId = call.integer("flashSaleItemId");
        JsonObject item = call.store.catalogue.flashItems.get(itemId);
        Integer saleId = call.store.catalogue.flashSaleOfItem.get(itemId);
        if (item == null || saleId != call.integer("flashSaleId")) {
            throw new ApiError(ApiError.ITEM_EXPIRED);
        }
        JsonObject sale = call.store.catalogue.flashSales.get(saleId);
        long now = Store.now();
        if (now < sale.get("startTime").getAsLong() || now >= sale.get("endTime").getAsLong()) {
            throw new ApiError(ApiError.ITEM_EXPIRED, "不在抢购时间内");
        }
        String account = account(item, call.string("rechargeAccount"));
        reserve(call.store, c, item, item.get("privilegeId").getAsInt(), itemId);
        Records.PrivilegeOrder o = newOrder(call.store, c, item, account, now);
        o.orderType = 2;
        o.orderSource = FLASH_SALE;
        o.flashSaleItemId = itemId;
        return Api.payload("orderId", o.orderId);
    }

    /** A new unpaid order for the privilege (or flash-sale item), with one cash pay order. */
    static Records.PrivilegeOrder newOrder(Store store, Records.Customer c, JsonObject privilege, String account, long time) {
        int privilegeId = privilege.get("privilegeId").getAsInt();
        JsonObject spec = store.catalogue.specificationOf.get(privilegeId);
        Records.PrivilegeOrder o = new Records.PrivilegeOrder();
        o.orderId = store.nextOrderNumber("P", time);
        o.orderType = 1;
        o.orderStatus = 1;
        o.orderSource = ORDINARY;
        o.createTime = time;
        o.updateTime = time;
        o.customerId = c.customerId;
        // the app reads the recharge account back from this JSON (OrderStatusOrderInfoViewHolder)
        o.privilegeParameter = account == null ? null : Api.payload("RechargeAccount", account).toString();
        o.privilegeId = privilegeId;
        o.privilegeSpecificationsId = spec == null ? 0 : spec.get("privilegeSpecificationsId").getAsInt();
        o.privilegeSpecificationsName = privilege.get("specificationsName").getAsString();
        o.privilegeName = privilege.get("privilegeName").getAsString();
        o.brandName = privilege.get("brandName").getAsString();
        o.privilegeType = privilege.get("privilegeType").getAsInt();
        o.tag = privilege.get("tag").getAsString();
        o.price = privilege.get("price").getAsLong();
        o.originalPrice = privilege.get("originalPrice").getAsLong();
        o.currencyType = privilege.get("currencyType").getAsInt();
        o.accountName = privilege.get("accountName").getAsString();
        o.accountType = privilege.get("accountType").getAsInt();
        o.imgList = privilege.getAsJsonArray("imgList").deepCopy();
        o.cardForm = privilege.has("cardForm") ? privilege.get("cardForm").getAsString() : null;
        o.payOrderList.add(payOrder(store, o, 1, o.price));
        store.privilegeOrders.add(o);
        return o;
    }

    private static Records.PayOrder payOrder(Store store, Records.PrivilegeOrder o, int payType, long amount) {
        Records.PayOrder p = new Records.PayOrder();
        p.payOrderId = store.nextId();
        p.orderId = o.orderId;
        p.payType = payType;
        p.payAmount = amount;
        return p;
    }

    /**
     * Pay parameters for the unpaid order on the chosen channel (1 Alipay "ALI", 2 WeChat
     * "WECHAT"). The order stays unpaid: no payment notice ever reaches this server.
     */
    private static JsonObject purchase(Call call) {
        Records.PrivilegeOrder o = call.store.privilegeOrder(call.customer(), call.required("orderId"));
        if (o.orderStatus == 4) {
            throw new ApiError(ApiError.ITEM_EXPIRED, "订单已取消");
        }
        if (o.orderStatus != 1) {
            throw new ApiError(ApiError.BUSINESS, "订单已支付");
        }
        int channel = call.integer("paymentChannel");
        String name = channel == 1 ? "ALI" : channel == 2 ? "WECHAT" : "";
        JsonElement enabled = call.store.catalogue.seed.getAsJsonObject("payPlatforms").get("APP");
        if (!enabled.getAsJsonArray().contains(new JsonPrimitive(name))) {
            throw new ApiError(ApiError.PARAMS_ERROR, "不支持的支付方式");
        }
        Records.PayOrder cash = o.payOrderList.get(0);
        cash.payOrderId = call.store.nextId();
        cash.payChannel = channel;
        cash.payLaunchTime = Store.now();
        o.updateTime = cash.payLaunchTime;
        JsonObject result = new JsonObject();
        result.addProperty("payOrderId", cash.payOrderId);
        result.add("payParameter", channel == 1 ? alipayParameter(o, cash) : wechatParameter(call.store, cash));
        result.addProperty("payStatus", 0);
        return Api.payload("payResult", result);
    }

    private static JsonObject alipayParameter(Records.PrivilegeOrder o, Records.PayOrder pay) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", String.valueOf(pay.payOrderId));
        biz.addProperty("total_amount", String.format(Locale.ROOT, "%.2f", pay.payAmount / 100.0));
        biz.addProperty("subject", o.brandName + " " + o.privilegeName);
        // The order string carries a fixed app_id and an MD5 signature made with the local key,
        // unlike a real backend, whose string is tied to a merchant account registered with
        // Alipay.
        String unsigned = "app_id=stub-pay-app&biz_content=" + encode(biz.toString()) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                + "&version=1.0";
        JsonObject p = new JsonObject();
        p.addProperty("sign", unsigned + "&sign=" + md5(unsigned + PAY_KEY));
        return p;
    }

    private static JsonObject wechatParameter(Store store, Records.PayOrder pay) {
        JsonObject p = new JsonObject();
        // The app ID and partner ID are fixed values here, whereas a real backend returns the
        // merchant's own WeChat Pay identifiers and a prepay ID issued by WeChat Pay. This one is
        // built locally from the pay order ID and random digits.
        p.addProperty("appId", "wx-stub-app");
        p.addProperty("partnerId", "1900000109");
        p.addProperty("prepayId", "wx" + pay.payOrderId + store.randomDigits(10));
        p.addProperty("packageValue", "Sign=WXPay");
        p.addProperty("nonceStr", Long.toHexString(store.random.nextLong()));
        p.addProperty("timestamp", String.valueOf(Store.now() / 1000));
        String unsigned = "appid=" + p.get("appId").getAsString() + "&noncestr=" + p.get("nonceStr").getAsString()
                + "&package=Sign=WXPay&partnerid=" + p.get("partnerId").getAsString() + "&prepayid="
                + p.get("prepayId").getAsString() + "&timestamp=" + p.get("timestamp").getAsString();
        p.addProperty("sign", md5(unsigned + "&key=" + PAY_KEY).toUpperCase(Locale.ROOT));
        return p;
    }

    /** orderGatherStatus: 1 all, 2 unpaid, 3 cancelled, 4 completed; yearMonth is "yyyyMM" or absent. */
    private static JsonObject orderList(Call call) {
        Records.Customer c = call.customer();
        int gather = call.integer("orderGatherStatus");
        String month = call.string("yearMonth");
        List<String> sources = call.strings("orderSourceList");
        List<Records.PrivilegeOrder> hits = new ArrayList<>();
        for (Records.PrivilegeOrder o : call.store.privilegeOrders) {
            boolean statusMatch = gather == 2 ? o.orderStatus == 1 : gather == 3 ? o.orderStatus == 4
                    : gather == 4 ? o.orderStatus == 6 : true;
            if (o.customerId == c.customerId && statusMatch && (sources.isEmpty() || sources.contains(o.orderSource))
                    && (month == null || month.isEmpty() || month.equals(yearMonth(o.createTime)))) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparingLong((Records.PrivilegeOrder o) -> o.createTime).reversed());
        int size = call.integer("pageSize") > 0 ? call.integer("pageSize") : CatalogueApi.pageSize(call);
        return Api.payload("privilegeOrderList", Api.page(hits, call.page("pageIndex"), size));
    }

    static String yearMonth(long time) {
        return new SimpleDateFormat("yyyyMM").format(new Date(time));
    }

    /** A completed order of a card privilege carries its cards: a password card, a redeem URL or a code. */
    static void deliver(Store store, Records.PrivilegeOrder o) {
        if (o.privilegeType != 2) {
            return;
        }
        JsonObject card = new JsonObject();
        String code = store.randomDigits(12);
        if ("url".equals(o.cardForm)) {
            card.addProperty("cardNumber", store.base + "h5/redeem/" + code);
        } else {
            card.addProperty("cardNumber", code);
            if ("password".equals(o.cardForm)) {
                card.addProperty("cardPwd", Long.toString(Math.abs(store.random.nextLong()) % 100_000_000L, 36).toUpperCase(Locale.ROOT));
            }
        }
        card.addProperty("cardDeadLine", o.createTime + 365 * Catalogue.DAY);
        JsonArray cards = new JsonArray();
        cards.add(card);
        JsonObject args = new JsonObject();
        args.add("CardList", cards);
        o.returnRechargeArgs = args.toString();
    }

    // ---- commission orders ----

    /** Hands out a coupon link on this server; buying through it (the coupon page) makes the order. */
    private static JsonObject commissionOrder(Call call) {
        Records.Customer c = call.customer();
        JsonObject material = call.store.catalogue.material(call.number("materialsId"));
        int activityId = call.integer("activityId");
        if (call.body.has("activityId")) {
            JsonObject activity = call.store.catalogue.activities.get(activityId);
            if (activity == null || activity.get("materialsId").getAsLong() != material.get("materialsId").getAsLong()) {
                throw new ApiError(ApiError.PARAMS_ERROR, "活动不存在");
            }
            if (Store.now() >= activity.get("endTime").getAsLong()) {
                throw new ApiError(ApiError.ITEM_EXPIRED, "活动已结束");
            }
            boolean taken = call.store.materialOrders.stream()
                    .anyMatch(o -> o.customerId == c.customerId && o.activityId == activityId);
            if (taken) {
                throw new ApiError(ApiError.PURCHASE_LIMIT_REACHED);
            }
        }
        Records.CommissionLink link = new Records.CommissionLink();
        link.linkId = call.store.nextOrderNumber("L", Store.now());
        link.customerId = c.customerId;
        link.materialsId = material.get("materialsId").getAsLong();
        link.activityId = activityId;
        link.pageId = call.integer("pageId");
        link.containerType = call.integer("containerType");
        link.containerId = call.integer("containerId");
        link.createdAt = Store.now();
        call.store.links.put(link.linkId, link);
        JsonObject o = Api.payload("materialsAuthList", AccountApi.materialsAuth(call.store, c, activityId != 0));
        o.addProperty("couponUrl", call.store.base + "h5/coupon/" + link.linkId);
        return o;
    }

    /** The platform order a purchase through a coupon link produces, paid (status 2). */
    static Records.MaterialOrder newMaterialOrder(Store store, Records.Customer c, JsonObject material, int activityId, long time) {
        Records.MaterialOrder o = new Records.MaterialOrder();
        o.materialOrderId = store.nextOrderNumber("M", time);
        o.orderId = store.randomDigits(18);
        o.title = material.get("title").getAsString();
        o.picUrl = material.get("picUrl").getAsString();
        o.userCommission = activityId != 0 ? material.get("microCardPrice").getAsLong() : material.get("userCommission").getAsLong();
        o.status = 2;
        o.createdAt = time;
        o.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
        o.expireTime = time + 30 * Catalogue.DAY;
        o.customerId = c.customerId;
        o.materialsId = material.get("materialsId").getAsLong();
        o.materialsSource = material.get("materialsSource").getAsInt();
        o.activityId = activityId;
        store.materialOrders.add(o);
        return o;
    }

    /**
     * type: 0 all, 1 to be recorded (not yet received), 2 received, 3 invalid; materialsSource 0
     * is every source; time "yyyyMM" picks a month instead.
     */
    private static JsonObject materialOrders(Call call) {
        Records.Customer c = call.customer();
        int type = call.integer("type");
        int source = call.integer("materialsSource");
        String month = call.string("time");
        List<Records.MaterialOrder> hits = new ArrayList<>();
        for (Records.MaterialOrder o : call.store.materialOrders) {
            boolean typeMatch = type == 1 ? !o.receive && o.status != -1 : type == 2 ? o.receive : type == 3 ? o.status == -1 : true;
            if (o.customerId == c.customerId && typeMatch && (source == 0 || o.materialsSource == source)
                    && (month == null || month.isEmpty() || month.equals(yearMonth(o.createdAt)))) {
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparingLong((Records.MaterialOrder o) -> o.createdAt).reversed());
        return Api.payload("materialOrderList", hits);
    }

    /** A settled (4), unreceived order's commission moves to the withdrawable balance. */
    private static JsonObject receive(Call call) {
        Records.Customer c = call.customer();
        String id = call.required("materialOrderId");
        Records.MaterialOrder order = call.store.materialOrders.stream()
                .filter(o -> o.customerId == c.customerId && o.materialOrderId.equals(id)).findFirst()
                .orElseThrow(() -> new ApiError(ApiError.BUSINESS, "订单不存在"));
        requireMember(c);
        if (order.receive) {
            throw new ApiError(ApiError.BUSINESS, "佣金已领取");
        }
        if (order.status != 4) {
            throw new ApiError(ApiError.BUSINESS, "订单尚未结算");
        }
        if (order.expireTime < Store.now()) {
            throw new ApiError(ApiError.ITEM_EXPIRED, "订单已过期");
        }
        order.receive = true;
        c.withdrawable += order.userCommission;
        c.earned += order.userCommission;
        return Api.empty();
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String md5(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
