/*
 * Shared by the stand-ins for the three ad network SDKs (com.qq.e, com.bytedance.sdk.openadsdk, com.kwad.sdk.api),
 * which no registry here serves; not an SDK class. Their ads are this plain placeholder view, named by its label,
 * and their callbacks are posted to the main looper in the order the real SDKs send them.
 */
package standin;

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

public final class PlaceholderAd {
    /** Splash countdown before it times out. */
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

    /** A code id (posId) must be a positive decimal number. */
    public static boolean isValidCodeId(String codeId) {
        if (codeId == null || !codeId.trim().matches("[0-9]+")) {
            return false;
        }
        return codeId.trim().replace("0", "").length() > 0;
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
        view.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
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
