/*
 * Stand-in for the Kuaishou ad SDK (快手联盟), com.kwad.sdk.api, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A scene whose posId is not
 * positive fails the load with 330002 (posId无效); getLoadManager() is null until init.
 */
package com.kwad.sdk.api;

import standin.PlaceholderAd;

import android.app.Activity;
import android.view.View;

/**
 * A loaded reward video. Showing covers the activity with the placeholder: play start at once,
 * then after the play time play end, reward verified and page dismissed. A tap reports clicked.
 * The play config argument (the code passes null) is typed Object here.
 */
public final class KsRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        View view = PlaceholderAd.cover(activity, "广告 · 快手激励视频");
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
            }
        });
        PlaceholderAd.post(() -> {
            if (listener != null) {
                listener.onVideoPlayStart();
            }
        });
        PlaceholderAd.postDelayed(() -> {
            if (listener != null) {
                listener.onVideoPlayEnd();
                listener.onRewardVerify();
            }
            PlaceholderAd.remove(view);
            if (listener != null) {
                listener.onPageDismiss();
            }
        }, PlaceholderAd.VIDEO_MILLIS);
    }
}
