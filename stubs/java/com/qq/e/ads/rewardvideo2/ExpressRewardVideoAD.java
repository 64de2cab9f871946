/*
 * Stand-in for Tencent GDT (优量汇) ad SDK, com.qq.e, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code (posId) that is not a
 * positive decimal number fails the load with 4003 (广告位错误).
 */
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import standin.PlaceholderAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Express (template) reward video. loadAD reports loaded and cached; showAD covers the activity:
 * show and expose at once, then after the play time video complete, reward and close. A tap
 * reports clicked.
 */
public class ExpressRewardVideoAD {
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private long expireTimestamp;
    private boolean shown;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        if (!PlaceholderAd.isValidCodeId(posId)) {
            PlaceholderAd.post(() -> listener.onError(new AdError(4003, "广告位错误")));
            return;
        }
        PlaceholderAd.post(() -> {
            expireTimestamp = PlaceholderAd.expireTimestamp();
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD(Activity activity) {
        shown = true;
        View view = PlaceholderAd.cover(activity, "广告 · 优量汇激励视频");
        view.setOnClickListener(v -> listener.onClick());
        PlaceholderAd.post(() -> {
            listener.onShow();
            listener.onExpose();
        });
        PlaceholderAd.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> map = new HashMap<>();
            map.put("transId", posId + "-" + expireTimestamp);
            listener.onReward(map);
            PlaceholderAd.remove(view);
            listener.onClose();
        }, PlaceholderAd.VIDEO_MILLIS);
    }
}
