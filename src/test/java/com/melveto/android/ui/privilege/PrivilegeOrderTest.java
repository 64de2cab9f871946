package com.melveto.android.ui.privilege;

import static com.melveto.android.AppHarness.find;
import static com.melveto.android.ui.order.Screens.serverOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.main.Screens;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.order.detail.OrderDetailActivity;
import com.melveto.android.ui.order.list.user.UserOrderListActivity;
import com.melveto.android.ui.order.submit.SubmitOrderActivity;
import com.melveto.android.ui.payment.comfirm.PaymentConfirmActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.utils.ServerTimer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a privilege: the Privilege tab's brand, its packages and coupon, the order, the payment
 * channels and the pay step, which here always ends unpaid on the order's detail.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PrivilegeOrderTest extends AppHarness {
    private static final String MEMBER = "13800000000";

    /** From the app's start, signed in, the Privilege tab's brand with this name. */
    private static PrivilegeDetailActivity brand(String phone, String name) {
        MainActivity main = startAs(phone);
        click(main.findViewById(R.id.nav_privilege));
        tap(await(main, name));
        PrivilegeDetailActivity detail = next(main, PrivilegeDetailActivity.class);
        GridView packages = detail.findViewById(R.id.igv_privilege);
        waitUntil(() -> packages.getChildCount() > 0);
        return detail;
    }

    private static SubmitOrderActivity buy(PrivilegeDetailActivity detail) {
        pause();
        click(detail.findViewById(R.id.ll_privilege_detail_buy_now));
        return next(detail, SubmitOrderActivity.class);
    }

    private static PaymentConfirmActivity submit(SubmitOrderActivity order) {
        click(order.findViewById(R.id.cl_submit_order));
        PaymentConfirmActivity pay = next(order, PaymentConfirmActivity.class);
        waitUntil(() -> pay.findViewById(R.id.cl_payment_confirm_payment_channel_wechat).isShown());
        return pay;
    }

    // The brand's packages from getPrivilegeByListId, with its flash sale (getFlashSalePrivilege) in the same tab
    @Test
    public void brandShowsItsPackagesAndFlashSale() {
        PrivilegeDetailActivity detail = brand(MEMBER, "星河视频");
        assertEquals("星河视频", text(detail, R.id.tv_privilege_name));
        assertNotNull(find(detail, "超级会员"));
        GridView grid = detail.findViewById(R.id.igv_privilege);
        // 黄金会员: 月卡 19.80, the flash sale's 月卡 9.90, 季卡, 年卡, the flash sale's 年卡
        assertEquals(5, grid.getCount());
        assertNotNull(find(grid, "¥19.80"));
        assertNotNull(find(grid, "¥9.90"));
        assertTrue(text(detail, R.id.tv_privilege_qa).startsWith("1.会员充到哪个账号？\n充到您填写的手机号所绑定的账号。"));

        click(detail.findViewById(R.id.tv_privilege_detail_frequently_asked_questions));
        assertEquals("http://mob.service.example/feedback", started(detail, WebActivity.class).getStringExtra("WEB_URL"));
        click(detail.findViewById(R.id.tv_privilege_detail_query_order));
        assertEquals(1, started(detail, UserOrderListActivity.class).getIntExtra("ORDER_GATHER_STATUS", 0));
    }

    // A load whose flash sale failed is not kept: the recreated screen asks for the whole brand again
    @Test
    public void brandLoadsWholeAgainAfterAFailedLoad() {
        MainActivity main = startAs(MEMBER);
        click(main.findViewById(R.id.nav_privilege));
        tap(await(main, "星河视频"));
        server.failNext("sp/privilege/getFlashSalePrivilege", 500, "服务繁忙");
        ActivityController<PrivilegeDetailActivity> detail =
                Robolectric.buildActivity(PrivilegeDetailActivity.class, started(main, PrivilegeDetailActivity.class)).setup();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("服务繁忙"));
        detail.recreate();
        GridView grid = detail.get().findViewById(R.id.igv_privilege);
        waitUntil(() -> grid.getCount() == 5);
        assertNotNull(find(grid, "¥9.90"));
    }

    // When the flash sale ends, its packages leave the list
    @Test
    public void flashSaleLeavesTheListWhenItEnds() {
        PrivilegeDetailActivity detail = brand(MEMBER, "星河视频");
        GridView grid = detail.findViewById(R.id.igv_privilege);
        assertEquals(5, grid.getCount());
        JsonObject sale = new JsonObject();
        sale.addProperty("flashSaleId", 1);
        long end = post("sp/privilege/getFlashSalePrivilege", sale).getAsJsonObject("flashSale").get("endTime").getAsLong();
        // the server's clock, as its answers set it, passes the end
        waitUntil(() -> {
            ServerTimer.getInstance().setServerTime(end + 1000);
            return grid.getCount() == 3;
        });
        ServerTimer.getInstance().setServerTime(System.currentTimeMillis());
        assertNull(find(grid, "¥9.90"));
    }

    // The best coupon for the package is chosen and counted in the saving; the account is checked before ordering
    @Test
    public void couponCountsInTheSavingAndTheAccountIsChecked() {
        PrivilegeDetailActivity detail = brand(MEMBER, "全网话费");
        tap(await(detail, "50元话费"));
        assertTrue(detail.findViewById(R.id.cv_privilege_ticket).isShown());
        assertEquals("2.00元优惠券", text(detail, R.id.tv_privilege_ticket_amount_title));
        // 50.00 - 48.80 + 2.00
        assertEquals("已省¥3.20", text(detail, R.id.tv_privilege_detail_discount));
        tap(find(detail, "30元话费"));
        assertFalse(detail.findViewById(R.id.cv_privilege_ticket).isShown());
        assertEquals("已省¥0.60", text(detail, R.id.tv_privilege_detail_discount));

        pause();
        click(detail.findViewById(R.id.ll_privilege_detail_buy_now));
        assertEquals("请输入充值账号", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_privilege_recharge_account, "1380000000");
        pause();
        click(detail.findViewById(R.id.ll_privilege_detail_buy_now));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    // The order is made on the server with the account and the coupon, and the payment screen shows its price
    @Test
    public void submitMakesTheOrderWithTheCoupon() {
        PrivilegeDetailActivity detail = brand(MEMBER, "星河视频");
        tap(await(detail, "季卡"));
        type(detail, R.id.et_privilege_recharge_account, "13912345678");
        SubmitOrderActivity order = buy(detail);
        assertEquals("星河视频黄金会员季卡", text(order, R.id.tv_submit_order_privilege_name));
        assertEquals("13912345678", text(order, R.id.tv_submit_order_recharge_account));
        assertEquals("-¥3.00", text(order, R.id.tv_submit_order_ticket));
        assertEquals("¥55.00", text(order, R.id.tv_submit_order_price));

        PaymentConfirmActivity pay = submit(order);
        assertEquals("¥55.00", text(pay, R.id.tv_payment_confirm_price_confirm));
        assertTrue(pay.findViewById(R.id.cl_payment_confirm_payment_channel_alipay).isShown());
        JsonObject o = serverOrder(pay.getIntent().getStringExtra("ORDER_ID"));
        assertEquals(1, o.get("orderStatus").getAsInt());
        assertEquals(302, o.get("privilegeId").getAsInt());
        assertEquals("{\"RechargeAccount\":\"13912345678\"}", o.get("privilegeParameter").getAsString());
        JsonArray parts = o.getAsJsonArray("payOrderList");
        assertEquals(5500, parts.get(0).getAsJsonObject().get("payAmount").getAsLong());
        assertEquals(300, parts.get(1).getAsJsonObject().get("payAmount").getAsLong());

        // Not paid (privilegePurchase), the order's detail
        click(pay.findViewById(R.id.cl_payment_confirm_payment_channel_wechat));
        click(pay.findViewById(R.id.ll_payment_confirm_purchase));
        assertEquals(o.get("orderId").getAsString(), started(pay, OrderDetailActivity.class).getStringExtra("ORDER_ID"));
        assertEquals(1, serverOrder(o.get("orderId").getAsString()).get("orderStatus").getAsInt());
    }

    /** The coupon chooser for this package, opened with no coupon chosen. */
    private static ActivityController<TicketActivity> chooser(MainActivity main, int privilegeId) {
        TicketActivity.startForResult(main, privilegeId, 32705, null);
        return Robolectric.buildActivity(TicketActivity.class, started(main, TicketActivity.class)).setup();
    }

    /** Pulls the chooser's list down and waits until the user's data the app holds is renewed from the server. */
    private static void pullToRefresh(TicketActivity tickets) {
        LoginResponse before = UserManager.getInstance().getResponse();
        Screens.pullDown(tickets.findViewById(R.id.srl_ticket_refresh_layout));
        waitUntil(() -> UserManager.getInstance().getResponse() != before);
    }

    // The coupon can be changed on the order; without one the full price is ordered
    @Test
    public void changingTheCouponChangesTheOrder() {
        PrivilegeDetailActivity detail = brand(MEMBER, "全网话费");
        tap(await(detail, "50元话费"));
        type(detail, R.id.et_privilege_recharge_account, "13800000000");
        SubmitOrderActivity order = buy(detail);
        assertEquals("¥46.80", text(order, R.id.tv_submit_order_price));
        pause();
        tap(order.findViewById(R.id.tv_submit_order_ticket));
        Intent choose = started(order, TicketActivity.class);
        assertEquals(102, choose.getIntExtra("SPECIFY_PRIVILEGE_ID", 0));
        ActivityController<TicketActivity> chooser = Robolectric.buildActivity(TicketActivity.class, choose).setup();
        TicketActivity tickets = chooser.get();
        await(tickets, "话费立减券");
        tap(tickets.findViewById(R.id.img_ticket_select));
        click(tickets.findViewById(R.id.cy_ticket_confirm));
        assertTrue(tickets.isFinishing());
        chooser.pause().stop().destroy();
        assertEquals("¥48.80", text(order, R.id.tv_submit_order_price));

        PaymentConfirmActivity pay = submit(order);
        JsonObject o = serverOrder(pay.getIntent().getStringExtra("ORDER_ID"));
        assertEquals(1, o.getAsJsonArray("payOrderList").size());
        assertEquals(4880, o.getAsJsonArray("payOrderList").get(0).getAsJsonObject().get("payAmount").getAsLong());
    }

    // The chooser's checked coupon outlives a refresh of the list, and a coupon used up meanwhile is not handed back
    @Test
    public void ticketChooserFollowsARefreshedList() {
        MainActivity main = startAs(MEMBER);
        ActivityController<TicketActivity> chooser = chooser(main, 102);
        await(chooser.get(), "话费立减券");
        tap(chooser.get().findViewById(R.id.img_ticket_select));
        pullToRefresh(chooser.get());
        click(chooser.get().findViewById(R.id.cy_ticket_confirm));
        Ticket chosen = UserManager.getInstance().getSelectedTicketLiveData().getValue();
        assertEquals("话费立减券", chosen.getTitle());
        chooser.pause().stop().destroy();

        chooser = chooser(main, 102);
        await(chooser.get(), "话费立减券");
        tap(chooser.get().findViewById(R.id.img_ticket_select));
        // another device of the member orders with the coupon
        JsonObject other = new JsonObject();
        other.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        other.addProperty("privilegeId", 102);
        other.addProperty("account", MEMBER);
        other.addProperty("customerTicketId", chosen.getCustomerTicketId());
        post("sp/privilege/submitPrivilegeOrder", other);
        pullToRefresh(chooser.get());
        assertNull(find(chooser.get(), "话费立减券"));
        click(chooser.get().findViewById(R.id.cy_ticket_confirm));
        assertEquals(0, UserManager.getInstance().getSelectedTicketLiveData().getValue().getCustomerTicketId());
        chooser.pause().stop().destroy();
    }

    // Only members order; a user without a card gets the membership gate and no order.
    // Runs last (name order): signing the member in again would need a new SMS code, which the server sends once a minute.
    @Test
    public void zNonMemberGetsTheGateAndNoOrder() {
        MainActivity main = startAs("13700000002");
        assertEquals(602, UserManager.getInstance().getUserStatus());
        click(main.findViewById(R.id.nav_privilege));
        tap(await(main, "话费"));
        PrivilegeDetailActivity detail = next(main, PrivilegeDetailActivity.class);
        await(detail, "30元话费");
        type(detail, R.id.et_privilege_recharge_account, "13700000002");
        SubmitOrderActivity order = buy(detail);
        click(order.findViewById(R.id.cl_submit_order));
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertTrue(gate.findViewById(R.id.btn_dialog_privilege_get_card).isShown());
        assertNull(shadowOf(order).getNextStartedActivity());
        JsonObject query = new JsonObject();
        query.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        query.addProperty("orderGatherStatus", 1);
        assertEquals(0, post("sp/order/privilege/orderList", query).getAsJsonArray("privilegeOrderList").size());
    }

    // A flash sale is ordered (flashSaleItem) and paid (flashSalePurchase); WeChat Pay can't pay here,
    // so the order stays unpaid and the app shows its detail
    @Test
    public void flashSaleOrderEndsUnpaidOnItsDetail() {
        PrivilegeDetailActivity detail = brand(MEMBER, "晨光咖啡");
        GridView grid = detail.findViewById(R.id.igv_privilege);
        // 中杯 (plain), 中杯 (flash sale, none left), 大杯 (plain), 大杯 (flash sale)
        tap(grid.getChildAt(1));
        assertEquals("已抢光", text(detail, R.id.tv_privilege_detail_buy_now));
        assertFalse(detail.findViewById(R.id.ll_privilege_detail_buy_now).isEnabled());
        tap(grid.getChildAt(3));
        assertEquals("立即抢购", text(detail, R.id.tv_privilege_detail_buy_now));
        SubmitOrderActivity order = buy(detail);
        assertEquals("¥12.90", text(order, R.id.tv_submit_order_price));

        PaymentConfirmActivity pay = submit(order);
        click(pay.findViewById(R.id.cl_payment_confirm_payment_channel_wechat));
        click(pay.findViewById(R.id.ll_payment_confirm_purchase));
        Intent failed = started(pay, OrderDetailActivity.class);
        assertEquals("未安装微信或者微信版本太低", ShadowToast.getTextOfLatestToast());
        String orderId = pay.getIntent().getStringExtra("ORDER_ID");
        assertEquals(orderId, failed.getStringExtra("ORDER_ID"));
        JsonObject o = serverOrder(orderId);
        assertEquals(1, o.get("orderStatus").getAsInt());
        assertEquals(0, o.get("payStatus").getAsInt());
        assertEquals(2, o.getAsJsonArray("payOrderList").get(0).getAsJsonObject().get("payChannel").getAsInt());

        OrderDetailActivity unpaid = launch(OrderDetailActivity.class, failed);
        await(unpaid, "立即支付 ¥12.90");
        // back from the detail (result: the order's status), the payment and the order screens close
        assertEquals(1, shadowOf(unpaid).getResultCode());
        shadowOf(pay).receiveResult(failed, 1, null);
        assertTrue(pay.isFinishing());
        shadowOf(order).receiveResult(pay.getIntent(), 1, null);
        assertTrue(order.isFinishing());
    }

    // A flash sale is ordered without a coupon, so the coupon of the package viewed before it is not counted
    @Test
    public void flashSaleOrderLeavesOutTheCouponOfAnotherPackage() {
        PrivilegeDetailActivity detail = brand(MEMBER, "星河视频");
        GridView grid = detail.findViewById(R.id.igv_privilege);
        // 季卡 with its 3.00 coupon, then the flash sale's 年卡
        tap(grid.getChildAt(2));
        assertEquals("3.00元优惠券", text(detail, R.id.tv_privilege_ticket_amount_title));
        tap(grid.getChildAt(4));
        type(detail, R.id.et_privilege_recharge_account, "13912345678");
        SubmitOrderActivity order = buy(detail);
        assertEquals("¥99.00", text(order, R.id.tv_submit_order_price));
        assertFalse(order.findViewById(R.id.tv_submit_order_ticket).isShown());
    }

    // The server's rules reach the user: a flash sale's per-user limit on a second order, and a cancelled
    // order that can no longer be paid
    @Test
    public void flashSaleLimitAndCancelledOrderAreRefused() {
        PrivilegeDetailActivity detail = brand(MEMBER, "星河视频");
        // 月卡, then the flash sale's 月卡 (one per user)
        tap(((GridView) detail.findViewById(R.id.igv_privilege)).getChildAt(1));
        type(detail, R.id.et_privilege_recharge_account, "13800000000");
        SubmitOrderActivity order = buy(detail);
        PaymentConfirmActivity pay = submit(order);
        String orderId = pay.getIntent().getStringExtra("ORDER_ID");

        click(order.findViewById(R.id.cl_submit_order));
        waitUntil(() -> "已达购买上限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(order).getNextStartedActivity());

        JsonObject cancel = new JsonObject();
        cancel.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        cancel.addProperty("orderId", orderId);
        post("sp/order/privilege/cancelOrder", cancel);
        click(pay.findViewById(R.id.cl_payment_confirm_payment_channel_wechat));
        click(pay.findViewById(R.id.ll_payment_confirm_purchase));
        waitUntil(() -> "商品已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertEquals(4, serverOrder(orderId).get("orderStatus").getAsInt());
    }
}
