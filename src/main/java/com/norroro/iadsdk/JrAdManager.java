/*
 * Sets up the third-party ad networks and builds the per-placement platform lists used by the ad
 * objects. init runs GlobalConfig.init and applies any config cached in shared preferences right
 * away. It then posts the terminal info to fetch a fresh config. On success the reply is cached
 * and sets ServerClock, but it is applied only when no cached config existed, so otherwise it
 * takes effect on the next launch. The create methods wrap buildPlatforms' weight-sorted adapters
 * together with the loading and select modes saved by applyConfig.
 */
package com.norroro.iadsdk;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.norroro.iadsdk.ad.JrAdBanner;
import com.norroro.iadsdk.ad.JrAdRewardVideo;
import com.norroro.iadsdk.ad.JrAdSplash;
import com.norroro.iadsdk.ad.platform.AdPlatform;
import com.norroro.iadsdk.ad.platform.ByteDanceAdPlatform;
import com.norroro.iadsdk.ad.platform.ByteDanceInitCallback;
import com.norroro.iadsdk.ad.platform.KuaiShouPlatform;
import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.ad.platform.TencentPlatform;
import com.norroro.iadsdk.listener.JrInitListener;
import com.norroro.iadsdk.network.entity.AdListResponse;
import com.norroro.iadsdk.network.entity.EventReport;
import com.norroro.iadsdk.network.entity.PlatformInfo;
import com.norroro.iadsdk.network.entity.TerminalResponse;
import com.norroro.iadsdk.network.http.HttpCallback;
import com.norroro.iadsdk.utils.ClassUtils;
import com.norroro.iadsdk.utils.ServerClock;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.GDTADManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class JrAdManager {

    /**
     * The holder creates the single instance when getInstance is first called.
     */
    public static class JrAdManagerHolder {
        public static final JrAdManager instance = new JrAdManager();
    }

    public static JrAdManager getInstance() {
        return JrAdManagerHolder.instance;
    }

    /**
     * loadingMode and selectMode stay 0 until applyConfig sets them from a config, and each create
     * method passes them to the ad object it builds.
     */
    public int loadingMode;
    public int selectMode;
    public List<PlatformInfo> platforms = new ArrayList<>();

    /**
     * Set to true by init before the config request goes out, whatever its result, so a second
     * init throws unless setPerformInit(false) is called first.
     */
    public boolean performInit = false;

    public void setPerformInit(boolean performInit) {
        this.performInit = performInit;
    }

    /**
     * @param appId   应用appId
     * @param channel 渠道
     */
    public void init(Context context, String appId, String channel) {
        // Calls the full overload with a null listener, so the result of the config fetch is only
        // logged.
        init(context, appId, channel, null);
    }

    /**
     * @param appId   应用appId
     * @param channel 渠道
     */
    @SneakyThrows
    public void init(Context context, String appId, String channel, JrInitListener listener) {
        // @SneakyThrows lets this checked Exception escape without a throws clause.
        if (performInit) {
            throw new Exception(" JrAdManager can not many times init");
        }
        //初始化基础配置
        GlobalConfig.getInstance()
                .init(context, null, appId, null, channel);

        //获取缓存的上次获取的配置
        boolean forceFlag = true;
        // The GlobalConfig.init call above passes null key and signKey. When JrIadSdk.init has
        // already run it, that call returns at once and keeps the earlier signKey. A cached config
        // from an earlier successful fetch is applied now and clears forceFlag.
        String result = SdkUtils.getSpString(context, "LAST_CONFIG", null);
        if (!SdkUtils.isNullOrEmpty(result)) {
            forceFlag = false;
            // applyConfig returns without changes when parsing yields null.
            AdListResponse response = SdkUtils.parseAdConfig(result);
            applyConfig(context, response);
        }

        //获取联网返回的配置
        TerminalResponse request = new TerminalResponse();
        request.terminal = GlobalConfig.getInstance().terminalInfo;
        request.message = appId;

        performInit = true;
        String url = SdkUtils.buildApiUrl("/hj/getPlatformConfig");
        JSONObject body = new JSONObject();
        try {
            body.put("appId", request.message).putOpt("terminalInfo", SdkUtils.terminalInfoToJson(request.terminal));
        } catch (JSONException e) {
            SdkUtils.logError("JsonUtils", null, e);
        }
        // An effectively final copy is needed so the anonymous callback can read the flag.
        boolean finalForceFlag = forceFlag;
        SdkUtils.httpPost(url,
                body.toString(),
                new HttpCallback.StringHttpCallback() {

                    @Override
                    public void onSuccess(Object response) {
                        String result = (String) response;
                        // The raw reply string is cached even if it then fails to parse, and the
                        // next init reads it as LAST_CONFIG.
                        SdkUtils.commitEditor(context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE)
                                .edit()
                                .putString("LAST_CONFIG", result), true);
                        AdListResponse configResponse = SdkUtils.parseAdConfig(result);
                        //更新时间戳
                        if (configResponse != null) {
                            // This timestamp feeds ServerClock, which stamps event createTime
                            // values.
                            ServerClock.Holder.instance.setTime(configResponse.timestamp);
                        }
                        // Applied only on a first launch with no cache; otherwise the platforms
                        // from the cached config stay in use and the SDKs are not started again.
                        if (finalForceFlag) {
                            applyConfig(context, configResponse);
                        }
                        //回调
                        if (listener != null) {
                            listener.onInitSuccess();
                        }
                        SdkUtils.log(Log.DEBUG, "JrAdManager", " init success");
                    }

                    @Override
                    public void onError(int code, String msg) {
                        SdkUtils.log(Log.ERROR, "JrAdManager",
                                "init failed: " + code + ", message: " + msg);
                        if (listener != null) {
                            listener.onInitFailed(code);
                        }
                    }
                });

        //事件日志记录
        EventReport logEvent = new EventReport();
        // Event 10 is queued right after the config request is sent, with createTime read from
        // ServerClock.
        logEvent.eventId = 10;
        logEvent.createTime = ServerClock.Holder.instance.getTime();
        EventLogger.EventLoggerHolder.instance.addEvent(logEvent);
    }

    /**
     * Overwrites the loading mode, select mode and list even when the list is null or empty. It
     * then starts each listed SDK in list order and skips unknown ids. Calling it again starts the
     * SDKs again.
     */
    public final void applyConfig(Context context, AdListResponse response) {
        // A null response changes nothing. A non-null one overwrites the modes and list even when
        // the list is null or empty.
        if (response == null) {
            return;
        }
        loadingMode = response.loadingMode;
        selectMode = response.selectMode;
        platforms = response.adList;
        if (platforms == null || platforms.isEmpty()) {
            return;
        }
        // Ids 1, 2 and 8 start the Tencent, ByteDance and KuaiShou SDKs. Any other id falls to
        // default and starts nothing.
        for (PlatformInfo platform : platforms) {
            switch (platform.platformId) {
                case 1:
                    SdkUtils.log(Log.DEBUG, "AdPlatformUtils", "Init Tencent AD SDK begin");
                    // The Tencent SDK starts with only the platform's app id.
                    GDTADManager.getInstance().initWith(context, platform.platformAppId);
                    SdkUtils.log(Log.DEBUG, "AdPlatformUtils",
                            "Init Tencent AD SDK finished");
                    continue;
                case 2:
                    // Only the ByteDance start is wrapped in a try, so an exception there is
                    // logged and the loop moves on to the next platform.
                    try {
                        SdkUtils.log(Log.DEBUG, "AdPlatformUtils",
                                "Init Bytedance AD SDK begin");
                        TTAdSdk.init(context,
                                new TTAdConfig.Builder()
                                        .appId(platform.platformAppId)
                                        .useTextureView(false)
                                        .appName(platform.platformAppName)
                                        .titleBarTheme(1)
                                        .allowShowNotify(true)
                                        .debug(GlobalConfig.getInstance().showLog)
                                        .directDownloadNetworkType(4)
                                        .supportMultiProcess(false)
                                        .build(), new ByteDanceInitCallback());
                        SdkUtils.log(Log.DEBUG, "AdPlatformUtils",
                                "Init Bytedance AD SDK finished");
                    } catch (Exception e) {
                        SdkUtils.log(Log.DEBUG, "AdPlatformUtils",
                                "Init Bytedance AD SDK fail throw " + e.getMessage());
                    }
                    continue;
                //快手
                case 8:
                    // The platform is skipped when the KuaiShou SDK class is not found at runtime.
                    if (!ClassUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
                        continue;
                    }
                    SdkUtils.log(Log.DEBUG, "AdPlatformUtils", "Init KuaiShou AD SDK begin");
                    KsAdSDK.init(context, new SdkConfig.Builder()
                            .appId(platform.platformAppId)
                            .appName(platform.platformAppName)
                            .showNotification(true)
                            .debug(GlobalConfig.getInstance().showLog)
                            .build());
                    SdkUtils.log(Log.DEBUG, "AdPlatformUtils", "Init KuaiShou AD SDK finished");
                    continue;
                default:
            }
        }
    }

    /**
     * Stops EventLogger's timer, so events still queued are no longer uploaded on schedule.
     */
    public void onDestroy() {
        EventLogger.EventLoggerHolder.instance.scheduler.shutdown();
    }

    /**
     * @param placeId 开屏代码位
     */
    public JrAdSplash createSplash(int placeId) {
        // positionId and gameAppId, which only events report, are 0 here.
        return createSplash(0, 0, placeId);
    }

    /**
     * @param gameAppId  应用id（用于日志record）
     * @param positionId 展示位广告id（用于日志record）
     * @param placeId    开屏代码位
     */
    public JrAdSplash createSplash(int gameAppId, int positionId, int placeId) {
        // buildPlatforms takes positionId first, so the arguments are swapped here.
        return new JrAdSplash(buildPlatforms(positionId, gameAppId)
                , positionId, gameAppId,
                placeId, loadingMode, selectMode);
    }

    /**
     * @param placeId 获取激励视频代码位
     */
    public JrAdRewardVideo createRewardVideo(int placeId) {
        // positionId and gameAppId, which only events report, are 0 here.
        return createRewardVideo(0, 0, placeId);
    }

    /**
     * @param positionId 展示位广告id（用于日志record）
     * @param gameAppId  应用id（用于日志record）
     * @param placeId    广告位placeId
     */
    public JrAdRewardVideo createRewardVideo(int positionId, int gameAppId, int placeId) {
        // Unlike createSplash and createBanner, this overload takes positionId before gameAppId.
        return new JrAdRewardVideo(buildPlatforms(positionId, gameAppId),
                positionId, gameAppId, placeId, loadingMode, selectMode);
    }

    /**
     * @param placeId 代码位
     */
    public JrAdBanner createBanner(int placeId) {
        // Like createSplash(int), this passes 0 for positionId and gameAppId.
        return createBanner(0, 0, placeId);
    }

    /**
     * @param gameAppId  应用id（用于日志record）
     * @param positionId 展示位广告id（用于日志record）
     * @param placeId    广告位placeId
     */
    public JrAdBanner createBanner(int gameAppId, int positionId, int placeId) {
        // createBanner takes gameAppId first but forwards positionId first, the order
        // buildPlatforms expects.
        return new JrAdBanner(buildPlatforms(positionId, gameAppId),
                positionId, gameAppId, placeId, loadingMode, selectMode);
    }

    /**
     * Builds new adapter objects on every call from the current platform list. Unknown ids are
     * dropped, and KuaiShou is added only when its SDK class exists. An empty or null list gives
     * an empty result.
     */
    public final List<AdPlatform> buildPlatforms(int positionId, int gameAppId) {
        List<AdPlatform> platforms = new ArrayList<>();
        if(this.platforms==null||this.platforms.isEmpty()){
            return platforms;
        }
        for (PlatformInfo platform : this.platforms) {
            switch (platform.platformId) {
                case 2:
                    platforms.add(new ByteDanceAdPlatform(positionId, gameAppId, platform));
                    continue;
                case 1:
                    platforms.add(new TencentPlatform(positionId, gameAppId, platform));
                    continue;
                case 8:
                    if (!ClassUtils.classExists("com.kwad.sdk.api.KsAdSDK")) {
                        continue;
                    }
                    platforms.add(new KuaiShouPlatform(positionId, gameAppId, platform));
                    continue;
                default:
            }
        }
        // Sorted by config.weight, highest first. Weights 1, 5, 3 become 5, 3, 1. The sort is
        // stable, so equal weights keep config order.
        Collections.sort(platforms, (o1, o2) -> Integer.compare(o2.config.weight, o1.config.weight));
        return platforms;
    }
}
