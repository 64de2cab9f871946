/*
 * App Startup initializer that brings up third-party services in a fixed sequence: the ThirdPart
 * component, the X5 web kernel, UMeng and then JPush. AppConfig's log flag is passed to UMeng and
 * JPush as their debug switch. The class also serves as the X5 pre-init callback, so the kernel
 * reports its result back here.
 */
package com.melveto.android.initializer;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import cn.jpush.android.api.JPushInterface;

import com.melveto.android.config.AppConfig;
import com.melveto.android.log.Logger;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.utils.UMengUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.Collections;
import java.util.List;

/**
 * @desc 第三方服务初始化
 */
public class ThirdPartInitializer implements Initializer<Boolean>, QbSdk.PreInitCallback {
    private static final String TAG = "ThirdPartInitializer";

    @NonNull
    @Override
    public Boolean create(@NonNull Context context) {
        //第三方组件初始化
        ThirdPart.getInstance().init(context);

        //x5内核初始化
        QbSdk.initX5Environment(context, this);
        //友盟初始化
        UMengUtils.initUMeng(context, AppConfig.getInstance().showLog());

        //极光推送初始化
        JPushInterface.setDebugMode(AppConfig.getInstance().showLog());
        // setDebugMode is called before init, so JPush starts with the debug setting already
        // applied.
        JPushInterface.init(context);

        return true;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(CrashHandlerInitializer.class);
    }

    @Override
    public void onViewInitFinished(boolean b) {
        // The X5 view init result is logged at debug level, which Logger drops unless AppConfig's
        // showLog flag is on.
        Logger.d(TAG, "x5 init success : " + b);
    }

    @Override
    public void onCoreInitFinished() {

    }
}
