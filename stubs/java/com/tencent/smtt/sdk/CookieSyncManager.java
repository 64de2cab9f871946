// Stand-in for the Tencent X5 SDK cookie sync (com.tencent.smtt.sdk.CookieSyncManager), as X5 runs without its core:
// sync() flushes the system CookieManager.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.CookieManager;

public class CookieSyncManager {
    private static CookieSyncManager sInstance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CookieSyncManager();
        }
        return sInstance;
    }

    public static synchronized CookieSyncManager getInstance() {
        return sInstance;
    }

    public void sync() {
        CookieManager.getInstance().flush();
    }
}
