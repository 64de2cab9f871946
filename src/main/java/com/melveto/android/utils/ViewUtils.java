package com.melveto.android.utils;

import java.util.concurrent.TimeUnit;

public class ViewUtils {

    private static long LAST_CLICK_TIME;

    private static final long DEFAULT_CLICK_INTERVAL = TimeUnit.SECONDS.toMillis(1);

    /**
     * One interval shared by all callers. The window starts at the last accepted click, so
     * rejected taps do not extend it.
     */
    public static boolean isFastClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL);
    }

    /**
     * Examine the difference between two click time, return true if smaller than the param detail.
     *
     * @param detailMillis should converted from seconds, like {@link TimeUnit#toMillis}
     * @return true in this case that last click and this click is fast or too fast to let it performed.
     */
    public static boolean isFastClick(long detailMillis) {
        boolean flag = false;
        // Uses ServerTimer, so a new server delta shifts the window.
        long nowClickTime = ServerTimer.getInstance().getServerTime();
        if (LAST_CLICK_TIME + detailMillis > nowClickTime) {
            flag = true;
        } else {
            LAST_CLICK_TIME = nowClickTime;
        }
        return flag;
    }
}
