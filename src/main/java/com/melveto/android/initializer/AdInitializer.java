package com.melveto.android.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.norroro.iadsdk.JrIadSdk;

import java.util.Arrays;
import java.util.List;

/**
 * @desc 广告初始化
 */

public class AdInitializer implements Initializer<Boolean> {
    private static String TAG = AdInitializer.class.getSimpleName();

    // 广告 SDK 参数，由广告平台分配
    public static final String IAD_KEY = "YOUR_IAD_KEY";
    public static final String IAD_APP_ID = "YOUR_IAD_APP_ID";
    public static final String IAD_SIGN_KEY = "YOUR_IAD_SIGN_KEY";
    public static final String IAD_CHANNEL = "official";

    /**
     * Initialises the ad SDK, which also starts JrAdManager. Because of its dependencies, by the
     * time it runs the crash handler, MMKV and AppConfig are ready.
     */
    @Override
    public Boolean create(@NonNull Context context) {
        JrIadSdk.getInstance().init(context, IAD_KEY, IAD_APP_ID, IAD_SIGN_KEY, IAD_CHANNEL, null);
        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // androidx.startup creates every listed initializer before this one, in dependency order.
        return Arrays.asList(
                CrashHandlerInitializer.class,
                MMKVInitializer.class,
                AppConfigInitializer.class);
    }
}
