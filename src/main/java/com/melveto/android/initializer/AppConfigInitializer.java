/*
 * App Startup initializer that runs AppConfig's init with the context and returns the AppConfig
 * singleton. It lists the crash handler initializer as its only dependency, so App Startup creates
 * that one first.
 */
package com.melveto.android.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.melveto.android.config.AppConfig;

import java.util.Collections;
import java.util.List;

/**
 * @desc 全局配置初始化
 */
public class AppConfigInitializer implements Initializer<AppConfig> {
    @NonNull
    @Override
    public AppConfig create(@NonNull Context context) {
        AppConfig.getInstance().init(context);
        return AppConfig.getInstance();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(CrashHandlerInitializer.class);
    }
}
