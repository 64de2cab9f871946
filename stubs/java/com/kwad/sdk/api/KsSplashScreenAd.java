/*
 * Stand-in for the Kuaishou ad SDK (快手联盟), com.kwad.sdk.api, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A scene whose posId is not
 * positive fails the load with 330002 (posId无效); getLoadManager() is null until init.
 */
package com.kwad.sdk.api;

import standin.PlaceholderAd;

import android.content.Context;
import android.view.View;

/**
 * A loaded splash ad. Its view reports show start once on screen and show end after the countdown;
 * a tap reports clicked.
 */
public final class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    KsSplashScreenAd() {
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = PlaceholderAd.create(context, "广告 · 快手开屏");
        view.setOnClickListener(v -> listener.onAdClicked());
        PlaceholderAd.onShown(view, () -> {
            listener.onAdShowStart();
            PlaceholderAd.postDelayed(listener::onAdShowEnd, PlaceholderAd.SPLASH_MILLIS);
        });
        return view;
    }
}
