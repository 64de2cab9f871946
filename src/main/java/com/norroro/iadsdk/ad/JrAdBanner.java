/*
 * Loads a banner placement over several ad platforms, using lists held by AbstractJrAd. load sorts
 * the platforms by selectMode, filters them, and copies the result into the loading list, then
 * starts every platform at once (loadingMode 1) or only the first one (loadingMode 2). Each
 * platform gets a listener whose failure handler removes it from the loading list and, in mode 2,
 * starts the next one. When no platform is still loading and none is prepared, load failure 102 is
 * reported. getBannerView chooses one prepared platform and returns its view, reporting 104 or 105
 * when it cannot.
 */
package com.norroro.iadsdk.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.norroro.iadsdk.ad.listener.BannerListener;
import com.norroro.iadsdk.ad.platform.AdPlatform;
import com.norroro.iadsdk.ad.platform.SdkUtils;

import java.util.List;

/**
 * Banner 广告
 */
public class JrAdBanner extends AbstractJrAd {
    public static final String TAG = "JrAdBanner";

    /**
     * 平台回调监听：AdPlatform 通过这些字段找到所属的 Banner 与加载参数
     */
    public abstract static class BannerListenerAdapter implements BannerListener {
        /**
         * The banner that owns the listener, whose lists the failure handler updates.
         */
        public final JrAdBanner banner;
        public final int adType;// 广告位 placeId
        public final Activity context;
        /**
         * Requested width and height, kept with the listener so platform code can read them.
         */
        public final int imageWidth;
        public final int imageHeight;

        public BannerListenerAdapter(JrAdBanner banner, int adType, Activity context, int imageWidth, int imageHeight) {
            this.banner = banner;
            this.adType = adType;
            this.context = context;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        /**
         * Platform code reports load failures here, and the call is passed to the onPlatformFailed
         * override created in the per-platform load.
         */
        public void onLoadFail(AdPlatform platform) {
            onPlatformFailed(platform);
        }

        @Override
        public void onShowFailed() {
            // A show failure from the platform is reported for this placement with code 103.
            banner.onShowFailed(adType, 103);
        }
    }

    public JrAdBanner(List<AdPlatform> platformList,
                      int positionId, int gameAppId,
                      int placeId, int loadingMode,
                      int selectMode) {
        super(platformList, positionId, gameAppId, placeId, loadingMode, selectMode);
    }

    /**
     * 加载
     */
    public void load(Activity activity, int width, int height) {
        // Passes 0 as placeId, but the overload below loads with the field placeId in every case.
        load(activity, 0, width, height);
    }

    @Override
    public void onDestroy() {
        // Every platform is released before the lists are cleared, so they can no longer be used
        // after destroy.
        for (AdPlatform platform : platformList) {
            platform.release();
        }

        loadingPlatformList.clear();
        preparedPlatformList.clear();
        platformList.clear();
    }

    /**
     * 加载
     */
    public void load(Activity activity, int placeId, int width, int height) {
        // With no platforms the call only logs, and no load callback is sent.
        if (platformList.isEmpty()) {
            SdkUtils.log(Log.ERROR, TAG, "no platform available.");
            return;
        }

        // Orders the platforms by selectMode before filtering, and this order decides which
        // platform mode 2 tries first.
        sortPlatform(selectMode, platformList);

        filteredPlatformList.clear();
        filteredPlatformList.addAll(filterPlatform(activity, platformList));

        // The loading list starts as a copy of the filtered list, and failures remove entries from
        // it until it is empty.
        loadingPlatformList.clear();
        loadingPlatformList.addAll(filteredPlatformList);

        // Cleared so a view prepared by an earlier load is not chosen by getBannerView.
        preparedPlatformList.clear();

        switch (loadingMode) {
            case 1:
                // Mode 1 loads in parallel: every filtered platform starts now and failures only
                // shrink the loading list.
                for (AdPlatform platform : filteredPlatformList) {
                    load(platform, activity, this.placeId, width, height);
                }
                break;
            case 2:
                // Mode 2 loads one at a time: only the head starts here, and each failure starts
                // the next head from the listener.
                AdPlatform bestPlatform = loadingPlatformList.get(0);
                load(bestPlatform, activity, this.placeId, width, height);
                break;
            default:
                SdkUtils.log(Log.ERROR, TAG, "unknown loading mode: " + loadingMode);
                break;
        }
    }

    /**
     * Banner 广告加载具体实现
     */
    public final void load(AdPlatform platform, Activity activity, int placeId, int width, int height) {
        // Replaces any listener left on the platform by an earlier load, so callbacks always carry
        // this call's activity and size.
        platform.bannerListener = new BannerListenerAdapter(JrAdBanner.this, placeId, activity, width, height) {
            @Override
            public void onPlatformFailed(AdPlatform platform) {
                loadingPlatformList.remove(platform);
                // Failure 102 is reported once, when the last loading platform fails and nothing
                // has been prepared, e.g. with A and B loading in parallel, A failing alone
                // reports nothing.
                if (loadingPlatformList.isEmpty()) {
                    if (preparedPlatformList.isEmpty()) {
                        JrAdBanner.super.onLoadFailed(placeId, 102);
                    }
                } else if (loadingMode == 2) {
                    AdPlatform bestPlatform = loadingPlatformList.get(0);
                    load(bestPlatform, activity, placeId, width, height);
                }
            }
        };

        SdkUtils.log(Log.DEBUG, "AdPlatform", platform.getPlatformName() + " start load banner view");
        platform.placeId = placeId;
        // Maps the SDK placement to the platform's own placement id, which is required for the
        // load call.
        platform.placePlatformId = platform.getPlacePlatformId(placeId, 1);

        // A missing platform id goes through the same failure handler, so fallback and the final
        // 102 still happen as for a real load failure.
        if (SdkUtils.isNullOrEmpty(platform.placePlatformId)) {
            SdkUtils.log(Log.ERROR, "AdPlatform", platform.getPlatformName() + " no placePlatformId for placeId: " + placeId);
            if (platform.bannerListener != null) {
                platform.bannerListener.onPlatformFailed(platform);
            }
        } else {
            platform.loadBanner(activity, platform.placePlatformId, width, height);
            // The load event is logged only when a platform load was actually started.
            platform.logEvent(30, null);
        }
    }

    /**
     * 获取平台返回的 Banner View
     */
    public View getBannerView(Activity activity) {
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

        // Chooses among the prepared platforms, using filteredPlatformList as the reference order.
        AdPlatform platform = selectBySorted(preparedPlatformList, filteredPlatformList);
        SdkUtils.log(Log.DEBUG, "AdPlatform", platform.getPlatformName() + " get banner view");
        platform.logEvent(33, null);
        return platform.getBannerView(activity);
    }

}
