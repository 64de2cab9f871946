package com.melveto.android.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import java.util.Arrays;
import java.util.List;

/**
 * @desc 广告初始化
 */

public class AdInitializer implements Initializer<Boolean> {
    private static String TAG = AdInitializer.class.getSimpleName();

    /**
     * Does no setup of its own. Because of its dependencies, by the time it runs the crash
     * handler, MMKV and AppConfig are ready.
     */
    @Override
    public Boolean create(@NonNull Context context) {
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
