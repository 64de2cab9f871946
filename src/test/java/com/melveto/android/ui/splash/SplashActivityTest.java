/*
 * Checks SplashActivity from launch: the manifest's application and its eager set-up, the privacy
 * consent dialog with its decline path and its links, the start-up work that runs after consent,
 * and the route it then takes. Without a session the route ends on ImposeLoginActivity; with one
 * it ends on MainActivity after the tokens and profile are renewed. Consent given once is kept for
 * later launches within the same test. Dialogs are found through ShadowDialog.getLatestDialog. The
 * background case drives the lifecycle by hand through an ActivityController.
 */
package com.melveto.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melveto.android.App;
import com.melveto.android.R;
import com.melveto.android.SophixStubApplication;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.config.AppConfig;
import com.melveto.android.config.PageInfoHolder;
import com.melveto.android.config.UserManager;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.login.FreshStartHarness;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.web.WebPrivacyActivity;
import com.melveto.android.utils.CrashHandler;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.PromotionService;

/** The launcher screen, the privacy dialog, start-up after consent and the route. */
public class SplashActivityTest extends FreshStartHarness {

    /**
     * ACTION_MAIN, as the launcher starts it.
     */
    private static SplashActivity launchSplash() {
        return launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** The manifest's application, its eager initializers, consent once. */
    @Test
    public void firstLaunchShowsPrivacyThenAcceptRoutesToImposeLogin() {
        // The running application is the manifest's class; App's instance and CrashHandler,
        // installed as the default uncaught-exception handler, exist before any screen opens.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SophixStubApplication);
        assertNotNull(App.getInstance());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        SplashActivity splash = launchSplash();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        click(privacy.findViewById(R.id.btn_dialog_positive));
        waitUntil(splash::isFinishing);
        next(splash, ImposeLoginActivity.class);

        // consent is kept: the next launch asks no more
        launchSplash();
        // The latest dialog is still the first one, so the second launch showed none.
        assertSame(privacy, ShadowDialog.getLatestDialog());
    }

    /** Declining asks to leave or stay; staying keeps the privacy dialog, leaving closes the app. */
    @Test
    public void declineAsksToLeaveOrStay() {
        SplashActivity splash = launchSplash();
        Dialog privacy = ShadowDialog.getLatestDialog();
        click(privacy.findViewById(R.id.btn_dialog_negative));
        // Declining does not leave at once; a second dialog opens over the privacy one.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, exit);
        // btn_dialog2_negative means stay: only the second dialog closes.
        click(exit.findViewById(R.id.btn_dialog2_negative));
        assertFalse(exit.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(splash.isFinishing());

        click(privacy.findViewById(R.id.btn_dialog_negative));
        // btn_dialog2_positive leaves: the splash finishes and starts nothing.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog2_positive));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** The dialog's two links open the policy and the terms in WebPrivacyActivity. */
    @Test
    public void privacyLinksOpenThePolicyPages() {
        SplashActivity splash = launchSplash();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        Spanned text = (Spanned) message.getText();
        // The message text carries exactly two links; the first opens the policy and the second
        // the terms.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);

        // The span is clicked directly, as a tap on the text view would do.
        links[0].onClick(message);
        WebPrivacyActivity policy = next(splash, WebPrivacyActivity.class);
        WebView web = policy.findViewById(R.id.privacy_webview);
        assertEquals(server.baseUrl() + "h5/privacy_policy.html", shadowOf(web).getLastLoadedUrl());
        click(policy.findViewById(R.id.iv_toolbar_privacy_close));
        assertTrue(policy.isFinishing());

        links[1].onClick(message);
        WebPrivacyActivity terms = next(splash, WebPrivacyActivity.class);
        assertEquals(server.baseUrl() + "h5/terms_of_service.html",
                shadowOf((WebView) terms.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
    }

    /** After consent the SDKs and data load, the splash ad shows while the countdown runs, then the route. */
    @Test
    public void startUpAfterConsentLoadsDataAndShowsTheSplashAd() {
        SplashActivity splash = launchSplash();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        ViewGroup ad = splash.findViewById(R.id.ll_splash_ad_container);
        // The ad container gets its view during the countdown, and the splash is still open at
        // that point.
        waitUntil(() -> ad.getChildCount() > 0);
        assertFalse(splash.isFinishing());
        waitUntil(splash::isFinishing);
        next(splash, ImposeLoginActivity.class);

        // The uid created at start-up ties the records below together: the promotion report, the
        // device record on the server, and the value stored under "UUID" in the COMMON store.
        String uid = AppConfig.getInstance().getUid();
        assertFalse(uid.isEmpty());
        waitUntil(() -> PromotionService.received().stream().anyMatch(r -> r.json.get("uid").getAsString().equals(uid)));
        assertNotNull(ThirdPart.getInstance().getWXApi());
        waitUntil(() -> server.device(uid) != null);
        assertEquals("com.ralrotec.android", server.device(uid).get("appId").getAsString());
        // Home page data, the ad info and the device record arrive asynchronously, hence each
        // check is preceded by a wait.
        waitUntil(() -> !PageInfoHolder.getInstance().getHomePageInfo().isEmpty());
        assertEquals("精选", PageInfoHolder.getInstance().getHomePageInfo().get(0).getPageTitle());
        waitUntil(() -> !MMKVHelper.getInstance().getMMKV(MMKVType.AD).get("AD_INFO", "").isEmpty());
        assertEquals(uid, MMKVHelper.getInstance().getMMKV(MMKVType.COMMON).get("UUID", ""));
    }

    /** With a session the start refreshes the tokens, reloads the profile and goes to Main. */
    @Test
    public void startWithSessionRefreshesTokenAndRoutesToMain() {
        // Signs in first so that the splash finds a session; the token and profile object are kept
        // for comparison.
        startAs("13800000000");
        String token = UserManager.getInstance().getAccessToken();
        LoginResponse profile = UserManager.getInstance().getResponse();

        SplashActivity splash = launchSplash();
        waitUntil(splash::isFinishing);
        next(splash, MainActivity.class);
        // Compares identity: the reloaded profile is a new LoginResponse object.
        waitUntil(() -> UserManager.getInstance().getResponse() != profile);
        assertNotEquals(token, UserManager.getInstance().getAccessToken());
        assertEquals("演示会员", UserManager.getInstance().getNickname());
    }

    /** Sent to the background while the countdown runs (its window never shown, so no ad shows), the splash routes on its return. */
    @Test
    public void countdownEndingInTheBackgroundRoutesOnReturn() {
        // Clears earlier reports so the wait below sees only this launch's activity report.
        PromotionService.clear();
        // A controller is used so that pause, stop and the return can be driven by hand.
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).create().start().resume();
        SplashActivity splash = controller.get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive));
        // the start-up after consent (and its countdown) begins with the activity report
        waitUntil(() -> PromotionService.received().stream().anyMatch(r -> r.path.equals(PromotionService.ACTIVE)));
        assertFalse(splash.isFinishing());

        // Stopped while the countdown runs; three seconds on the main looper pass without any
        // routing.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());
        controller.start().resume();
        // Routing happens as soon as the screen returns to the foreground.
        assertTrue(splash.isFinishing());
        next(splash, ImposeLoginActivity.class);
    }
}
