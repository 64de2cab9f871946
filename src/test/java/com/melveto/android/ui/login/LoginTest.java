/*
 * Drives the real login screens with Robolectric. Each test starts signed out, and
 * FreshStartHarness finishes every open screen afterwards. Most flows begin at the launcher's
 * ImposeLoginActivity and go through openLogin to LoginActivity. The SMS flows read the code the
 * stub server sent. The WeChat flows use WeChatApp, which installs a WeChat package, captures the
 * intent the SDK sends to it and starts the app's entry activities with a reply. UserManager, the
 * server and the latest toast are shared, so the assertions read them after each step.
 */
package com.melveto.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.activation.ActivationActivity;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.order.detail.OrderDetailActivity;
import com.melveto.android.ui.order.submit.SubmitOrderActivity;
import com.melveto.android.ui.payment.comfirm.PaymentConfirmActivity;
import com.melveto.android.ui.privilege.PrivilegeDetailActivity;
import com.ralrotec.android.wxapi.WXEntryActivity;
import com.ralrotec.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The entry screen, the three ways to sign in, WeChat's answers. */
public class LoginTest extends FreshStartHarness {

    /** From the launcher, signed out, to the login screen. */
    private static LoginActivity openLogin(ImposeLoginActivity impose) {
        // Follows the launcher's login button and returns LoginActivity as the next screen started
        // from the launcher.
        click(impose.findViewById(R.id.btn_impose_login));
        return next(impose, LoginActivity.class);
    }

    /** Activate a card, get a card (web), read the policy, look around. */
    @Test
    public void imposeLoginOffersActivationCardPolicyAndLookAround() {
        ImposeLoginActivity impose = (ImposeLoginActivity) startApp();
        click(impose.findViewById(R.id.btn_impose_login_activation));
        ShadowActivity.IntentForResult activation = shadowOf(impose).getNextStartedActivityForResult();
        assertEquals(ActivationActivity.class.getName(), activation.intent.getComponent().getClassName());
        // The activation screen must be started for a result with this exact request code.
        assertEquals(32768, activation.requestCode);

        click(impose.findViewById(R.id.btn_impose_login_get_card));
        // The get-card web page must be served from the stub server's base URL; only the prefix is
        // checked because a query string follows.
        assertTrue(shadowOf(impose).getNextStartedActivity().getStringExtra("WEB_URL")
                .startsWith(server.baseUrl() + "h5/super_card.html?"));
        click(impose.findViewById(R.id.tv_impose_login_privacy_policy));
        assertEquals(server.baseUrl() + "h5/privacy_policy.html",
                shadowOf(impose).getNextStartedActivity().getStringExtra("WEB_URL"));

        click(impose.findViewById(R.id.tv_impose_login_look_around));
        // Looking around finishes the launcher and opens MainActivity without any sign-in.
        assertTrue(impose.isFinishing());
        next(impose, MainActivity.class);
    }

    /** Terms first, a wrong code gets the server's error, the code the server sent signs in. */
    @Test
    public void phoneLoginNeedsTheTermsAndTheCodeTheServerSent() {
        ImposeLoginActivity impose = (ImposeLoginActivity) startApp();
        LoginActivity login = openLogin(impose);
        String phone = "13800000009";
        type(login, R.id.et_login_phone, phone);
        click(login.findViewById(R.id.tv_login_verification_code));
        waitUntil(() -> server.smsCode(phone, 2) != null);
        String code = server.smsCode(phone, 2);

        // Picks a code that cannot equal the one sent: "1111" if the real code is "0000",
        // otherwise "0000".
        type(login, R.id.et_login_verification_code, code.equals("0000") ? "1111" : "0000");
        click(login.findViewById(R.id.btn_login));
        // With the terms box unticked, pressing login only shows the hint under the checkbox.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login_tips_for_cbx).getVisibility());
        click(login.findViewById(R.id.cbx_login_tos));
        click(login.findViewById(R.id.btn_login));
        // With the terms ticked, the wrong code reaches the server and its refusal shows as the
        // verification-error toast; the screen stays open.
        waitUntil(() -> login.getString(R.string.error_verification_code_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_verification_code, code);
        click(login.findViewById(R.id.btn_login));
        // A correct code finishes the login screen with RESULT_OK and stores the phone in
        // UserManager.
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, UserManager.getInstance().getPhone());
        // The launcher then finishes as well and opens MainActivity.
        waitUntil(impose::isFinishing);
        next(impose, MainActivity.class);
    }

    /** The resend cooldown outlives the screen and ends after the interval; a refused send ends it at once. */
    @Test
    public void codeCooldownOutlivesTheScreenAndARefusedSendEndsIt() {
        // Opened directly, without the launcher, because only the code button is exercised here.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        String phone = "13800000008";
        type(login, R.id.et_login_phone, phone);
        TextView getCode = login.findViewById(R.id.tv_login_verification_code);
        click(getCode);
        waitUntil(() -> server.smsCode(phone, 2) != null);
        // The button is disabled as soon as a code has been sent.
        assertFalse(getCode.isEnabled());
        login.finish();

        // A new login screen still shows the countdown, so the cooldown is kept outside the screen
        // that started it.
        LoginActivity again = launch(LoginActivity.class, new Intent());
        TextView getCodeAgain = again.findViewById(R.id.tv_login_verification_code);
        assertFalse(getCodeAgain.isEnabled());
        assertTrue(getCodeAgain.getText().toString().endsWith("秒后重新获取"));
        // Advances the main looper's clock by 61 seconds, so the screen's countdown runs out
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(again.getString(R.string.login_get_verification_code), getCodeAgain.getText().toString());

        // the server still holds its own interval for this phone
        type(again, R.id.et_login_phone, phone);
        click(getCodeAgain);
        waitUntil(() -> again.getString(R.string.error_to_many_verification_code_request)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The refused send re-enables the button and restores its default label at once, instead
        // of starting a new countdown.
        assertTrue(getCodeAgain.isEnabled());
        assertEquals(again.getString(R.string.login_get_verification_code), getCodeAgain.getText().toString());
    }

    /** WeChat's auth code comes back through WXEntryActivity and signs in the WeChat user. */
    @Test
    public void weChatLoginSignsInTheWeChatUser() {
        // Without this, the WeChat SDK would not treat WeChat as installed and would not send the
        // auth request.
        WeChatApp.install();
        ImposeLoginActivity impose = (ImposeLoginActivity) startApp();
        LoginActivity login = openLogin(impose);
        click(login.findViewById(R.id.cbx_login_tos));
        click(login.findViewById(R.id.tv_login_wechat));
        // Answers the app's last auth request with a code, echoing its state; the entry activity
        // passes the reply on and finishes itself.
        WXEntryActivity entry = WeChatApp.authorize("wx-user-7");
        assertTrue(entry.isFinishing());
        waitUntil(login::isFinishing);
        // The WeChat sign-in leaves the user bound to WeChat but not to a phone.
        assertTrue(UserManager.getInstance().isBindWX());
        assertFalse(UserManager.getInstance().isBindPhone());
    }

    /** Without WeChat the login says so; a login cancelled in WeChat leaves the user on the screen. */
    @Test
    public void weChatMissingOrCancelledKeepsTheLoginScreen() {
        // With the WeChat package removed, pressing the WeChat button only shows the exact toast
        // asserted below.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.tencent.mm");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        click(login.findViewById(R.id.cbx_login_tos));
        click(login.findViewById(R.id.tv_login_wechat));
        assertEquals("未安装微信或者微信版本太低: 1000", ShadowToast.getTextOfLatestToast());

        // Installs WeChat for the second attempt on the same screen, without relaunching it.
        WeChatApp.install();
        click(login.findViewById(R.id.tv_login_wechat));
        // Drains the started intents until the one aimed at WeChat is seen, so the reply below
        // answers a request that was really sent.
        WeChatApp.lastRequest();
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        launch(WXEntryActivity.class, WeChatApp.answer(WXEntryActivity.class, cancelled));
        // Lets the cancelled reply be handled before checking that the screen is still open and
        // nobody is signed in.
        idle();
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());
    }

    /** WeChat Pay's answer comes back through WXPayEntryActivity to the payment that asked for it. */
    @Test
    public void weChatPayResultReachesThePayment() {
        WeChatApp.install();
        // Starts signed in as the seed member, since paying needs an order.
        MainActivity main = startAs("13800000000");
        click(main.findViewById(R.id.nav_privilege));
        waitUntil(() -> find(main, "晨光咖啡") != null);
        tap(find(main, "晨光咖啡"));
        PrivilegeDetailActivity detail = next(main, PrivilegeDetailActivity.class);
        GridView packages = detail.findViewById(R.id.igv_privilege);
        // Waits for the packages to load before pressing buy.
        waitUntil(() -> packages.getChildCount() > 0);
        pause();
        click(detail.findViewById(R.id.ll_privilege_detail_buy_now));
        SubmitOrderActivity order = next(detail, SubmitOrderActivity.class);
        click(order.findViewById(R.id.cl_submit_order));
        // Submitting the order is asynchronous, so this waits until the order screen has started
        // its next screen.
        waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
        PaymentConfirmActivity pay = next(order, PaymentConfirmActivity.class);
        waitUntil(() -> pay.findViewById(R.id.cl_payment_confirm_payment_channel_wechat).isShown());
        click(pay.findViewById(R.id.cl_payment_confirm_payment_channel_wechat));
        click(pay.findViewById(R.id.ll_payment_confirm_purchase));
        PayReq request = new PayReq();
        // Rebuilds the pay request from the extras sent to WeChat and checks the partner id it
        // carries.
        request.fromBundle(WeChatApp.lastRequest().getExtras());
        assertEquals("1900000109", request.partnerId);

        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_COMM;
        failed.errStr = "支付失败";
        // Copies the request's prepayId into the reply, as a genuine reply to this payment would
        // carry it.
        failed.prepayId = request.prepayId;
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, WeChatApp.answer(WXPayEntryActivity.class, failed));
        assertTrue(entry.isFinishing());
        // The failure toast shows the reply's errStr, and the payment screen then moves on to the
        // order detail.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        next(pay, OrderDetailActivity.class);
    }

    /** The Taobao (Baichuan) session goes to thirdPartyLogin and signs in the Taobao user. */
    @Test
    public void taobaoLoginSignsInTheTaobaoUser() {
        // Uses the third-party login button; the stub returns the nickname checked below.
        ImposeLoginActivity impose = (ImposeLoginActivity) startApp();
        LoginActivity login = openLogin(impose);
        click(login.findViewById(R.id.cbx_login_tos));
        click(login.findViewById(R.id.tv_login_alipay));
        waitUntil(login::isFinishing);
        assertEquals("tb2200000001", UserManager.getInstance().getNickname());
        // That sign-in also leaves no phone bound, and the launcher finishes once the login screen
        // closes.
        assertFalse(UserManager.getInstance().isBindPhone());
        waitUntil(impose::isFinishing);
    }
}
