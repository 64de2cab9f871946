/*
 * Stub application that the Sophix hot-fix library starts with; the annotated nested class names
 * App as the real application. In attachBaseContext, multidex is installed first and Sophix is
 * initialized after it, so classes in secondary dex files can load during patch setup. Sophix is
 * configured with an app version, secret metadata and a status callback.
 */
package com.melveto.android;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;

public class SophixStubApplication extends SophixApplication {
    private final static String TAG = "SuperCard";

    // SophixEntry 指定真正的 Application。
    @SophixEntry(App.class)
    static class RealApplicationStub {}

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // 安装多dex
        MultiDex.install(this);
        // Must follow super.attachBaseContext, because Sophix receives this application as its
        // context.
        initSophix();
    }

    private static final String SOPHIX_APP_ID = "YOUR_SOPHIX_APP_ID";
    private static final String SOPHIX_APP_SECRET = "YOUR_SOPHIX_APP_SECRET";
    public static final String SOPHIX_RSA_SECRET = "YOUR_SOPHIX_RSA_SECRET";

    /**
     * 阿里云热修复初始化
     */
    private void initSophix() {
        // This version is passed to setAppVersion, and debug mode is off.
        String appVersion = "3.6.6";
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(SOPHIX_APP_ID, SOPHIX_APP_SECRET, SOPHIX_RSA_SECRET)
                .setEnableDebug(false)
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) -> Log.d(TAG, "SophixStubApplication: mode: "
                        + mode
                        + " code: "
                        + code
                        + " info: "
                        + info
                        + " handlePatchVersion: "
                        + handlePatchVersion))
                .initialize();
    }
}
