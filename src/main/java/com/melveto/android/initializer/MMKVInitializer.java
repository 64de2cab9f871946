/*
 * App Startup initializer that hands the context to MMKVHelper's static init and then returns the
 * MMKVHelper singleton. Its one dependency is the crash handler initializer, which therefore runs
 * before it.
 */
package com.melveto.android.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.melveto.android.utils.mmkv.MMKVHelper;

import java.util.Collections;
import java.util.List;

/**
 * @desc MMKV 初始化
 */

public class MMKVInitializer implements Initializer<MMKVHelper> {

    @NonNull
    @Override
    public MMKVHelper create(@NonNull Context context) {
        MMKVHelper.init(context);
        return MMKVHelper.getInstance();
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(CrashHandlerInitializer.class);
    }
}
