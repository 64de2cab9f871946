/*
 * Adds a debug header to outgoing requests when the app config reports a test or dev environment,
 * and passes other requests through as they are.
 */
package com.melveto.android.api.interceptor;

import com.melveto.android.config.AppConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 测试环境添加DebugHeader
 */
public class DebugInterceptor implements Interceptor {

    private static final String DEBUG_HEADER = "NorroRoDebug";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (AppConfig.getInstance().isTest() || AppConfig.getInstance().isDev()) {
            // Requests are immutable, so a rebuilt copy replaces the local; addHeader appends
            // rather than replacing an existing value.
            request = request.newBuilder()
                    .addHeader(DEBUG_HEADER, "1")
                    .build();
        }

        return chain.proceed(request);
    }
}
