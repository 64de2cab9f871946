package com.melveto.android.ui.order;


import com.google.gson.JsonObject;
import com.melveto.android.AppHarness;
import com.melveto.android.config.UserManager;


/** A look at the server's side of an order, through its API. */
public final class Screens {
    private Screens() {
    }

    /** The order as the server keeps it, read with the signed-in user's token. */
    public static JsonObject serverOrder(String orderId) {
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        body.addProperty("orderId", orderId);
        return AppHarness.post("sp/order/privilege/orderDetail", body).getAsJsonObject("privilegeOrder");
    }
}
