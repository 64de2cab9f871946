/*
 * Drives the SDK through the app's first start, then checks the game flow from the outside. Each
 * test calls firstStart, which starts the app once per process and reads the SDK's preferences
 * before any test changes them. Tests then work on the shared SDK singletons (JrIadSdk,
 * GlobalConfig, JrAdManager, GameResourceManager, EventLogger) and the stub server. The launchGame
 * helper is the usual way into a game page: it calls JrIadSdk.launchGame from a plain screen,
 * waits for the GameRecorder to hear back, then starts the WebActivity from the intent that was
 * fired. Tests that change shared state restore it in finally blocks.
 */
package com.norroro.iadsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceResponse;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.melveto.android.AppHarness;
import com.melveto.android.push.PushMessageReceiver;
import com.melveto.android.ui.main.MainActivity;
import com.norroro.iadsdk.listener.JrGameListener;
import com.norroro.iadsdk.network.entity.PlatformInfo;
import com.norroro.iadsdk.network.entity.TerminalInfo;
import com.norroro.iadsdk.webview.JsBridge;
import com.norroro.iadsdk.webview.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.NotificationMessage;
import stubserver.AdSdkService;

/**
 * The ad SDK from the app's first start (no config cached yet): JrIadSdk.init from AdInitializer, the game link
 * (LinkDispatcher link type 8), the game page and its jriad bridge, the game resources, the event upload.
 * The SDK initialises once per process, so its start is shared by the tests of this class.
 */
public class GameTest extends AppHarness {
    /**
     * Phone number passed both to startAs and to every launchGame call, so the push test and the
     * direct launches act as the same user.
     */
    private static final String PHONE = "13800000000";

    /**
     * Static because JUnit makes a new instance for each test, while the app start must run only
     * once per process.
     */
    private static boolean started;
    /**
     * Snapshots of what init wrote to the SDK's preferences, taken before any test can overwrite
     * them.
     */
    private static String cachedConfig;
    private static String uid;

    /** The app's first start in this process; what the SDK left in its preferences is read while they are this test's. */
    private static void firstStart() {
        if (started) {
            return;
        }
        // The values below are read only after initialized turns true, so the preferences already
        // hold what init wrote.
        startApp();
        waitUntil(() -> JrIadSdk.getInstance().initialized);
        // Mode 0 is MODE_PRIVATE. This is the same preferences file name the SDK writes
        // LAST_CONFIG and UID to.
        cachedConfig = app().getSharedPreferences("com.norroro.iadsdk", 0).getString("LAST_CONFIG", null);
        uid = app().getSharedPreferences("com.norroro.iadsdk", 0).getString("UID", null);
        started = true;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Init sends the terminal info, applies the served platform config, caches it and asks for the game resources. */
    @Test
    public void appStartInitialisesTheSdkWithTheServedConfig() {
        firstStart();
        // Each network is formatted as id:appId:dailyLimit, so a single string comparison checks
        // both order and values. For example, network 8 comes last with daily limit 0.
        List<String> platforms = new ArrayList<>();
        for (PlatformInfo p : JrAdManager.getInstance().platforms) {
            platforms.add(p.platformId + ":" + p.platformAppId + ":" + p.dailyLimit);
        }
        assertEquals("[1:1110000001:3, 2:5000001:3, 8:600000001:0]", platforms.toString());
        assertEquals(2, JrAdManager.getInstance().loadingMode);
        assertEquals(1, JrAdManager.getInstance().selectMode);
        assertTrue(cachedConfig.contains("\"platformId\":8"));

        TerminalInfo terminal = GlobalConfig.getInstance().terminalInfo;
        assertEquals(AdSdkService.APP_ID, terminal.appId);
        assertEquals("official", terminal.channel);
        assertEquals(uid, terminal.uid);

        // The game resources are fetched after init and do not block it, so the test waits until
        // the list is not empty.
        waitUntil(() -> !GameResourceManager.instance.resources.isEmpty());
        assertEquals(AdSdkService.GAME_BASE_PATH, GameResourceManager.instance.resources.get(0).name);
    }

    /** An opened push with link type 8 reaches launchGame, whose signed request the server answers with the game link. */
    @Test
    public void pushLinkOpensTheGameThroughASignedLink() {
        firstStart();
        // The extras ask for login (needLogin 1), so the main screen is first started as the PHONE
        // user.
        MainActivity main = startAs(PHONE);
        NotificationMessage message = new NotificationMessage();
        // The 7 before the comma in linkContent becomes the positionId=7 that the game URL below
        // carries.
        message.notificationExtras = "{\"needLogin\":1,\"linkType\":8,\"linkContent\":\"7,小游戏\"}";
        new PushMessageReceiver().onNotifyMessageOpened(main, message);
        // The receiver only starts an activity. Handing that intent to the running main screen's
        // onNewIntent mimics what the system would do.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(main).getNextStartedActivity());

        // The signed launch request is answered by the server on another path, so the test waits
        // until an activity has been started.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebActivity game = next(main, WebActivity.class);
        assertEquals(server.baseUrl() + "game1001/index.html?gameAppId=1001&positionId=7",
                shadowOf(game.webView).getLastLoadedUrl());
        assertEquals(AdSdkService.GAME_APP_ID, game.gameAppId);
    }

    /** A launch is refused (code 10) when the server rejects the sign, and (code 11) before init. */
    @Test
    public void launchFailsOnAWrongSignOrBeforeInit() {
        firstStart();
        GameRecorder listener = new GameRecorder();
        // The key is swapped so the server rejects the sign, and it is put back in finally. That
        // way later tests still sign correctly even if the wait fails.
        String signKey = GlobalConfig.getInstance().signKey;
        GlobalConfig.getInstance().signKey = "not-the-key";
        try {
            JrIadSdk.getInstance().launchGame(app(), "7", "603", null, null, PHONE, listener);
            // A wrong sign is only known from the server's reply, hence the wait.
            waitUntil(() -> !listener.calls.isEmpty());
        } finally {
            GlobalConfig.getInstance().signKey = signKey;
        }
        // No wait follows this launch. The assertion expects fail 11 to be recorded by the time
        // launchGame returns, and initialized is reset to true in finally.
        JrIadSdk.getInstance().initialized = false;
        try {
            JrIadSdk.getInstance().launchGame(app(), "7", "603", null, null, PHONE, listener);
        } finally {
            JrIadSdk.getInstance().initialized = true;
        }
        assertEquals("[fail 10, fail 11]", listener.calls.toString());
        // Neither refused launch may have started a screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The game page's jriad bridge: bar style, toolbar, open URL, reward video load and show, exit. */
    @Test
    public void gamePageBridgeStylesTheBarPlaysRewardVideosAndExits() {
        firstStart();
        GameRecorder listener = new GameRecorder();
        WebActivity game = launchGame("7", listener);
        ShadowWebView page = shadowOf(game.webView);
        JsBridge jriad = (JsBridge) page.getJavascriptInterface("jriad");

        // colour as RRGGBBAA
        jriad.setBarStyle("{\"color\":\"#FF000080\",\"immersive\":false}");
        idle();
        // The bar colour #FF000080 is read as RR=FF, GG=00, BB=00, AA=80. The alpha moves to the
        // front, giving the ARGB int 0x80FF0000.
        assertEquals(0x80FF0000, ((ColorDrawable) game.toolbarLayout.getBackground()).getColor());
        jriad.setToolbarHidden(true);
        idle();
        assertEquals(View.GONE, game.toolbarLayout.getVisibility());

        String rules = server.baseUrl() + "h5/rule";
        // openUrl starts a new screen. Its extras carry the URL and the game's position 7 from the
        // launch.
        jriad.openUrl("{\"url\":\"" + rules + "\"}");
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(rules, opened.getStringExtra("WEB_URL"));
        assertEquals(7, opened.getIntExtra("POSITION_ID", 0));

        // The placeId is sent as a string, and the callback echoes it as the string "50018", with
        // status 0 and errorCode 0 for success.
        jriad.loadRewardVideoAd("{\"placeId\":\"" + AdSdkService.REWARD_PLACE_ID + "\"}");
        idle();
        assertEquals("javascript:loadRewardVideoAdCallBack({\"placeId\":\"50018\",\"status\":0,\"errorCode\":0})",
                page.getLastEvaluatedJavascript());
        jriad.showRewardVideoAd("{\"placeId\":\"" + AdSdkService.REWARD_PLACE_ID + "\"}");
        // Four seconds of main looper time let the stub reward video play through to its reward
        // and close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // A regular expression is used because advertUid ends in digits that differ from one show
        // to the next.
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().matches(
                "javascript:showRewardVideoAdCallBack\\(\\{\"placeId\":\"50018\",\"status\":0,\"advertUid\":\"android-50018-\\d+\",\"errorCode\":0}\\)"));

        jriad.exitGame();
        idle();
        assertTrue(game.isFinishing());
        // The order reflects the flow: launch success first, then show, reward and close (each
        // tagged position 7 / ad 50018), and exit last.
        assertEquals("[success, show 7/50018, reward 7/50018, closed 7/50018, exit]", listener.calls.toString());
    }

    /** A game page that asks for the location gets it only once the user allows it on the prompt. */
    @Test
    public void gamePageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        firstStart();
        WebActivity game = launchGame("7", new GameRecorder());
        List<Boolean> answers = new ArrayList<>();
        // Records only the allow flag passed to the callback, one entry per answered prompt.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow);
        game.webChromeClient.onGeolocationPermissionsShowPrompt(server.baseUrl(), callback);
        idle();
        // The prompt stays open and the callback has not fired until a dialog button is pressed.
        assertTrue(answers.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        game.webChromeClient.onGeolocationPermissionsShowPrompt(server.baseUrl(), callback);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deny on the first prompt, then allow on the second, yields [false, true].
        assertEquals(Arrays.asList(false, true), answers);
    }

    /** The game's zip is downloaded and unpacked, and the page's requests under its base path are served from it. */
    @Test
    public void gameResourcesAreServedOfflineByPath() throws IOException {
        firstStart();
        // The zip is downloaded and unpacked after init. Launching before its base path appears
        // would let requests fall through to the network.
        waitUntil(() -> GameResourceManager.instance.unpackedPaths.containsKey(AdSdkService.GAME_BASE_PATH));
        WebActivity game = launchGame("7", new GameRecorder());

        // A request under the game1001 base path is answered from the unpacked zip. The .js file
        // comes back with the JavaScript mime type.
        WebResourceResponse script = game.webViewClient.shouldInterceptRequest(game.webView, server.baseUrl() + "game1001/game.js");
        assertEquals("application/x-javascript", script.getMimeType());
        // The served bytes must match the stub server's file exactly.
        assertArrayEquals(AdSdkService.of(server).gameFiles().get("game.js"), readAll(script.getData()));
        WebResourceResponse html = game.webViewClient.shouldInterceptRequest(game.webView, server.baseUrl() + "game1001/index.html");
        assertArrayEquals(AdSdkService.of(server).gameFiles().get("index.html"), readAll(html.getData()));
        // outside the game's base path, or not in the zip: the network serves it
        assertNull(game.webViewClient.shouldInterceptRequest(game.webView, server.baseUrl() + "images/a.png"));
        assertNull(game.webViewClient.shouldInterceptRequest(game.webView, server.baseUrl() + "game1001/missing.js"));
    }

    /** Queued events (init, game launched) are posted to the event endpoint with the device profile. */
    @Test
    public void eventsArePostedToTheServer() {
        firstStart();
        // Position 9 is used so this launch's event (o = 9) can be told apart from launches at
        // position 7 in other tests.
        launchGame("9", new GameRecorder());
        // Forces an upload now instead of waiting for the logger to send on its own.
        EventLogger.EventLoggerHolder.instance.upload();
        AdSdkService ads = AdSdkService.of(server);
        // Event 70 with o = 9 is this test's game launch. The wait covers the asynchronous post to
        // the stub server.
        waitUntil(() -> ads.events().stream().anyMatch(e -> e.get("e").getAsInt() == 70 && e.has("o") && e.get("o").getAsInt() == 9));
        assertTrue(ads.events().stream().anyMatch(e -> e.get("e").getAsInt() == 10 && e.get("t").getAsLong() > 0));

        // The latest upload's "s" object holds the device profile: a is the app id, c the channel,
        // u the uid, and the third entry of v is 116.
        JsonObject device = ads.eventUploads().get(ads.eventUploads().size() - 1).getAsJsonObject("s");
        assertEquals(AdSdkService.APP_ID, device.get("a").getAsString());
        assertEquals("official", device.get("c").getAsString());
        assertEquals(GlobalConfig.getInstance().terminalInfo.uid, device.get("u").getAsString());
        assertEquals(116, device.getAsJsonArray("v").get(2).getAsInt());
        // Waits for the queue to drain so this upload does not spill into later tests.
        waitUntil(() -> EventLogger.EventLoggerHolder.instance.pendingEvents.isEmpty());
    }

    /** launchGame as LinkDispatcher calls it from a screen, then the game page it opens. */
    private WebActivity launchGame(String positionId, GameRecorder listener) {
        // A bare Activity stands in for the caller, so the intent launchGame fires can be read
        // from its shadow.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        JrIadSdk.getInstance().launchGame(screen, positionId, "603", null, "会员", PHONE, listener);
        // Success arrives only after the server answers, and by then the game page's intent has
        // been started.
        waitUntil(() -> !listener.calls.isEmpty());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return launch(WebActivity.class, intent);
    }

    /**
     * Copies the stream in 4096-byte chunks and stops once read returns no bytes (-1 at end of
     * stream).
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Turns each game callback into a short string, such as "show 7/50018", so a test can compare
     * the whole sequence as one list.
     */
    private static class GameRecorder implements JrGameListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onLaunchSuccess() {
            calls.add("success");
        }

        @Override
        public void onLaunchFail(int code) {
            calls.add("fail " + code);
        }

        @Override
        public void onGameExit() {
            calls.add("exit");
        }

        @Override
        public void onShowRewardVideo(String gameId, String adId) {
            calls.add("show " + gameId + "/" + adId);
        }

        @Override
        public void onRewardVideoClicked(String gameId, String adId) {
            calls.add("click " + gameId + "/" + adId);
        }

        @Override
        public void onRewardVideoClosed(String gameId, String adId) {
            calls.add("closed " + gameId + "/" + adId);
        }

        @Override
        public void onRewardVideoReward(String gameId, String adId) {
            calls.add("reward " + gameId + "/" + adId);
        }
    }
}
