// Stand-in for the app's backend: withdrawals of the customer's balance under /sp/transfer/
// (units, bound accounts, balance and daily-count checks, withdrawal tickets, history).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TransferApi {
    static final int ALIPAY = 1;
    static final int WECHAT = 2;

    private TransferApi() {
    }

    static void register(Api api) {
        api.on("/sp/transfer/getTransferDetail", TransferApi::detail);
        api.on("/sp/transfer/transferBind", TransferApi::bind);
        api.on("/sp/transfer/transfer", call -> {
            Records.Customer c = call.customer();
            JsonObject unit = unit(call.store, call.number("transferUnitId"));
            return Api.payload("transferOrder", transfer(call.store, c, call.integer("platform"), unit.get("amount").getAsLong()));
        });
        api.on("/sp/transfer/transferByTicket", TransferApi::transferByTicket);
        api.on("/sp/transfer/getTransferHistory", call -> {
            Records.Customer c = call.customer();
            List<Records.TransferOrder> mine = new ArrayList<>();
            for (Records.TransferOrder o : call.store.transferOrders) {
                if (o.customerId == c.customerId) {
                    mine.add(o);
                }
            }
            mine.sort(Comparator.comparingLong((Records.TransferOrder o) -> o.createTime).reversed());
            return Api.payload("transferOrderList", Api.page(mine, call.page("page"), CatalogueApi.pageSize(call)));
        });
        api.on("/sp/transfer/getTransferTicket", call -> {
            Records.Customer c = call.customer();
            for (Records.TransferTicket t : c.transferTickets) {
                if (t.status == 1 && t.invalidTime <= Store.now()) {
                    t.status = 3;
                }
            }
            return Api.payload("transferTicketList", c.transferTickets);
        });
    }

    private static JsonObject detail(Call call) {
        Records.Customer c = call.customer();
        JsonObject o = new JsonObject();
        o.addProperty("transferAmount", c.withdrawable);
        o.add("transferPlatformList", call.store.catalogue.seed.get("transferPlatforms"));
        o.add("transferUnitList", call.store.catalogue.seed.get("transferUnits"));
        o.addProperty("alipayAccount", c.alipayAccount);
        return o;
    }

    /** Binds the Alipay account (a phone or an e-mail address) and the holder's real name. */
    private static JsonObject bind(Call call) {
        Records.Customer c = call.customer();
        if (call.integer("platform") != ALIPAY) {
            throw new ApiError(ApiError.PARAMS_ERROR, "仅支持绑定支付宝");
        }
        String account = call.required("transferAccount");
        if (!account.matches("1\\d{10}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(ApiError.PARAMS_ERROR, "支付宝账号格式错误");
        }
        c.alipayAccount = account;
        c.alipayName = call.required("name");
        return Api.payload("alipayAccount", account);
    }

    private static JsonObject unit(Store store, long id) {
        for (JsonElement e : store.catalogue.seed.getAsJsonArray("transferUnits")) {
            if (e.getAsJsonObject().get("transferUnitId").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(ApiError.PARAMS_ERROR, "提现金额不存在");
    }

    private static JsonObject transferByTicket(Call call) {
        Records.Customer c = call.customer();
        long id = call.number("transferTicketId");
        Records.TransferTicket ticket = c.transferTickets.stream().filter(t -> t.ticketId == id).findFirst().orElse(null);
        if (ticket == null) {
            boolean others = call.store.customers.values().stream()
                    .anyMatch(o -> o.transferTickets.stream().anyMatch(t -> t.ticketId == id));
            throw new ApiError(others ? ApiError.USER_TICKET_NOT_MATCH : ApiError.INVALID_TICKET);
        }
        if (ticket.status != 1 || ticket.invalidTime <= Store.now()) {
            throw new ApiError(ApiError.INVALID_TICKET);
        }
        Records.TransferOrder order = transfer(call.store, c, call.integer("platform"), ticket.amount);
        ticket.status = 2;
        return Api.payload("transferOrder", order);
    }

    /** Checks the channel, the account bound to it, the balance and today's count, then pays out. */
    private static Records.TransferOrder transfer(Store store, Records.Customer c, int platform, long amount) {
        boolean offered = false;
        for (JsonElement e : store.catalogue.seed.getAsJsonArray("transferPlatforms")) {
            offered |= e.getAsInt() == platform;
        }
        if (!offered) {
            throw new ApiError(ApiError.PARAMS_ERROR, "不支持的提现方式");
        }
        String account = platform == ALIPAY ? c.alipayAccount : c.wechatId == null ? null : "微信 " + c.nickname;
        if (account == null) {
            throw new ApiError(ApiError.WITHDRAWAL_FAILED, platform == ALIPAY ? "请先绑定支付宝" : "请先绑定微信");
        }
        if (amount > c.withdrawable) {
            throw new ApiError(ApiError.BALANCE_NOT_ENOUGH);
        }
        long today = Catalogue.startOfDay(Store.now());
        long count = store.transferOrders.stream().filter(o -> o.customerId == c.customerId && o.createTime >= today).count();
        if (count >= store.catalogue.setting("dailyTransferLimit")) {
            throw new ApiError(ApiError.WITHDRAWAL_COUNT_REACH_LIMIT);
        }
        // Only the stored balance is lowered here, and the order is saved with status 2 and a
        // transfer time equal to its creation time. Neither Alipay nor WeChat is called. A real
        // payout needs that provider to move the money, and can still be pending or fail
        // afterwards.
        c.withdrawable -= amount;
        return newTransfer(store, c, platform, account, amount, Store.now());
    }

    static Records.TransferOrder newTransfer(Store store, Records.Customer c, int platform, String account, long amount, long time) {
        Records.TransferOrder o = new Records.TransferOrder();
        o.transferOrderId = store.nextOrderNumber("T", time);
        o.amount = amount;
        o.platform = platform;
        o.transferAccount = account;
        o.orderStatus = 2;
        o.createTime = time;
        o.transferTime = time;
        o.customerId = c.customerId;
        store.transferOrders.add(o);
        return o;
    }
}
