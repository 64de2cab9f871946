/*
 * Stand-in for Tencent GDT (优量汇) ad SDK, com.qq.e, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code (posId) that is not a
 * positive decimal number fails the load with 4003 (广告位错误).
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import standin.PlaceholderAd;

/**
 * Banner view: loadAD fills it with the placeholder and reports received; exposure once on screen,
 * clicked on a tap.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        if (!PlaceholderAd.isValidCodeId(posId)) {
            PlaceholderAd.post(() -> {
                if (listener != null) {
                    listener.onNoAD(new AdError(4003, "广告位错误"));
                }
            });
            return;
        }
        PlaceholderAd.post(() -> {
            if (listener == null) {
                return;
            }
            removeAllViews();
            View view = PlaceholderAd.create(getContext(), "广告 · 优量汇横幅");
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onADClicked();
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            listener.onADReceive();
            PlaceholderAd.onShown(this, () -> {
                if (listener != null) {
                    listener.onADExposure();
                }
            });
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
