/*
 * Loads a splash (opening) placement over several ad platforms, using lists held by AbstractJrAd.
 * load sorts the platforms by selectMode, filters them, and starts every one at once (loadingMode
 * 1) or only the first one (loadingMode 2). Each platform gets a listener whose failure handler
 * removes it from the loading list and, in mode 2, starts the next one. When nothing is loading
 * and nothing is prepared, load failure 102 is reported. getSplashView chooses one prepared
 * platform and returns its view, reporting 104 or 105 when it cannot.
 */
package com.norroro.iadsdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.norroro.iadsdk.ad.listener.SplashListener;
import com.norroro.iadsdk.ad.platform.AdPlatform;
import com.norroro.iadsdk.ad.platform.SdkUtils;

import java.util.List;

/**
 * 开屏广告
 */
public class JrAdSplash extends AbstractJrAd {
    public static final String TAG = "JrAdSplash";

    /**
     * 平台回调监听：AdPlatform 通过这些字段找到所属的开屏广告与加载参数
     */
    public abstract static class SplashListenerAdapter implements SplashListener {
        /**
         * The splash that owns the listener, whose lists the failure handler updates.
         */
        public final JrAdSplash splash;
        public final int adType;// 广告位 placeId
        /**
         * The context passed on to platform splash loads.
         */
        public final Context context;

        public SplashListenerAdapter(JrAdSplash splash, int adType, Context context) {
            this.splash = splash;
            this.adType = adType;
            this.context = context;
        }

        /**
         * Platform code reports load failures here, and the call is passed to the onPlatformFailed
         * override created in the per-platform load.
         */
        public void onLoadFail(AdPlatform platform) {
            onPlatformFailed(platform);
        }
    }

    public JrAdSplash(List<AdPlatform> platformList,
                      int positionId, int gameAppId,
                      int placeId, int loadingMode, int selectMode) {
        super(platformList, positionId, gameAppId,
                 placeId, loadingMode, selectMode);
    }

    public void load(Context context, int width, int height) {
        // With no platforms the call only logs, and no load callback is sent.
        if (platformList.isEmpty()) {
            SdkUtils.log(Log.ERROR, TAG, "no platform available.");
            return;
        }

        // Orders the platforms by selectMode before filtering, and this order decides which
        // platform mode 2 tries first.
        sortPlatform(selectMode, platformList);

        filteredPlatformList.clear();
        filteredPlatformList.addAll(filterPlatform(context, platformList));

        loadingPlatformList.clear();
        loadingPlatformList.addAll(filteredPlatformList);

        // Cleared so a view prepared by an earlier load is not chosen by getSplashView.
        preparedPlatformList.clear();

        switch (loadingMode) {
            case 1:
                // Mode 1 loads in parallel: all filtered platforms start now.
                for (AdPlatform platform : filteredPlatformList) {
                    load(platform, context, placeId, width, height);
                }
                break;
            case 2:
                // Mode 2 loads one at a time: only the head starts here, and each failure starts
                // the next one.
                AdPlatform bestPlatform = loadingPlatformList.get(0);
                load(bestPlatform, context, placeId, width, height);
                break;
            default:
                SdkUtils.log(Log.ERROR, TAG, "unknown loading mode: " + loadingMode);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Every platform is released before the lists are cleared, so none of them can be used
        // after destroy.
        for (AdPlatform platform : platformList) {
            platform.release();
        }

        loadingPlatformList.clear();
        preparedPlatformList.clear();
        platformList.clear();
    }

    /**
     * Splash 广告加载具体实现
     */
    private void load(AdPlatform platform, Context context, int placeId, int width, int height) {
        // Replaces any earlier listener, so callbacks use this call's context and size.
        platform.splashListener = new SplashListenerAdapter(JrAdSplash.this, placeId, context) {
            @Override
            public void onPlatformFailed(AdPlatform platform) {
                loadingPlatformList.remove(platform);
                // Failure 102 is reported only when the last loading platform fails and nothing
                // has been prepared.
                if (loadingPlatformList.isEmpty()) {
                    if (preparedPlatformList.isEmpty()) {
                        JrAdSplash.super.onLoadFailed(placeId, 102);
                    }
                } else if (loadingMode == 2) {
                    AdPlatform bestPlatform = loadingPlatformList.get(0);
                    load(bestPlatform, context, placeId, width, height);
                }
            }
        };

        SdkUtils.log(Log.DEBUG, "AdPlatform", platform.getPlatformName() + " start load splash");
        platform.placeId = placeId;
        // Maps the SDK placement to the platform's own placement id, using the splash ad kind.
        platform.placePlatformId = platform.getPlacePlatformId(placeId, 3);

        // A missing platform id goes through the same failure handler, so fallback and the final
        // 102 still happen.
        if (SdkUtils.isNullOrEmpty(platform.placePlatformId)) {
            SdkUtils.log(Log.ERROR, "AdPlatform", platform.getPlatformName() + " no placePlatformId for placeId: " + placeId);
            if (platform.splashListener != null) {
                platform.splashListener.onPlatformFailed(platform);
            }
        } else {
            platform.loadSplash(context, platform.placePlatformId, width, height);
            // The load event is logged only when a platform load was actually started.
            platform.logEvent(30, null);
        }
    }

    /**
     * 获取开屏广告视图
     */
    public View getSplashView(Activity activity) {
        // Nothing prepared gives show failure 104, and an activity that is finishing or destroyed
        // gives 105, both returning null.
        if (preparedPlatformList.isEmpty()) {
            super.onShowFailed(placeId, 104);
            return null;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            super.onShowFailed(placeId, 105);
            return null;
        }

        // Chooses among the prepared platforms, using filteredPlatformList as the reference order,
        // and logs the view request before returning the view.
        AdPlatform platform = selectBySorted(preparedPlatformList, filteredPlatformList);
        SdkUtils.log(Log.DEBUG, "AdPlatform", platform.getPlatformName() + " get splash view");
        platform.logEvent(33, null);
        return platform.getSplashView(activity);
    }
}
