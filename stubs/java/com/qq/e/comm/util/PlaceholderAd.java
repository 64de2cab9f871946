/*
 * Stand-in for Tencent GDT (优量汇) ad SDK, com.qq.e, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code (posId) that is not a
 * positive decimal number fails the load with 4003 (广告位错误).
 */
package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in helper (not an SDK class): the placeholder ad view, main-looper posting and code checks.
 */
public final class PlaceholderAd {
    public static final String SPLASH_LABEL = "广告 · 优量汇开屏";
    public static final String BANNER_LABEL = "广告 · 优量汇横幅";
    public static final String REWARD_LABEL = "广告 · 优量汇激励视频";
    /** Splash countdown before dismissed. */
    public static final long SPLASH_MILLIS = 5000;
    /** Reward video play time before reward and close. */
    public static final long VIDEO_MILLIS = 3000;
    /** A loaded ad stays valid this long (elapsedRealtime clock). */
    public static final long VALID_MILLIS = 30 * 60 * 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PlaceholderAd() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** A posId must be a positive decimal number. */
    public static boolean isValidCodeId(String codeId) {
        if (codeId == null || !codeId.trim().matches("[0-9]+")) {
            return false;
        }
        return codeId.trim().replace("0", "").length() > 0;
    }

    public static AdError codeIdError() {
        return new AdError(4003, "广告位错误");
    }

    public static long expireTimestamp() {
        return SystemClock.elapsedRealtime() + VALID_MILLIS;
    }

    public static TextView create(Context context, String label) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextSize(18);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x19, 0x76, 0xD2));
        view.setMinimumHeight(120);
        return view;
    }

    /** Runs once when the view is first attached to a window (on screen). */
    public static void onShown(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Covers the activity's window with a full-screen placeholder. */
    public static View cover(Activity activity, String label) {
        TextView view = create(activity, label);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
