/*
 * Builds, once per process, the Retrofit client that turns SuperCardApi method calls into HTTP
 * requests. The private constructor sets up OkHttp with 15-second timeouts, body-level logging and
 * three more interceptors. It takes the base URL from ServerAddress and adds RxJava3 and Gson
 * support before creating the proxy. getInstance returns the one instance through a holder class,
 * so construction waits until the first call.
 */
package com.melveto.android.api;

import com.melveto.android.api.interceptor.DebugInterceptor;
import com.melveto.android.api.interceptor.RefreshTokenInterceptor;
import com.melveto.android.api.interceptor.VersionInterceptor;
import com.melveto.android.log.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {
    private static final String TAG = "ApiHelper";

    private static final int DEFAULT_WRITE_TIMEOUT = 15;
    private static final int DEFAULT_CONNECT_TIMEOUT = 15;
    private static final int DEFAULT_READ_TIMEOUT = 15;

    private SuperCardApi mSuperCardApi;

    private ApiHelper() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> {
            Logger.d(TAG, message);
        });
        // BODY logs the headers and full bodies of every request and response through Logger.d.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Application interceptors run in the order they are added, so the logger sees each
        // request before the version, debug and token interceptors act on it.
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .addInterceptor(new VersionInterceptor())
                .addInterceptor(new DebugInterceptor())
                .addInterceptor(new RefreshTokenInterceptor())
                .retryOnConnectionFailure(true);

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpBuilder.build())
                .baseUrl(ServerAddress.getInstance().getBaseUrl())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mSuperCardApi = retrofit.create(SuperCardApi.class);
    }

    private static class SingletonHolder {
        /**
         * The JVM initializes the holder class only on first access to INSTANCE, and only once.
         */
        private static final ApiHelper INSTANCE = new ApiHelper();
    }

    public static ApiHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public SuperCardApi getSuperCardApi() {
        return mSuperCardApi;
    }
}
