/*
 * Stand-in for Tencent GDT (优量汇) ad SDK, com.qq.e, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code (posId) that is not a
 * positive decimal number fails the load with 4003 (广告位错误).
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdError;
import standin.PlaceholderAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Classic reward video. loadAD reports loaded and cached; showAD covers the activity it was created
 * with (when that context is an Activity): show and expose at once, then after the play time video
 * complete, reward and close. A tap reports clicked.
 */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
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
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        View view = context instanceof Activity
                ? PlaceholderAd.cover((Activity) context, "广告 · 优量汇激励视频") : null;
        if (view != null) {
            view.setOnClickListener(v -> listener.onADClick());
        }
        PlaceholderAd.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        });
        PlaceholderAd.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> map = new HashMap<>();
            map.put("transId", posId + "-" + expireTimestamp);
            listener.onReward(map);
            PlaceholderAd.remove(view);
            listener.onADClose();
        }, PlaceholderAd.VIDEO_MILLIS);
    }
}
