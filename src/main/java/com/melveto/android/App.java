/*
 * Application class that stores itself as a static singleton in onCreate and pre-initializes the
 * Umeng SDK with an app key and a channel. Callers run initWebView separately with a context. Any
 * process whose name differs from the literal gets a WebView data directory suffix, set for both
 * the system WebView and the Tencent SDK WebView.
 */
package com.melveto.android;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.melveto.android.log.Logger;
import com.melveto.android.utils.StringUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class App extends Application {
    private static final String TAG = "App";
    /**
     * Assigned in onCreate, so getInstance returns null if it is called before then.
     */
    private static App mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        final String umengAppKey = com.melveto.android.utils.UMengUtils.getUmengAppKey();
        final String channel = com.melveto.android.utils.AppUtils.getChannel(this);
        UMConfigure.preInit(this, umengAppKey, channel);
    }

    public static App getInstance() {
        return mInstance;
    }

    public void initWebView(Context context) {
        Logger.d(TAG, "init WebView.");
        String processName = QbSdk.getCurrentProcessName(context);
        Logger.d(TAG, "current process name: " + processName);
        if (StringUtils.isNullOrEmpty(processName)) {
            // With a random UUID, a process whose name cannot be read still differs from the
            // literal and gets its own suffix.
            processName = UUID.randomUUID().toString();
        }
        if (!"com.ralrotec.android".equals(processName)) {
            Logger.d(TAG, "current process name not equals, set WebView data dir suffix.");
            WebView.setDataDirectorySuffix(processName);
            com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(processName);
        }
    }
}
