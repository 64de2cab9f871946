/*
 * Sets three version headers on a rebuilt copy of every outgoing request and passes that copy down
 * the OkHttp chain. The version code comes from DeviceUtils, the name is a constant in this class
 * and the hotfix number comes from AppConfig.
 */
package com.melveto.android.api.interceptor;

import com.melveto.android.config.AppConfig;
import com.melveto.android.utils.DeviceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上 App 版本号、版本名和热修复版本
 */
public class VersionInterceptor implements Interceptor {

    private static final String HEADER_VERSION_CODE = "App-Version-Code";
    private static final String HEADER_VERSION_NAME = "App-Version-Name";
    private static final String HEADER_HOTFIX_VERSION = "App-Hotfix-Version";

    private static final String VERSION_NAME = "3.6.6";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already set under the same name instead of adding a second
        // one.
        Request request = chain.request().newBuilder()
                .header(HEADER_VERSION_CODE, String.valueOf(DeviceUtils.getVersionCode()))
                .header(HEADER_VERSION_NAME, VERSION_NAME)
                .header(HEADER_HOTFIX_VERSION, String.valueOf(AppConfig.HOTFIX_VERSION))
                .build();
        return chain.proceed(request);
    }
}
