/*
 * Stand-in for ByteDance Pangle (穿山甲) ad SDK, com.bytedance.sdk.openadsdk, which no registry here serves.
 * Only the members the ad SDK (com.norroro.iadsdk) calls. Ads are a plain placeholder view; callbacks
 * are posted to the main looper in the order the real SDK sends them. A code id that is not a positive
 * decimal number fails the load with 40006 (广告位ID不合法).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
