package com.melveto.android.ui.web;

import static com.melveto.android.ui.web.WebActivityTest.js;
import static com.melveto.android.ui.web.WebActivityTest.openCardPage;
import static com.melveto.android.ui.web.WebActivityTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.config.AppConfig;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.MaterialParams;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.ui.free.FreePurchaseActivity;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.login.WeChatApp;
import com.melveto.android.ui.main.MainPageIndex;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.widget.x5.jsbridge.CZBBridge;
import com.melveto.android.ui.widget.x5.jsbridge.SuperCardBridge;
import com.melveto.android.ui.withdrawal.WithdrawalActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The page's bridges. The JsBridge handlers registered by WebActivity, reached through the real BridgeHelper
 * as its injected JS talks to it (yy:// addresses in, "javascript:" addresses out); window.supercard and window.czb,
 * called as the web view calls them, on a thread of their own.
 */
@Config(shadows = BridgeTest.HangzhouGeocoder.class)
public class BridgeTest extends AppHarness {

    /** From the app's start, signed out: the login choice screen's "get the card" opens the card page. */
    private static WebActivity openCardPageSignedOut() {
        // UserManager is a singleton, so a session left by earlier code is ended first; the page
        // must open signed out.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout();
        }
        ImposeLoginActivity impose = (ImposeLoginActivity) startApp();
        // "Get the card" starts a WebActivity showing the card page.
        click(impose.findViewById(R.id.btn_impose_login_get_card));
        return loaded(next(impose, WebActivity.class));
    }

    /** The engine reports the page loaded, and the bridge puts its JS in. */
    private static WebActivity loaded(WebActivity web) {
        WebView view = page(web);
        // The shadow web view loads nothing, so onPageFinished is called by hand with the address
        // it was asked to load; that call injects the bridge script.
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        return web;
    }

    private static SuperCardBridge supercard(WebActivity web) {
        // The object is looked up by the name it was registered under.
        return (SuperCardBridge) shadowOf(page(web)).getJavascriptInterface("supercard");
    }

    private static String lastUrl(WebActivity web) {
        return shadowOf(page(web)).getLastLoadedUrl();
    }

    /**
     * The page calls a registered handler as the injected JS sends it: the hidden frame opens the queue address,
     * the bridge fetches the queue, and the JS hands it over as yy://return/_fetchQueue/ + encodeURIComponent(JSON).
     */
    private static void callHandler(WebActivity web, String handler, String data, String callbackId) {
        WebView view = page(web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        try {
            JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
            if (callbackId != null) message.put("callbackId", callbackId);
            // Step one: the client claims the queue address and, in reply, loads the script that
            // fetches the queue.
            assertTrue(client.shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/"));
            assertEquals("javascript:WebViewJavascriptBridge._fetchQueue();", lastUrl(web));
            // URLEncoder writes spaces as "+", whereas encodeURIComponent writes %20. For example
            // "a b" becomes "a+b" and then "a%20b", matching what the script would send.
            String queue = URLEncoder.encode("[" + message + "]", "UTF-8").replace("+", "%20");
            // Step two delivers the queue; the named handler runs with the data and callbackId.
            assertTrue(client.shouldOverrideUrlLoading(view, "yy://return/_fetchQueue/" + queue));
        } catch (Exception e) {
            // Rewrapped so that callers need not declare the JSON and encoding exceptions.
            throw new AssertionError(e);
        }
        // Runs the handler's pending main-thread work, so that its reply has been loaded before it
        // is read.
        idle();
    }

    /** The message the bridge hands to the page: javascript:WebViewJavascriptBridge._handleMessageFromNative("…"). */
    private static JSONObject toPage(WebActivity web) throws JSONException {
        String url = lastUrl(web);
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(url, url.startsWith(prefix) && url.endsWith(");"));
        // The argument is a quoted JSON string literal. For example, ("{\"responseId\":\"cb\"}")
        // is unquoted by nextValue into {"responseId":"cb"}, which is then parsed as the message
        // object.
        return new JSONObject((String) new JSONTokener(url.substring(prefix.length(), url.length() - 2)).nextValue());
    }

    private static String evaluated(WebActivity web) {
        // Unlike lastUrl, this reads scripts run through evaluateJavascript rather than loadUrl.
        return shadowOf(page(web)).getLastEvaluatedJavascript();
    }

    @Test
    public void jsMessageReachesItsHandlerAndItsAnswerGoesBack() throws JSONException {
        WebActivity web = openCardPageSignedOut();
        // The first thing loaded after onPageFinished is the injected bridge script.
        assertTrue(lastUrl(web).startsWith("javascript:(function(){if(window.WebViewJavascriptBridge){return;}"));
        callHandler(web, "getSystemInfo", "", "cb_1_1700000000000");
        JSONObject answer = toPage(web);
        // The callbackId comes back as responseId, and responseData holds the handler's JSON as a
        // string.
        assertEquals("cb_1_1700000000000", answer.getString("responseId"));
        JSONObject info = new JSONObject(answer.getString("responseData"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals(AppConfig.getInstance().getChannel() + "-366", info.getString("version"));
        assertEquals(Build.VERSION.SDK_INT, info.getInt("system"));
    }

    @Test
    public void weChatPayPageIsLoadedWithTheAppsReferer() {
        WebActivity web = openCardPageSignedOut();
        WebView view = page(web);
        String pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx201410272009395522657a690389285100";
        // The client claims the pay address and loads it itself, with the Referer header added.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay));
        assertEquals(pay, lastUrl(web));
        assertEquals("http://www.app.example", shadowOf(view).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void czbPagesGetTheHeaderTheirBridgeSetsAndTheirUserAgent() {
        WebActivity web = openCardPageSignedOut();
        WebView view = page(web);
        CZBBridge czb = (CZBBridge) shadowOf(view).getJavascriptInterface("czb");
        // The header set through this interface is added when a matching page is loaded, and the
        // web view's user agent has the suffix below appended.
        js(() -> czb.setExtraInfoHead("czb-platform", "p-7"));
        String station = "https://open.czb365.com/redirection/todo/?platformType=92&platformCode=13800000000";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, station));
        assertEquals(station, lastUrl(web));
        assertEquals("p-7", shadowOf(view).getLastAdditionalHttpHeaders().get("czb-platform"));
        assertTrue(view.getSettings().getUserAgentString().endsWith(" SuperCard-v3.6.6 HuanQiuWeiKa Android"));
    }

    @Test
    public void headersThePageAddsGoWithItsHostUntilRemoved() {
        WebActivity web = openCardPageSignedOut();
        WebView view = page(web);
        SuperCardBridge bridge = supercard(web);
        // The header is registered for a host; the next page on the stub server then carries
        // X-Card.
        js(() -> bridge.addHeader("127.0.0.1", "X-Card", "603"));
        String next = server.baseUrl() + "h5/rights.html";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next));
        assertEquals(next, lastUrl(web));
        assertEquals("603", shadowOf(view).getLastAdditionalHttpHeaders().get("X-Card"));
        js(() -> bridge.removeHeader("127.0.0.1", "X-Card"));
        // nothing left to add: the web view loads the page itself
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next));
    }

    @Test
    public void clipboardBackGestureAndToolbarFollowThePage() {
        WebActivity web = openCardPageSignedOut();
        callHandler(web, "copyclipboard", "{\"text\":\"SC-20240001\"}", null);
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SC-20240001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // With gesture back turned off, neither the back press nor the toolbar's back button
        // closes the page.
        callHandler(web, "setGestureBack", "false", null);
        web.onBackPressed();
        click(web.findViewById(R.id.iv_toolbar_back));
        assertFalse(web.isFinishing());
        // hideTopBar takes no data, and showToolbar takes the string "true" rather than a boolean.
        callHandler(web, "hideTopBar", null, null);
        assertEquals(View.GONE, web.findViewById(R.id.cl_web_toolbar).getVisibility());
        js(() -> supercard(web).showToolbar("true"));
        assertEquals(View.VISIBLE, web.findViewById(R.id.cl_web_toolbar).getVisibility());
    }

    @Test
    public void pageOpensAndClosesWindows() {
        WebActivity web = openCardPageSignedOut();
        String rules = server.baseUrl() + "h5/card_rules.html";
        // pushWindow opens another WebActivity with the given url; the new window gets
        // SOURCE_POSITION IMPOSE.
        callHandler(web, "pushWindow", "{\"url\":\"" + rules + "\",\"param\":{\"defaultTitle\":\"规则\"}}", null);
        Intent window = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), window.getComponent().getClassName());
        assertEquals(rules, window.getStringExtra("WEB_URL"));
        assertEquals(SourcePosition.IMPOSE, window.getSerializableExtra("SOURCE_POSITION"));
        js(() -> supercard(web).closeCurrentWindow());
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageJumpsToTheAppsScreens() {
        WebActivity web = openCardPageSignedOut();
        SuperCardBridge bridge = supercard(web);
        // pageId 15 sets MainPageIndex to 2 and closes the page, while pageId 40 starts
        // TicketActivity and leaves the page open.
        js(() -> bridge.jumpToPage("{\"pageId\":15}"));
        assertEquals(Integer.valueOf(2), MainPageIndex.getInstance().getValue());
        assertTrue(web.isFinishing());
        js(() -> bridge.jumpToPage("{\"pageId\":40}"));
        assertEquals(TicketActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        js(bridge::jumpToWithdrawal);
        assertEquals(WithdrawalActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginAskedByThePageHandsItsTokenBack() throws JSONException {
        WebActivity web = openCardPageSignedOut();
        js(() -> supercard(web).requestLogin());
        // Login is started for a result with request code 32703; the test launches LoginActivity
        // from that intent itself, signs in, and hands the result back.
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(32703, asked.requestCode);
        LoginActivity login = launch(LoginActivity.class, asked.intent);
        login(login, "13800000000");
        shadowOf(web).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        idle();
        // The page is called back through evaluateJavascript with the new access token.
        assertEquals("javascript:loginCallBack(\"" + UserManager.getInstance().getAccessToken() + "\")", evaluated(web));
        JSONObject user = new JSONObject(supercard(web).getUserInfo());
        assertEquals(UserManager.getInstance().getCustomerId(), user.getLong("customerId"));
    }

    @Test
    public void weChatBindAnswersThePageWithTheAuthCode() {
        WeChatApp.install();
        WebActivity web = openCardPage();
        js(() -> supercard(web).bindWechat());
        WeChatApp.authorize("wx-code-46");
        // Lets the authorisation's result reach the page before the callback script is read.
        idle();
        assertEquals("javascript:bindWxCallBack(\"wx-code-46\")", evaluated(web));
    }

    @Test
    public void authorisationNoticesAreCountedPerShop() {
        WebActivity web = openCardPageSignedOut();
        SuperCardBridge bridge = supercard(web);
        // Counts are kept per materialSource, so adding to source 1 leaves source 2's count
        // unchanged.
        int taobao = bridge.getAuthNotifyCount("{\"materialSource\":1}");
        int pdd = bridge.getAuthNotifyCount("{\"materialSource\":2}");
        js(() -> bridge.addAuthNotifyCount("{\"materialSource\":1}"));
        assertEquals(taobao + 1, bridge.getAuthNotifyCount("{\"materialSource\":1}"));
        assertEquals(pdd, bridge.getAuthNotifyCount("{\"materialSource\":2}"));
    }

    @Test
    public void couponAddressOpensTheShopsPageAndBadParametersAnswerClientError() {
        WebActivity web = openCardPageSignedOut();
        String coupon = server.baseUrl() + "h5/coupon/L-46";
        // With materialSource 2 the coupon address opens in a new WebActivity; with 0 the page is
        // answered with clientError() instead.
        js(() -> supercard(web).dispatchCouponUrl("{\"materialSource\":2,\"couponUrl\":\"" + coupon + "\"}"));
        Intent shop = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(coupon, shop.getStringExtra("WEB_URL"));
        js(() -> supercard(web).dispatchCouponUrl("{\"materialSource\":0,\"couponUrl\":\"" + coupon + "\"}"));
        assertEquals("javascript:clientError()", evaluated(web));
    }

    @Test
    public void pageOpensProductsFreePurchasesAndShopAuthorisation() {
        WebActivity web = openCardPageSignedOut();
        SuperCardBridge bridge = supercard(web);
        // The product is opened with MaterialParams built from the JSON fields.
        js(() -> bridge.dispatchMaterial("{\"materialsId\":1001,\"linkType\":1,\"pageId\":22,\"containerType\":2,\"containerId\":5}"));
        Intent product = shadowOf(web).getNextStartedActivity();
        assertEquals(MaterialDetailActivity.class.getName(), product.getComponent().getClassName());
        MaterialParams params = product.getParcelableExtra("MATERIAL_PARAMS");
        assertEquals(22, params.getPageId());
        assertEquals(1001, params.getMaterialsId());

        // materialStr is JSON nested as a string; after unescaping, it reads {"materialsId":1014}.
        js(() -> bridge.launchFreePurchase("{\"pageId\":22,\"containerType\":2,\"containerId\":5,\"activityId\":3,"
                + "\"materialStr\":\"{\\\"materialsId\\\":1014}\"}"));
        Intent free = shadowOf(web).getNextStartedActivity();
        assertEquals(FreePurchaseActivity.class.getName(), free.getComponent().getClassName());
        assertEquals(3, free.getIntExtra("ACTIVITY_ID", -1));
        assertEquals(1014, ((MaterialParams) free.getParcelableExtra("MATERIAL_PARAMS")).getMaterialsId());

        String auth = server.baseUrl() + "h5/auth/2";
        // The authorisation address opens in a web window taken from materialsAuth.authUrl.
        js(() -> bridge.materialsAuth("{\"materialsAuth\":{\"materialsSource\":2,\"authUrl\":\"" + auth + "\"}}"));
        Intent pddAuth = shadowOf(web).getNextStartedActivity();
        assertEquals(auth, pddAuth.getStringExtra("WEB_URL"));
    }

    /** The device's geocoder: every position lies in Hangzhou. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.SIMPLIFIED_CHINESE);
            address.setLocality("杭州市");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void currentLocationIsAnsweredOnceTheUserAllowsIt() throws JSONException {
        WebActivity web = openCardPageSignedOut();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        // The GPS fix is set as the last known location, so no real location update is needed.
        shadowOf((LocationManager) web.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        callHandler(web, "getCurrentLocation", "", "cb_2_1700000000000");
        // The handler asks for fine location first; the test grants it and returns the result with
        // request code 32700, and the answer follows after idle.
        String[] asked = shadowOf(web).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        web.onRequestPermissionsResult(32700, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        JSONObject answer = toPage(web);
        assertEquals("cb_2_1700000000000", answer.getString("responseId"));
        JSONObject location = new JSONObject(answer.getString("responseData"));
        // error 0 comes with the shadow geocoder's city and the coordinates set above.
        assertEquals(0, location.getInt("error"));
        assertEquals("杭州市", location.getString("city"));
        assertEquals(30.2741, location.getDouble("latitude"), 1e-6);
        assertEquals(120.1551, location.getDouble("longitude"), 1e-6);
    }

    @Test
    public void deviceIdIsAnsweredAtOnceWhenAllowed() throws JSONException {
        WebActivity web = openCardPageSignedOut();
        // The permission is granted before the call, so the id is answered at once, with no
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) web.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000046");
        callHandler(web, "getDeviceId", "", "cb_3_1700000000000");
        JSONObject answer = toPage(web);
        assertEquals("cb_3_1700000000000", answer.getString("responseId"));
        assertEquals("860000000000046", answer.getString("responseData"));
    }

    @Test
    public void rewardVideoShownBeforeItLoadedAnswersAFailure() {
        WebActivity web = openCardPageSignedOut();
        // Showing the ad before it has loaded is answered at once with status 1, echoing placeId.
        js(() -> supercard(web).showRewardVideoAd("{\"placeId\":50018,\"sign\":\"task-7\"}"));
        assertEquals("javascript:showRewardVideoAdBack({\"placeId\":50018,\"status\":1})", evaluated(web));
    }
}
