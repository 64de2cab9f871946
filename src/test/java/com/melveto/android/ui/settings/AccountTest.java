/*
 * Drives the app's account flows end to end against the harness's stub server: activating a card
 * from the entry screen, the settings switches and local log-out, binding accounts and logging out
 * everywhere, binding a phone for a third-party user, and renewing or losing expired tokens.
 * openSettings and openAccount walk the screens with click and next. startWithShortTokens changes
 * the server's token lifetimes for one sign-in only. Every test reads the shared UserManager
 * singleton. Server-side effects are checked by posting straight to its endpoints and polling with
 * waitUntil, because the app's calls finish asynchronously.
 */
package com.melveto.android.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.activation.ActivationActivity;
import com.melveto.android.ui.activation.success.ActivationSuccessActivity;
import com.melveto.android.ui.bind.BindPhoneActivity;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.login.FreshStartHarness;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.login.WeChatApp;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.settings.account.AccountManageActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Card activation, settings, account management, binding a phone, the session's tokens. */
public class AccountTest extends FreshStartHarness {
    /**
     * The token lifetimes that startWithShortTokens puts back on the server after its sign-in: 120
     * minutes is 7,200,000 ms and 30 days is 2,592,000,000 ms.
     */
    private static final long ACCESS_TTL = TimeUnit.MINUTES.toMillis(120);
    private static final long REFRESH_TTL = TimeUnit.DAYS.toMillis(30);

    /** Main → 我的 → the gear. */
    private static SettingsActivity openSettings(MainActivity main) {
        // nav_user switches to the user tab, whose gear icon starts SettingsActivity; next then
        // hands back that started screen.
        click(main.findViewById(R.id.nav_user));
        click(main.findViewById(R.id.iv_user_settings));
        return next(main, SettingsActivity.class);
    }

    /**
     * Only reaches AccountManageActivity with a session; signed out, the same row starts
     * LoginActivity, as settingsPersonalisationCacheAndLinks shows.
     */
    private static AccountManageActivity openAccount(SettingsActivity settings) {
        click(settings.findViewById(R.id.cl_settings_account_manage));
        return next(settings, AccountManageActivity.class);
    }

    /** Signs in from the start with tokens that live as long as given, then lets them age past that. */
    private static MainActivity startWithShortTokens(String phone, long accessTtl, long refreshTtl) {
        // Set before startAs so that the tokens issued at sign-in carry these lifetimes.
        server.setAccessTokenTtlMillis(accessTtl);
        server.setRefreshTokenTtlMillis(refreshTtl);
        MainActivity main;
        // The finally block restores the lifetimes even if sign-in fails, so later sign-ins in
        // other tests get normal tokens.
        try {
            main = startAs(phone);
        } finally {
            server.setAccessTokenTtlMillis(ACCESS_TTL);
            server.setRefreshTokenTtlMillis(REFRESH_TTL);
        }
        // Moves time past the shorter lifetime plus a 200 ms margin. With 1000 and REFRESH_TTL it
        // waits 1200 ms, so only the access token has expired. With 1000 and 1000 both have.
        pass(Math.min(accessTtl, refreshTtl) + 200);
        return main;
    }

    /** ImposeLogin → activate: the card is bound to the phone with the code the server sent; "use now" goes to Main. */
    @Test
    public void activateACardFromTheEntryScreen() {
        // With no session the app starts on ImposeLoginActivity, hence the cast.
        ImposeLoginActivity impose = (ImposeLoginActivity) startApp();
        click(impose.findViewById(R.id.btn_impose_login_activation));
        // Peeked before next consumes it, so that the activation's result can be handed back to
        // impose later.
        Intent toActivation = shadowOf(impose).peekNextStartedActivity();
        ActivationActivity activation = next(impose, ActivationActivity.class);
        String phone = "13900000002";
        type(activation, R.id.et_activation_card_holder_name, "李雷");
        type(activation, R.id.et_activation_card_number, "10000002");
        type(activation, R.id.et_activation_phone, phone);
        click(activation.findViewById(R.id.btn_activation_get_verification_code));
        // The code is sent asynchronously; typing it before the server has recorded one would type
        // null.
        waitUntil(() -> server.smsCode(phone, 1) != null);
        type(activation, R.id.et_activation_verification_code, server.smsCode(phone, 1));
        click(activation.findViewById(R.id.btn_activation_activate));
        // The success screen only starts once the server has accepted the activation.
        waitUntil(() -> shadowOf(activation).peekNextStartedActivity() != null);

        Intent toSuccess = shadowOf(activation).peekNextStartedActivity();
        ActivationSuccessActivity success = next(activation, ActivationSuccessActivity.class);
        click(success.findViewById(R.id.btn_activation_success_use));
        // Results are passed back by hand with receiveResult, one step at a time: success's result
        // makes activation finish, and then activation's result makes impose start MainActivity.
        shadowOf(activation).receiveResult(toSuccess, shadowOf(success).getResultCode(), null);
        assertTrue(activation.isFinishing());
        shadowOf(impose).receiveResult(toActivation, shadowOf(activation).getResultCode(), null);
        next(impose, MainActivity.class);
        // signed out, the profile refresh after activating says so (UserManager's toast)
        assertTrue(ShadowToast.showedToast(activation.getString(R.string.error_token_invalid, 104)));

        // A fresh sign-in loads the profile that the activation changed, so the status and card
        // number come from the server.
        startAs(phone);
        assertEquals(UserManager.STATUS_PAID_ACTIVATED, UserManager.getInstance().getUserStatus());
        assertEquals("10000002", UserManager.getInstance().getCardNum());
    }

    /** The button waits for a full form; a card sold to another phone is refused with the server's reason. */
    @Test
    public void activationRefusesACardSoldToAnotherPhone() {
        ActivationActivity activation = launch(ActivationActivity.class, new Intent());
        Button activate = activation.findViewById(R.id.btn_activation_activate);
        type(activation, R.id.et_activation_card_holder_name, "韩梅梅");
        type(activation, R.id.et_activation_card_number, "1000000");
        type(activation, R.id.et_activation_phone, "13900000003");
        type(activation, R.id.et_activation_verification_code, "1234");
        // With a seven-digit card number the button stays off, even though every other field is
        // filled; the eighth digit turns it on.
        assertFalse(activate.isEnabled());
        type(activation, R.id.et_activation_card_number, "10000001");
        assertTrue(activate.isEnabled());
        click(activate);
        // The server's refusal arrives as a toast, some time after the click.
        waitUntil(() -> activation.getString(R.string.error_can_not_bind_number).equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is started and the screen stays open, so the user can correct the form.
        assertNull(shadowOf(activation).getNextStartedActivity());
        assertFalse(activation.isFinishing());
    }

    /** Push off asks first, on again does not; log out (local) brings back the login button. */
    @Test
    public void settingsSwitchPushAndLogOut() {
        SettingsActivity settings = openSettings(startAs("13600000025"));
        Switch push = settings.findViewById(R.id.switch_setting_jupsh);
        assertTrue(push.isChecked());
        // Turning push off opens a confirmation, and the positive button completes it; turning it
        // back on happens at once, with no dialog.
        click(push);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal_positive));
        assertFalse(push.isChecked());
        click(push);
        assertTrue(push.isChecked());

        // In this log-out dialog it is btn_dialog_negative that logs out.
        click(settings.findViewById(R.id.tv_settings_log_out));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_negative));
        assertFalse(UserManager.getInstance().isLoggedIn());
        // The screen swaps the log-out row for the login button in place, without reopening.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_settings_login).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_settings_log_out).getVisibility());
    }

    /** Declining keeps personalisation on, accepting turns it off and empties the clipboard; links and gates. */
    @Test
    public void settingsPersonalisationCacheAndLinks() {
        // Launched with no session, so the account row at the end leads to login.
        SettingsActivity settings = launch(SettingsActivity.class, new Intent());
        ClipboardManager clipboard = (ClipboardManager) settings.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is seeded so that accepting can be seen to clear it.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "连衣裙"));
        Switch personalise = settings.findViewById(R.id.switch_setting_personalise);
        click(personalise);
        // The negative button cancels, so the switch stays on.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal_negative));
        assertTrue(personalise.isChecked());
        click(personalise);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal_positive));
        assertFalse(personalise.isChecked());
        // The clip is replaced by one holding empty text rather than removed, so getItemAt(0)
        // still works.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(settings.findViewById(R.id.cl_settings_clean_cache));
        // Cleaning finishes asynchronously; the size label drops to "0.0B" when it is done.
        waitUntil(() -> "0.0B".equals(((TextView) settings.findViewById(R.id.tv_settings_cache_size)).getText().toString()));
        click(settings.findViewById(R.id.cl_settings_tos));
        // The terms row opens a web screen whose WEB_URL lies under the stub server's base URL.
        assertEquals(server.baseUrl() + "h5/terms_of_service.html",
                shadowOf(settings).getNextStartedActivity().getStringExtra("WEB_URL"));
        click(settings.findViewById(R.id.cl_settings_account_manage));
        next(settings, LoginActivity.class);
    }

    /** Bind WeChat through bindThirdParty, then log out everywhere: the server ends the session. */
    @Test
    public void accountManagementBindsWeChatAndLogsOutEverywhere() {
        // Installed before the tap so the app finds a WeChat client; authorize then answers the
        // app's request with the given code.
        WeChatApp.install();
        SettingsActivity settings = openSettings(startAs("13600000026"));
        AccountManageActivity account = openAccount(settings);
        assertEquals("13600000026", ((TextView) account.findViewById(R.id.tv_account_manage_phone)).getText().toString());
        click(account.findViewById(R.id.cl_account_manage_wechat));
        WeChatApp.authorize("wx-demo-member");
        // The management screen finishes itself once the server accepts the binding.
        waitUntil(account::isFinishing);
        assertEquals(account.getString(R.string.account_manage_bind_success), ShadowToast.getTextOfLatestToast());

        // Reopened to read the binding state it loads; the WeChat row now shows
        // account_manager_bind.
        AccountManageActivity again = openAccount(settings);
        assertEquals(again.getString(R.string.account_manager_bind),
                ((TextView) again.findViewById(R.id.tv_account_manage_wechat)).getText().toString());
        // Read before log-out, so that the server's answer to this exact token can be checked
        // afterwards.
        String refreshToken = UserManager.getInstance().getRefreshToken();
        click(again.findViewById(R.id.tv_account_manage_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal_positive));
        assertFalse(UserManager.getInstance().isLoggedIn());
        JsonObject refresh = new JsonObject();
        refresh.addProperty("refreshToken", refreshToken);
        // Logging out everywhere reaches the server asynchronously; the poll succeeds once a
        // direct refresh with the old token answers 105.
        waitUntil(() -> post("sp/customer/refreshToken", refresh).get("status").getAsInt() == 105);
    }

    /** Log out everywhere after the tokens were renewed ends the renewed session on the server. */
    @Test
    public void logOutEverywhereAfterATokenRefreshEndsTheSession() {
        AccountManageActivity account = openAccount(openSettings(startAs("13600000027")));
        String issued = UserManager.getInstance().getAccessToken();
        // Renews the tokens with no callbacks; the wait holds until UserManager has stored a new
        // access token.
        UserManager.getInstance().refreshToken(null, null);
        waitUntil(() -> !issued.equals(UserManager.getInstance().getAccessToken()));
        JsonObject session = new JsonObject();
        session.addProperty("accessToken", UserManager.getInstance().getAccessToken());
        // 200 shows that the renewed token works before the log-out.
        assertEquals(200, post("sp/customer/getCustomerInfo", session).get("status").getAsInt());

        click(account.findViewById(R.id.tv_account_manage_logout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_normal_positive));
        // The renewed token, not only the one issued at sign-in, then answers 104.
        waitUntil(() -> post("sp/customer/getCustomerInfo", session).get("status").getAsInt() == 104);
    }

    /** A WeChat user binds a phone; typing the code enables "bind". */
    @Test
    public void weChatUserBindsAPhone() {
        WeChatApp.install();
        ImposeLoginActivity impose = (ImposeLoginActivity) startApp();
        click(impose.findViewById(R.id.btn_impose_login));
        LoginActivity login = next(impose, LoginActivity.class);
        // The terms box is ticked before the WeChat button is used.
        click(login.findViewById(R.id.cbx_login_tos));
        click(login.findViewById(R.id.tv_login_wechat));
        WeChatApp.authorize("wx-no-phone");
        // The "wx-no-phone" account signs in without a phone; impose finishes and MainActivity
        // follows.
        waitUntil(impose::isFinishing);
        AccountManageActivity account = openAccount(openSettings(next(impose, MainActivity.class)));
        // a third-party account needs a phone first
        click(account.findViewById(R.id.cl_account_manage_alipay));
        // Binding another account is refused with a toast until a phone is bound.
        assertEquals(account.getString(R.string.account_manage_bind_phone), ShadowToast.getTextOfLatestToast());

        click(account.findViewById(R.id.cl_account_manage_phone));
        BindPhoneActivity bind = next(account, BindPhoneActivity.class);
        String phone = "13700000001";
        type(bind, R.id.et_bind_phone_phone, phone);
        click(bind.findViewById(R.id.tv_bind_phone_verification_code));
        waitUntil(() -> server.smsCode(phone, 3) != null);
        Button bindButton = bind.findViewById(R.id.btn_bind_phone);
        // The bind button stays off until the code field is filled.
        assertFalse(bindButton.isEnabled());
        type(bind, R.id.et_bind_phone_verification_code, server.smsCode(phone, 3));
        assertTrue(bindButton.isEnabled());
        click(bindButton);
        waitUntil(bind::isFinishing);
        assertEquals(phone, UserManager.getInstance().getPhone());
        // The management screen's phone label is updated without reopening it.
        assertEquals(phone, ((TextView) account.findViewById(R.id.tv_account_manage_phone)).getText().toString());
    }

    /** An expired access token (103) is refreshed and the call resent, here binding Taobao. */
    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallResent() {
        // The access token lasts 1 s and the refresh token its full 30 days, so after the wait
        // only the access token has expired.
        MainActivity main = startWithShortTokens("13600000050", 1000, REFRESH_TTL);
        String expired = UserManager.getInstance().getAccessToken();
        AccountManageActivity account = openAccount(openSettings(main));
        // The bind request goes out with the expired token; the success toast and a changed access
        // token together show that the app renewed it and resent the request.
        click(account.findViewById(R.id.cl_account_manage_alipay));
        waitUntil(account::isFinishing);
        assertEquals(account.getString(R.string.account_manage_bind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getInstance().isLoggedIn());
        assertFalse(expired.equals(UserManager.getInstance().getAccessToken()));
    }

    /** When the refresh token is refused too (105) the app logs out; here on pulling the User tab to refresh. */
    @Test
    public void refusedRefreshTokenLogsOut() {
        // Both tokens last 1 s, so both have expired and renewal is refused.
        MainActivity main = startWithShortTokens("13600000051", 1000, 1000);
        click(main.findViewById(R.id.nav_user));
        ((SmartRefreshLayout) main.findViewById(R.id.srl_user)).autoRefresh();
        waitUntil(() -> !UserManager.getInstance().isLoggedIn());
        // Lets the user tab show the signed-out state before the login button is checked.
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_user_login).getVisibility());
    }
}
