/*
 * Stand-in for Tencent GDT (优量汇) ad SDK, com.qq.e, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code (posId) that is not a
 * positive decimal number fails the load with 4003 (广告位错误).
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;
import standin.PlaceholderAd;

/**
 * Splash ad: fetchAdOnly loads, showAd puts the placeholder into the container; once on screen it
 * reports present and exposure, ticks each second and is dismissed after the countdown.
 */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        if (!PlaceholderAd.isValidCodeId(posId)) {
            PlaceholderAd.post(() -> listener.onNoAD(new AdError(4003, "广告位错误")));
            return;
        }
        PlaceholderAd.post(() -> listener.onADLoaded(PlaceholderAd.expireTimestamp()));
    }

    public void showAd(ViewGroup container) {
        View view = PlaceholderAd.create(context, "广告 · 优量汇开屏");
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PlaceholderAd.onShown(view, () -> {
            listener.onADPresent();
            listener.onADExposure();
            for (long left = PlaceholderAd.SPLASH_MILLIS; left > 0; left -= 1000) {
                long millisUntilFinished = left;
                PlaceholderAd.postDelayed(() -> listener.onADTick(millisUntilFinished),
                        PlaceholderAd.SPLASH_MILLIS - left);
            }
            PlaceholderAd.postDelayed(listener::onADDismissed, PlaceholderAd.SPLASH_MILLIS);
        });
    }
}
