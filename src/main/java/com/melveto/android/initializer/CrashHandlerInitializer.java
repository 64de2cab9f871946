/*
 * App Startup initializer that calls init on the CrashHandler singleton and returns it. It has no
 * dependencies and is the root of the chain, since every other initializer here lists it as a
 * prerequisite.
 */
package com.melveto.android.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.melveto.android.utils.CrashHandler;

import java.util.Collections;
import java.util.List;

/**
 * @desc 异常处理类初始化
 */

public class CrashHandlerInitializer implements Initializer<CrashHandler> {

    @NonNull
    @Override
    public CrashHandler create(@NonNull Context context) {
        CrashHandler.getInstance().init();
        return CrashHandler.getInstance();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
