package com.norroro.iadsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.melveto.android.AppHarness;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.ui.impose.ImposeLoginActivity;
import com.melveto.android.ui.splash.SplashActivity;
import com.melveto.android.ui.widget.x5.X5WebView;
import com.melveto.android.ui.widget.x5.jsbridge.SuperCardBridge;
import com.norroro.iadsdk.ad.JrAdBanner;
import com.norroro.iadsdk.ad.JrAdRewardVideo;
import com.norroro.iadsdk.ad.platform.AdPlatform;
import com.norroro.iadsdk.ad.platform.KuaiShouPlatform;
import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.listener.JrAdListener;
import com.norroro.iadsdk.network.entity.PlatformInfo;
import com.norroro.iadsdk.network.entity.PositionInfo;
import com.norroro.iadsdk.utils.ServerClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.AdSdkService;

/**
 * The ads from a later start of the app, when an earlier run cached its platform config: the splash ad of
 * SplashActivity, the reward video of the app's web pages, the banner, and the rules they rest on (fallback,
 * daily limits, retries, load and sort modes). The SDK initialises once per process; tests that need other
 * networks apply a config as JrAdManager does with the one it is served.
 */
public class AdTest extends AppHarness {
    private static final int REWARD = AdSdkService.REWARD_PLACE_ID;

    private static boolean started;
    private static String splashAd;
    private static String routeAfterSplash;
    private static int splashCount;
    private static String cachedAfterReply;
    private static List<Integer> platformsAfterReply;

    /**
     * The app's start with the config an earlier run cached (Tencent and ByteDance only); what it shows and leaves in
     * the SDK's preferences is read while they are this test's.
     */
    private static void laterStart() {
        if (started) {
            return;
        }
        JsonObject earlier = servedConfig();
        earlier.getAsJsonArray("platformArgList").remove(2);
        earlier.addProperty("status", 200);
        prefs(app()).edit().putString("LAST_CONFIG", earlier.toString()).commit();

        SplashActivity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            click(privacy.findViewById(R.id.btn_dialog_positive));
        }
        ViewGroup container = splash.findViewById(R.id.ll_splash_ad_container);
        waitUntil(() -> container.getChildCount() > 0 && ((ViewGroup) container.getChildAt(0)).getChildCount() > 0);
        splashAd = ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
        waitUntil(splash::isFinishing);
        routeAfterSplash = shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
        splashCount = prefs(app()).getInt("DAY_LIMIT_1", 0);

        waitUntil(() -> JrIadSdk.getInstance().initialized);
        cachedAfterReply = prefs(app()).getString("LAST_CONFIG", null);
        platformsAfterReply = ids(JrAdManager.getInstance().platforms);
        // the tests count their own shows
        for (String key : prefs(app()).getAll().keySet()) {
            if (key.startsWith("DAY_LIMIT_")) {
                prefs(app()).edit().remove(key).commit();
            }
        }
        started = true;
    }

    /** The cached networks serve SplashActivity's splash ad at once. */
    @Test
    public void laterStartShowsTheSplashAdFromTheCachedConfig() {
        laterStart();
        assertEquals("广告 · 优量汇开屏", splashAd);
        assertEquals(1, splashCount);
        assertEquals(ImposeLoginActivity.class.getName(), routeAfterSplash);
        // the served config is cached for the next start; this run keeps the cached one
        assertEquals(List.of(1, 2), platformsAfterReply);
        assertTrue(cachedAfterReply.contains("\"platformId\":8"));
    }

    /** The task page loads and shows a reward video through its bridge and the task records it. */
    @Test
    public void taskPageRewardVideoRewardsTheTask() {
        laterStart();
        apply(servedConfig());
        Activity home = host();
        com.melveto.android.ui.web.WebActivity.start(home, SourcePosition.MAIN, server.baseUrl() + "h5/task");
        com.melveto.android.ui.web.WebActivity page = next(home, com.melveto.android.ui.web.WebActivity.class);
        android.webkit.WebView webView = (android.webkit.WebView) ((X5WebView) page.findViewById(R.id.x5WebView)).getWebView().getView();
        SuperCardBridge bridge = (SuperCardBridge) shadowOf(webView).getJavascriptInterface("supercard");

        bridge.loadRewardVideoAd("{\"placeId\":" + REWARD + "}");
        idle();
        bridge.showRewardVideoAd("{\"placeId\":" + REWARD + ",\"sign\":\"task-7\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("javascript:showRewardVideoAdBack({\"placeId\":50018,\"sign\":\"task-7\",\"status\":0})",
                shadowOf(webView).getLastEvaluatedJavascript());
        String record = bridge.getTaskRecord("{\"userId\":" + UserManager.getInstance().getCustomerId() + "}");
        assertTrue(record, record.contains("{\"placeId\":50018,\"sign\":\"task-7\"}"));
    }

    /** A network that refuses the load hands over to the next; when every one fails the ad reports 102. */
    @Test
    public void failingNetworkFallsBackToTheNextAndAllFailingReports102() {
        laterStart();
        JsonObject config = servedConfig();
        codeId(config, 1, "0");
        apply(config);
        Activity host = host();
        Recorder ad = new Recorder();
        JrAdRewardVideo video = rewardVideo(ad);
        video.load(host);
        idle();
        video.show(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[loaded, shown, reward, closed]", ad.calls.toString());
        assertEquals(0, prefs(host).getInt("DAY_LIMIT_1", 0));
        assertEquals(1, prefs(host).getInt("DAY_LIMIT_2", 0));

        codeId(config, 2, "");
        codeId(config, 8, "0");
        apply(config);
        Recorder none = new Recorder();
        rewardVideo(none).load(host);
        idle();
        assertEquals("[failed 102]", none.calls.toString());
    }

    /** With no network given a code id for the place, each load reports 102 at once. */
    @Test
    public void loadWithNoNetworkForThePlaceReports102() {
        laterStart();
        applyWithout(1, 2, 8);
        Activity host = host();
        Recorder ad = new Recorder();
        JrAdRewardVideo video = rewardVideo(ad);
        video.load(host);
        idle();
        video.load(host);
        idle();
        assertEquals("[failed 102, failed 102]", ad.calls.toString());
    }

    /** A Tencent reward video shown after the ad was destroyed reports a show failure. */
    @Test
    public void tencentShowAfterDestroyReportsShowFailed() {
        laterStart();
        applyWithout(2, 8);
        Activity host = host();
        Recorder ad = new Recorder();
        JrAdRewardVideo video = rewardVideo(ad);
        video.load(host);
        idle();
        video.onDestroy();
        video.show(host);
        idle();
        assertEquals("[loaded, show failed 103]", ad.calls.toString());
    }

    /** Kuaishou's reward verification while the 13 s countdown still runs rewards the show once. */
    @Test
    public void kuaiShouRewardVerifiedDuringTheCountdownRewardsOnce() throws Exception {
        laterStart();
        applyWithout(1, 2);
        Activity host = host();
        Recorder ad = new Recorder();
        JrAdRewardVideo video = rewardVideo(ad);
        video.load(host);
        idle();
        video.show(host);
        idle();
        KuaiShouPlatform kuaiShou = null;
        for (AdPlatform platform : video.platformList) {
            if (platform instanceof KuaiShouPlatform) {
                kuaiShou = (KuaiShouPlatform) platform;
            }
        }
        // the stand-in only verifies after play end; the SDK may verify earlier
        Field listener = KsRewardVideoAd.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((KsRewardVideoAd.RewardAdInteractionListener) listener.get(kuaiShou.rewardVideoAd)).onRewardVerify();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertEquals("[loaded, shown, reward, closed]", ad.calls.toString());
    }

    /** A network that has shown its daily limit is skipped; counts from an earlier day no longer count. */
    @Test
    public void dailyLimitSkipsACappedNetworkUntilTheNextDay() {
        laterStart();
        apply(servedConfig());
        Activity host = host();
        long now = ServerClock.Holder.instance.getTime();
        prefs(host).edit().putInt("DAY_LIMIT_1", 3).putLong("DAY_LIMIT_LAST_UPDATE_TIME", now).commit();
        showOnce(host);
        assertEquals(3, prefs(host).getInt("DAY_LIMIT_1", 0));
        assertEquals(1, prefs(host).getInt("DAY_LIMIT_2", 0));

        // yesterday's counts: Tencent is open again, and the first show of the day starts every count anew
        prefs(host).edit().putInt("DAY_LIMIT_1", 3).putInt("DAY_LIMIT_2", 3)
                .putLong("DAY_LIMIT_LAST_UPDATE_TIME", now - TimeUnit.DAYS.toMillis(1)).commit();
        showOnce(host);
        assertEquals(1, prefs(host).getInt("DAY_LIMIT_1", 0));
        assertEquals(0, prefs(host).getInt("DAY_LIMIT_2", 0));
    }

    /** An error code the SDK does not know is retried three times before the ad fails. */
    @Test
    public void unknownErrorIsRetriedThreeTimes() {
        laterStart();
        UnknownErrorNetwork network = new UnknownErrorNetwork();
        Recorder ad = new Recorder();
        JrAdRewardVideo video = new JrAdRewardVideo(new ArrayList<>(Collections.singletonList(network)), 0, 0, REWARD, 2, 1);
        video.setJrAdListener(ad);
        video.load(host());
        idle();
        assertEquals(4, network.loads);
        assertEquals("[failed 102]", ad.calls.toString());
    }

    /**
     * Load mode 2 asks the best network first, mode 1 all at once; sort mode 1 (round robin) takes the networks in
     * turn from one show to the next, sort mode 2 (price) stays with the highest weight.
     */
    @Test
    public void loadAndSortModes() {
        laterStart();
        Activity host = host();
        JsonObject config = servedConfig();
        apply(config);
        JrAdRewardVideo oneByOne = rewardVideo(new Recorder());
        oneByOne.load(host);
        assertEquals("[100050018, null, null]", requested(oneByOne));

        config.addProperty("loadingMode", 1);
        apply(config);
        JrAdRewardVideo roundRobin = rewardVideo(new Recorder());
        roundRobin.load(host);
        assertEquals("[100050018, 200050018, 800050018]", requested(roundRobin));
        for (int i = 0; i < 3; i++) {
            idle();
            roundRobin.show(host);
            idle();
            roundRobin.load(host);
        }
        assertEquals("1 1 1", dayCounts(host));

        config.addProperty("selectMode", 2);
        apply(config);
        JrAdRewardVideo byPrice = rewardVideo(new Recorder());
        for (int i = 0; i < 2; i++) {
            byPrice.load(host);
            idle();
            byPrice.show(host);
            idle();
        }
        assertEquals("3 1 1", dayCounts(host));
    }

    /** A banner loads, its view shows on the screen and counts toward the network's daily limit. */
    @Test
    public void bannerLoadsAndShows() {
        laterStart();
        apply(servedConfig());
        Activity host = host();
        Recorder ad = new Recorder();
        JrAdBanner banner = JrAdManager.getInstance().createBanner(AdSdkService.BANNER_PLACE_ID);
        banner.setJrAdListener(ad);
        banner.load(host, 360, 60);
        idle();
        View view = banner.getBannerView(host);
        host.setContentView(view);
        idle();
        assertEquals("[loaded, shown]", ad.calls.toString());
        assertEquals("广告 · 优量汇横幅", ((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
        assertEquals(1, prefs(host).getInt("DAY_LIMIT_1", 0));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE);
    }

    /** A copy of the config the stub server answers. */
    private static JsonObject servedConfig() {
        AdSdkService service = AdSdkService.of(server);
        synchronized (service) {
            return service.platformConfig().deepCopy();
        }
    }

    private static void apply(JsonObject config) {
        JrAdManager.getInstance().applyConfig(app(), SdkUtils.parseAdConfig(config.toString()));
    }

    /** Sets a network's code id for the reward video place. */
    /** Applies the served config with these networks given no code id for the reward place. */
    private static void applyWithout(int... platformIds) {
        JsonObject config = servedConfig();
        for (int platformId : platformIds) {
            codeId(config, platformId, "");
        }
        apply(config);
    }

    private static void codeId(JsonObject config, int platformId, String codeId) {
        for (JsonElement platform : config.getAsJsonArray("platformArgList")) {
            if (platform.getAsJsonObject().get("platformId").getAsInt() != platformId) {
                continue;
            }
            for (JsonElement place : platform.getAsJsonObject().getAsJsonArray("placeList")) {
                if (place.getAsJsonObject().get("placeId").getAsInt() == REWARD) {
                    place.getAsJsonObject().addProperty("platformPlaceId", codeId);
                }
            }
        }
    }

    private static JrAdRewardVideo rewardVideo(Recorder listener) {
        JrAdRewardVideo video = JrAdManager.getInstance().createRewardVideo(REWARD);
        video.setJrAdListener(listener);
        return video;
    }

    private static void showOnce(Activity host) {
        JrAdRewardVideo video = rewardVideo(new Recorder());
        video.load(host);
        idle();
        video.show(host);
        idle();
    }

    /** The code ids the networks were asked for, in weight order. */
    private static String requested(JrAdRewardVideo video) {
        List<String> codes = new ArrayList<>();
        for (AdPlatform platform : video.platformList) {
            codes.add(platform.placePlatformId);
        }
        return codes.toString();
    }

    private static String dayCounts(Context context) {
        return prefs(context).getInt("DAY_LIMIT_1", 0) + " " + prefs(context).getInt("DAY_LIMIT_2", 0) + " "
                + prefs(context).getInt("DAY_LIMIT_8", 0);
    }

    private static List<Integer> ids(List<PlatformInfo> platforms) {
        List<Integer> ids = new ArrayList<>();
        for (PlatformInfo p : platforms) {
            ids.add(p.platformId);
        }
        return ids;
    }

    /** A network whose SDK answers every load with an error code the ad SDK has no message for. */
    private static class UnknownErrorNetwork extends AdPlatform {
        int loads;

        UnknownErrorNetwork() {
            super(0, 0, new PlatformInfo());
            PositionInfo place = new PositionInfo();
            place.placeId = REWARD;
            place.placeType = 5;
            place.platformPlaceId = "900050018";
            config.platformId = 9;
            config.places = Collections.singletonList(place);
        }

        @Override
        public void loadPlatformRewardVideo(Context context, String codeId, String adUid) {
            loads++;
            mainHandler.post(() -> loadRewardVideoFail("p9999", true, 3));
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
        }

        @Override
        public void loadBanner(Activity activity, String customInfo, int imageWidth, int imageHeight) {
        }

        @Override
        public void loadSplash(Context context, String customInfo, int imageWidth, int imageHeight) {
        }

        @Override
        public int getPlatformType() {
            return 9;
        }

        @Override
        public View getBannerView(Activity activity) {
            return null;
        }

        @Override
        public String getPlatformName() {
            return "UnknownError";
        }

        @Override
        public View getSplashView(Activity activity) {
            return null;
        }

        @Override
        public void onDestroy() {
        }
    }

    private static class Recorder implements JrAdListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onLoadSuccess(int position) {
            calls.add("loaded");
        }

        @Override
        public void onLoadFailed(int position, int code) {
            calls.add("failed " + code);
        }

        @Override
        public void onShowSuccess(int position) {
            calls.add("shown");
        }

        @Override
        public void onShowFailed(int position, int code) {
            calls.add("show failed " + code);
        }

        @Override
        public void onClicked(int position) {
            calls.add("clicked");
        }

        @Override
        public void onClosed(int position, String data) {
            calls.add("closed");
        }

        @Override
        public void onRewardVideoReward(int position, String data) {
            calls.add("reward");
        }

        @Override
        public void onRewardVideoSkipped(int position) {
            calls.add("skipped");
        }

        @Override
        public void onSplashSkipped(int position) {
        }

        @Override
        public void onSplashTimeOver(int position) {
        }
    }
}
