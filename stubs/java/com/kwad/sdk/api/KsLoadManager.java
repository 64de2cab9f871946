/*
 * Stand-in for the Kuaishou ad SDK (快手联盟), com.kwad.sdk.api, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A scene whose posId is not
 * positive fails the load with 330002 (posId无效); getLoadManager() is null until init.
 */
package com.kwad.sdk.api;

import standin.PlaceholderAd;

import java.util.Collections;
import java.util.List;

/**
 * Loads splash and reward video ads.
 */
public final class KsLoadManager {

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    static final int ERROR_POS_ID = 330002;
    static final String ERROR_POS_ID_MESSAGE = "posId无效";

    KsLoadManager() {
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (scene.posId <= 0) {
            PlaceholderAd.post(() -> listener.onError(ERROR_POS_ID, ERROR_POS_ID_MESSAGE));
            return;
        }
        PlaceholderAd.post(() -> {
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (scene.posId <= 0) {
            PlaceholderAd.post(() -> listener.onError(ERROR_POS_ID, ERROR_POS_ID_MESSAGE));
            return;
        }
        PlaceholderAd.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }
}
