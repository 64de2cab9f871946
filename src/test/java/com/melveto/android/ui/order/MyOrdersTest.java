package com.melveto.android.ui.order;

import static com.melveto.android.AppHarness.find;
import static com.melveto.android.ui.order.Screens.serverOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.MaterialParams;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.order.detail.OrderDetailActivity;
import com.melveto.android.ui.order.list.adapter.OrderListAdapter;
import com.melveto.android.ui.order.list.history.OrderHistoryActivity;
import com.melveto.android.ui.order.list.user.UserOrderListActivity;
import com.melveto.android.ui.order.status.OrderStatusActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.utils.ServerTimer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The member's privilege orders: the list by status and by month, an order's detail, and the status after a payment. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MyOrdersTest extends AppHarness {
    private static final String MEMBER = "13800000000";

    /** From the main screen, the User tab's orders row. */
    private static <T extends Activity> T orders(MainActivity main, int row, Class<T> screen) {
        click(main.findViewById(R.id.nav_user));
        waitUntil(() -> main.findViewById(row) != null && main.findViewById(row).isShown());
        click(main.findViewById(row));
        return next(main, screen);
    }

    private static RecyclerView rows(Activity screen) {
        return screen.findViewById(R.id.rv_recycler_view);
    }

    /** The order row showing the brand, in the list on the screen. */
    private static OrderDetailActivity openOrder(UserOrderListActivity list, String brand) {
        tap(await(list, brand));
        return next(list, OrderDetailActivity.class);
    }

    /** The server's orders of the signed-in member: 1 all, 2 unpaid, 3 cancelled, 4 completed; a month as "yyyyMM" or null. */
    private static JsonArray serverOrders(int gather, String month) {
        JsonObject query = new JsonObject();
        query.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        query.addProperty("orderGatherStatus", gather);
        query.addProperty("yearMonth", month);
        query.addProperty("pageSize", 1000);
        return post("sp/order/privilege/orderList", query).getAsJsonArray("privilegeOrderList");
    }

    /** A 30 yuan phone recharge ordered as the Privilege tab would, not yet paid. */
    private static String unpaidOrder() {
        JsonObject order = new JsonObject();
        order.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        order.addProperty("privilegeId", 101);
        order.addProperty("account", MEMBER);
        return post("sp/privilege/submitPrivilegeOrder", order).get("privilegeOrderId").getAsString();
    }

    private static JsonObject card(String orderId) {
        String args = serverOrder(orderId).get("returnRechargeArgs").getAsString();
        return JsonParser.parseString(args).getAsJsonObject().getAsJsonArray("CardList").get(0).getAsJsonObject();
    }

    private static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    // The orders by status (orderList), each tab showing the server's orders of that status
    @Test
    public void ordersByStatus() {
        UserOrderListActivity list = orders(startAs(MEMBER), R.id.tv_user_order_all, UserOrderListActivity.class);
        int firstPage = Math.min(20, serverOrders(1, null).size());
        waitUntil(() -> rows(list).getAdapter().getItemCount() == firstPage);
        tap(find(list, "已完成"));
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("充值成功", ((TextView) rows(list).getChildAt(i).findViewById(R.id.tv_order_list_status)).getText().toString());
        }
        assertNotNull(find(list, "晨光咖啡"));
        assertNotNull(find(list, "麦穗面包"));
    }

    // Unpaid orders come 20 a page; the next page loads as the list scrolls, each row counting down to auto-cancel
    @Test
    public void unpaidOrdersComePageByPage() {
        MainActivity main = startAs(MEMBER);
        for (int i = 0; i < 21; i++) unpaidOrder();
        int unpaid = serverOrders(2, null).size();
        UserOrderListActivity list = orders(main, R.id.tv_user_order_unpaid, UserOrderListActivity.class);
        waitUntil(() -> rows(list).getAdapter().getItemCount() == 20);
        rows(list).scrollToPosition(19);
        waitUntil(() -> rows(list).getAdapter().getItemCount() == unpaid);
        rows(list).scrollToPosition(0);
        waitUntil(() -> text(list, R.id.tv_order_list_status_tip).startsWith("剩余支付时间 14:"));
    }

    // The order history by year (picker) and month (grid), each month listing the server's orders of that
    // month; late in December it opens on this year's December
    @Test
    public void historyByYearAndMonth() {
        MainActivity main = startAs(MEMBER);
        click(main.findViewById(R.id.nav_user));
        waitUntil(() -> main.findViewById(R.id.tv_user_order_history) != null && main.findViewById(R.id.tv_user_order_history).isShown());
        click(main.findViewById(R.id.tv_user_order_history));
        Calendar december = Calendar.getInstance();
        december.set(Calendar.MONTH, Calendar.DECEMBER);
        december.set(Calendar.DAY_OF_MONTH, 20);
        // the time the server last told the app
        ServerTimer.getInstance().setServerTime(december.getTimeInMillis());
        OrderHistoryActivity history = next(main, OrderHistoryActivity.class);
        assertEquals(december.get(Calendar.YEAR) + "年", text(history, R.id.tv_order_history_year));
        int firstPage = Math.min(20, serverOrders(1, new SimpleDateFormat("yyyyMM").format(december.getTime())).size());
        waitUntil(() -> rows(history).getAdapter().getItemCount() == firstPage);

        // the refunded 星河视频 order was made 20 days ago
        Calendar refunded = Calendar.getInstance();
        refunded.add(Calendar.DAY_OF_MONTH, -20);
        click(history.findViewById(R.id.tv_order_history_year));
        NumberPicker years = picker(history.getWindow().getDecorView());
        years.setValue(refunded.get(Calendar.YEAR));
        tap(find(history, "确定"));
        assertEquals(refunded.get(Calendar.YEAR) + "年", text(history, R.id.tv_order_history_year));
        // the year's list has come before the month is chosen
        pause();
        tap(find(history, (refunded.get(Calendar.MONTH) + 1) + "月"));
        waitUntil(() -> find(history, "已退款") != null);
        String month = new SimpleDateFormat("yyyyMM").format(refunded.getTime());
        assertEquals(serverOrders(1, month).size(), rows(history).getAdapter().getItemCount());
        assertNotNull(find(history, "星河视频"));
    }

    private static NumberPicker picker(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker hit = picker(((ViewGroup) view).getChildAt(i));
                if (hit != null) return hit;
            }
        }
        return null;
    }

    // A delivered card order shows its redemption code, which copies to the clipboard; recommendations open products
    @Test
    public void cardOrderDetailCopiesTheCode() {
        UserOrderListActivity list = orders(startAs(MEMBER), R.id.tv_user_order_completed, UserOrderListActivity.class);
        OrderDetailActivity detail = openOrder(list, "晨光咖啡");
        String code = card(detail.getIntent().getStringExtra("ORDER_ID")).get("cardNumber").getAsString();
        await(detail, "充值成功");
        await(detail, "兑换码：" + code);
        click(detail.findViewById(R.id.btn_order_detail_copy_redemption_code));
        assertEquals(code, clipboard());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.cl_order_detail_purchase).isShown());

        // price, card, order info, then the recommendations two by two
        rows(detail).scrollToPosition(3);
        waitUntil(() -> rows(detail).findViewHolderForAdapterPosition(3) != null);
        tap(rows(detail).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.cl_material_recommend_left));
        Intent product = started(detail, MaterialDetailActivity.class);
        // page 31's first list starts with product 1006
        assertEquals(1006, ((MaterialParams) product.getParcelableExtra("MATERIAL_PARAMS")).getMaterialsId());
    }

    // An unpaid order counts down to auto-cancel and offers the pay channels; WeChat Pay can't pay here, so
    // it stays unpaid; cancelling it (cancelOrder) cancels it on the server
    @Test
    public void unpaidOrderStaysUnpaidThenIsCancelled() {
        MainActivity main = startAs(MEMBER);
        String orderId = unpaidOrder();
        UserOrderListActivity list = orders(main, R.id.tv_user_order_unpaid, UserOrderListActivity.class);
        waitUntil(() -> rows(list).getChildCount() > 0);
        // newest first
        tap(rows(list).getChildAt(0));
        OrderDetailActivity detail = next(list, OrderDetailActivity.class);
        assertEquals(orderId, detail.getIntent().getStringExtra("ORDER_ID"));
        await(detail, "立即支付 ¥29.40");
        assertTrue(text(detail, R.id.tv_order_detail_notification).startsWith("请在 14:5"));
        // price, order info, pay channels, recommendations: all loaded, so the channel row is not redrawn after the choice
        waitUntil(() -> rows(detail).getAdapter().getItemCount() > 3
                && detail.findViewById(R.id.cl_order_detail_payment_channel_wechat) != null
                && detail.findViewById(R.id.cl_order_detail_payment_channel_wechat).isShown());

        click(detail.findViewById(R.id.cl_order_detail_payment_channel_wechat));
        click(detail.findViewById(R.id.tv_order_detail_purchase));
        waitUntil(() -> "未安装微信或者微信版本太低".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, serverOrder(orderId).get("orderStatus").getAsInt());

        click(detail.findViewById(R.id.tv_order_detail_cancel));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_dialog_positive));
        waitUntil(() -> find(detail, "已取消") != null);
        assertEquals(4, serverOrder(orderId).get("orderStatus").getAsInt());
        assertFalse(detail.findViewById(R.id.cl_order_detail_purchase).isShown());
        assertEquals(4, shadowOf(detail).getResultCode());
        // back on the list, it reloads without the cancelled order
        shadowOf(list).receiveResult(detail.getIntent(), 4, null);
        waitUntil(() -> ((OrderListAdapter) rows(list).getAdapter()).getCurrentList().stream()
                .noneMatch(o -> o.getOrderId().equals(orderId)));
    }

    // A new user has no orders; the empty unpaid list sends them to the Privilege tab to buy.
    // Runs last (name order): signing the member in again would need a new SMS code, which the server sends once a minute.
    @Test
    public void zNewUserIsSentToBuy() {
        MainActivity main = startAs("13700000003");
        UserOrderListActivity list = orders(main, R.id.tv_user_order_unpaid, UserOrderListActivity.class);
        waitUntil(() -> list.findViewById(R.id.btn_status_action).isShown());
        assertEquals(0, rows(list).getAdapter().getItemCount());
        click(list.findViewById(R.id.btn_status_action));
        assertTrue(list.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
    }

    // After a payment the status screen polls the order (orderDetail) until it leaves "paying" and shows it:
    // the recharged account, or the card with its redeem URL; it leads on to the orders. No payment completes here,
    // so it is opened as a paid result would open it.
    @Test
    public void orderStatusShowsTheRechargeAndTheCard() {
        UserOrderListActivity list = orders(startAs(MEMBER), R.id.tv_user_order_completed, UserOrderListActivity.class);
        OrderStatusActivity status = paid(openOrder(list, "全网话费"));
        await(status, "充值成功");
        assertEquals(6, shadowOf(status).getResultCode());
        assertEquals("13800000000", text(status, R.id.tv_order_status_order_account));

        status = paid(openOrder(list, "麦穗面包"));
        await(status, "充值成功");
        click(status.findViewById(R.id.btn_order_status_open_redeem_url));
        Intent page = started(status, WebActivity.class);
        assertEquals(card(status.getIntent().getStringExtra("ORDER_ID")).get("cardNumber").getAsString(), page.getStringExtra("WEB_URL"));
        click(status.findViewById(R.id.btn_order_status_query_order));
        assertEquals(1, started(status, UserOrderListActivity.class).getIntExtra("ORDER_GATHER_STATUS", 0));
    }

    /** The status screen as a successful payment on the order's detail opens it, once its first poll has answered. */
    private static OrderStatusActivity paid(OrderDetailActivity detail) {
        OrderStatusActivity.startForResult(detail, 1015, detail.getIntent().getStringExtra("ORDER_ID"));
        OrderStatusActivity status = next(detail, OrderStatusActivity.class);
        waitUntil(() -> !status.findViewById(R.id.ll_order_status_mask).isShown());
        return status;
    }
}
