package com.melveto.android.api;

import com.melveto.android.config.AppConfig;

/**
 * @description 后台服务器地址
 */
public class ServerAddress {
    private static final String BASE_URL = "https://api.service.example/";
    private static final String BASE_URL_TEST = "https://api.test.service.example/";
    private static final String BASE_URL_DEV = "http://192.168.1.162/";
    private static final String BASE_H5_URL = "https://cdn.h5.service.example/";
    private static final String BASE_H5_URL_TEST = "https://h5.test.service.example/jxsh/";
    private static final String BASE_H5_SPREAD_URL = "https://h5.spread.example/p/11/783/?";
    private static final String BASE_H5_SPREAD_TEST = "https://jump.test.spread.example/p/11/808/?";
    private ServerAddress(){}

    private static class SingletonHolder {
        private static final ServerAddress INSTANCE = new ServerAddress();
    }
    public static ServerAddress getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * AppConfig is read on every call and never cached. Test is checked before dev, so when both
     * flags are set the test API wins.
     */
    public String getBaseUrl() {
        if (AppConfig.getInstance().isTest()) {
            return BASE_URL_TEST;
        } else if(AppConfig.getInstance().isDev()) {
            return BASE_URL_DEV;
        }else {
            return BASE_URL;
        }
    }

    /**
     * Test and dev share one H5 base. That base carries an extra path segment, so relative H5
     * paths resolve under it.
     */
    public String getBaseH5Url() {
        if (AppConfig.getInstance().isTest() || AppConfig.getInstance().isDev()) {
            return BASE_H5_URL_TEST;
        } else {
            return BASE_H5_URL;
        }
    }


    /**
     * Both spread URLs end in "?", so callers append the query string directly, without another
     * separator.
     */
    public String getBaseH5SpreadUrl() {
        if (AppConfig.getInstance().isTest() || AppConfig.getInstance().isDev()) {
            return BASE_H5_SPREAD_TEST;
        } else {
            return BASE_H5_SPREAD_URL;
        }
    }

}
