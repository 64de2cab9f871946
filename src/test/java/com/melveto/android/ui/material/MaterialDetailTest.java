package com.melveto.android.ui.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.MaterialParams;
import com.melveto.android.ui.free.FreePurchaseActivity;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.x5.X5WebView;
import com.melveto.android.ui.widget.x5.jsbridge.SuperCardBridge;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MaterialDetailTest extends ShopHarness {
    /** The user's choices kept on the device (consent to open other apps, reminders seen) start afresh. */
    @Before
    public void freshInstall() {
        forgetLocalChoices();
    }

    /** Taps the coupon, allows opening other apps when asked (the first time), and taps again. */
    private static void getCoupon(MaterialDetailActivity detail) {
        click(detail.findViewById(R.id.v_material_detail_get_coupon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal_positive));
        click(detail.findViewById(R.id.v_material_detail_get_coupon));
    }

    private static Dialog waitForAuthReminder() {
        waitUntil(() -> authReminder() != null);
        return authReminder();
    }

    /** The coupon page of this server that the jump opened shows the product: the server made the link for it. */
    private static void assertCouponPageFor(String page, String title) {
        assertTrue(page, page != null && page.startsWith(server.baseUrl() + "h5/coupon/"));
        assertTrue(browse(page)[1].contains(title));
    }

    /**
     * The product shows the server's detail; the coupon asks to allow opening other apps, creates the commission
     * order, reminds of the Taobao authorisation and, skipped, jumps to the coupon through Baichuan.
     */
    @Test
    public void couponCreatesCommissionLinkAndJumpsThroughBaichuan() {
        MaterialDetailActivity detail = openProduct(startAs("13900000031"), "T恤", "纯棉短袖T恤 男女同款 宽松圆领");
        getCoupon(detail);
        click(waitForAuthReminder().findViewById(R.id.tv_dialog_auth_notify_skip));
        assertCouponPageFor(waitForOpenedPage(), "纯棉短袖T恤");
    }

    /**
     * Authorising Taobao from the reminder signs in through Baichuan, the authorisation page returns
     * OK once the redirect reaches the server, and the coupon then opens without a reminder.
     */
    @Test
    public void taobaoAuthorisationPageAuthorisesAndRetriesCoupon() {
        MaterialDetailActivity detail = openProduct(startAs("13900000032"), "牛仔裤", "高腰直筒牛仔裤 女 春秋款");
        getCoupon(detail);
        Dialog reminder = waitForAuthReminder();
        click(reminder.findViewById(R.id.btn_dialog_auth_notify));
        authoriseTaobao(detail);
        assertCouponPageFor(waitForOpenedPage(), "高腰直筒牛仔裤");
    }

    /**
     * Scrolling shows the toolbar and moves the segment with the rows; a recommendation (page 21's list) opens its
     * product; for that JD product, authorising JD from the reminder signs in through Kepler (JDLogin) and runs the
     * coupon again, which then opens through Kepler.
     */
    @Test
    public void recommendedJdProductAuthorisesThroughKeplerAndOpensCoupon() {
        MaterialDetailActivity detail = openProduct(startAs("13900000033"), "T恤", "纯棉短袖T恤 男女同款 宽松圆领");
        RecyclerView list = detail.findViewById(R.id.rv_material_detail);
        // header, 3 images, footer, and the recommendations in rows of two once they arrive
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        list.scrollBy(0, list.getHeight());
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cl_material_detail_toolbar).getVisibility());
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(4, 0);
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.v_material_segment_recommendation).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.v_material_segment_title).getVisibility());
        pause();
        tapText(detail, "针织开衫外套 女 百搭");
        MaterialDetailActivity jd = nextScreen(MaterialDetailActivity.class);
        assertEquals(3001, ((MaterialParams) jd.getIntent().getParcelableExtra("MATERIAL_PARAMS")).getMaterialsId());
        waitUntil(() -> findText(root(jd), "针织开衫外套 女 百搭") != null);
        getCoupon(jd);
        click(waitForAuthReminder().findViewById(R.id.btn_dialog_auth_notify));
        assertCouponPageFor(waitForOpenedPage(), "针织开衫外套");
    }

    /** A Pinduoduo coupon opens in the app's web page when Pinduoduo is not installed. */
    @Test
    public void pinduoduoCouponOpensInWebPage() {
        MaterialDetailActivity detail = openProduct(startAs("13900000034"), "防晒衣", R.id.cp_search_source_pinduoduo,
                "轻薄连帽防晒衣 户外透气");
        getCoupon(detail);
        click(waitForAuthReminder().findViewById(R.id.tv_dialog_auth_notify_skip));
        Intent web = waitForStart(screen(WebActivity.class));
        assertCouponPageFor(web.getStringExtra("WEB_URL"), "轻薄连帽防晒衣");
    }

    /** Refusing to open other apps goes no further and is asked again; a guest who allows it is sent to log in first. */
    @Test
    public void refusedConsentMakesNoOrderAndGuestMustLogIn() {
        UserManager.getInstance().logout();
        ImposeLoginActivity impose = (ImposeLoginActivity) startApp();
        click(impose.findViewById(R.id.tv_impose_login_look_around));
        MaterialDetailActivity detail = openProduct(nextScreen(MainActivity.class), "T恤", "纯棉短袖T恤 男女同款 宽松圆领");
        click(detail.findViewById(R.id.v_material_detail_get_coupon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal_negative));
        click(detail.findViewById(R.id.v_material_detail_get_coupon));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal_positive));
        assertNull(started(ANY_BUT_MAIN));

        click(detail.findViewById(R.id.v_material_detail_get_coupon));
        assertEquals(32703, startedForResult(detail, LoginActivity.class).requestCode);
    }

    /** From home's floating task block, the task page (window.supercard.launchFreePurchase) opens a free purchase. */
    private static FreePurchaseActivity openFreePurchase(String phone, int activityId, long materialsId) {
        MainActivity main = startAs(phone);
        waitUntil(() -> main.findViewById(R.id.iv_home_floating_marketing_block).isShown());
        click(main.findViewById(R.id.iv_home_floating_marketing_block));
        WebActivity task = nextScreen(WebActivity.class);
        X5WebView x5 = task.findViewById(R.id.x5WebView);
        WebView page = (WebView) x5.getWebView().getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.baseUrl() + "h5/task"));
        SuperCardBridge supercard = (SuperCardBridge) shadowOf(page).getJavascriptInterface("supercard");
        supercard.launchFreePurchase("{\"pageId\":19,\"containerType\":2,\"containerId\":0,\"activityId\":" + activityId
                + ",\"materialStr\":\"{\\\"materialsId\\\":" + materialsId + "}\"}");
        return nextScreen(FreePurchaseActivity.class);
    }

    /**
     * The free purchase shows its product; receiving creates the activity's commission order, which forces the
     * Taobao authorisation, and once authorised jumps to the coupon.
     */
    @Test
    public void freePurchaseReceivesAfterForcedTaobaoAuthorisation() {
        FreePurchaseActivity free = openFreePurchase("13900000038", 1, 1005);
        waitUntil(() -> findText(root(free), "冰丝家居服套装 夏季") != null);
        click(free.findViewById(R.id.tv_free_purchase_receive_1));
        authoriseTaobao(free);
        assertCouponPageFor(waitForOpenedPage(), "冰丝家居服套装");
    }

    /**
     * The rules open the free-purchase rules page; an activity that is not this product's is refused (the server's
     * parameter error, shown as the app's message for it) and nothing opens.
     */
    @Test
    public void freePurchaseRulesAndWrongActivity() {
        FreePurchaseActivity free = openFreePurchase("13900000039", 2, 1005);
        waitUntil(() -> free.findViewById(R.id.tv_free_purchase_receive_1).isShown());
        click(free.findViewById(R.id.tv_free_purchase_rules));
        Intent rules = started(screen(WebActivity.class));
        assertEquals(server.baseUrl() + "h5/free_purchase_rules.html", rules.getStringExtra("WEB_URL"));
        click(free.findViewById(R.id.tv_free_purchase_receive_1));
        waitUntil(() -> free.getString(R.string.error_params).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(started(ANY_BUT_MAIN));
    }
}
