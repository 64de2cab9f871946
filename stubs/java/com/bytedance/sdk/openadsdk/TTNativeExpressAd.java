/*
 * Stand-in for ByteDance Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code id that is not a positive
 * decimal number fails the load with 40006 (广告位ID不合法).
 */
package com.bytedance.sdk.openadsdk;

import standin.PlaceholderAd;

import android.content.Context;
import android.view.View;

/**
 * A loaded express (banner) ad: render() reports render success, the view reports shown once on
 * screen and clicked on a tap.
 */
public final class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = PlaceholderAd.create(context, "广告 · 穿山甲横幅");
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
        });
        PlaceholderAd.onShown(view, () -> {
            if (listener != null) {
                listener.onAdShow(view, 0);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        PlaceholderAd.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(view, view.getWidth(), view.getHeight());
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
        PlaceholderAd.remove(view);
    }
}
