// Stand-in for the app's backend: builds the seed file's demo customers with their history
// (commission orders, privilege orders, withdrawals), as if earlier calls had made them.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Seeder {
    private Seeder() {
    }

    static void seedCustomers(Store store) {
        long now = Store.now();
        for (JsonElement e : store.catalogue.seed.getAsJsonArray("customers")) {
            JsonObject s = e.getAsJsonObject();
            Records.Customer c = store.createCustomer(s.get("phone").getAsString());
            c.nickname = s.get("nickname").getAsString();
            c.customerName = s.get("customerName").getAsString();
            c.userStatus = s.get("userStatus").getAsInt();
            c.cardType = s.get("cardType").getAsInt();
            c.cardNum = s.get("cardNum").getAsString();
            c.coinNum = s.get("coinNum").getAsInt();
            c.withdrawable = s.get("withdrawable").getAsLong();
            c.earned = s.get("earned").getAsLong();
            for (JsonElement m : s.getAsJsonArray("materialOrders")) {
                JsonObject spec = m.getAsJsonObject();
                Records.MaterialOrder o = OrderApi.newMaterialOrder(store, c,
                        store.catalogue.material(spec.get("materialsId").getAsLong()), 0, daysAgo(now, spec));
                o.status = spec.get("status").getAsInt();
                o.receive = spec.get("receive").getAsBoolean();
                if (o.status == -1) {
                    o.expireTime = o.createdAt + 7 * Catalogue.DAY;
                }
            }
            for (JsonElement p : s.getAsJsonArray("privilegeOrders")) {
                JsonObject spec = p.getAsJsonObject();
                JsonObject privilege = store.catalogue.privileges.get(spec.get("privilegeId").getAsInt());
                String account = spec.has("account") ? spec.get("account").getAsString() : null;
                Records.PrivilegeOrder o = OrderApi.newOrder(store, c, privilege, account, daysAgo(now, spec));
                Records.PayOrder pay = o.payOrderList.get(0);
                pay.payChannel = 1;
                pay.paySerialNumber = store.randomDigits(28);
                pay.payLaunchTime = o.createTime;
                pay.paySuccessTime = o.createTime + Catalogue.MINUTE;
                o.payStatus = 1;
                o.orderStatus = spec.get("orderStatus").getAsInt();
                o.refundStatus = o.orderStatus == 5 ? 1 : 0;
                o.updateTime = o.createTime + 10 * Catalogue.MINUTE;
                if (o.orderStatus == 6) {
                    OrderApi.deliver(store, o);
                }
            }
            for (JsonElement t : s.getAsJsonArray("transferOrders")) {
                JsonObject spec = t.getAsJsonObject();
                TransferApi.newTransfer(store, c, spec.get("platform").getAsInt(), spec.get("account").getAsString(),
                        spec.get("amount").getAsLong(), daysAgo(now, spec));
            }
        }
    }

    private static long daysAgo(long now, JsonObject spec) {
        return now - spec.get("daysAgo").getAsLong() * Catalogue.DAY;
    }
}
