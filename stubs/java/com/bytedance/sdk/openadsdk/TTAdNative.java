/*
 * Stand-in for ByteDance Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code id that is not a positive
 * decimal number fails the load with 40006 (广告位ID不合法).
 */
package com.bytedance.sdk.openadsdk;

import standin.PlaceholderAd;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * Loads splash, banner (express) and reward video ads.
 */
public final class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    static final int ERROR_CODE_ID = 40006;
    static final String ERROR_CODE_ID_MESSAGE = "广告位ID不合法";

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        if (!PlaceholderAd.isValidCodeId(adSlot.codeId)) {
            PlaceholderAd.post(() -> listener.onError(ERROR_CODE_ID, ERROR_CODE_ID_MESSAGE));
            return;
        }
        PlaceholderAd.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        if (!PlaceholderAd.isValidCodeId(adSlot.codeId)) {
            PlaceholderAd.post(() -> listener.onError(ERROR_CODE_ID, ERROR_CODE_ID_MESSAGE));
            return;
        }
        PlaceholderAd.post(() -> listener.onNativeExpressAdLoad(
                Collections.singletonList(new TTNativeExpressAd(context))));
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!PlaceholderAd.isValidCodeId(adSlot.codeId)) {
            PlaceholderAd.post(() -> listener.onError(ERROR_CODE_ID, ERROR_CODE_ID_MESSAGE));
            return;
        }
        PlaceholderAd.post(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }
}
