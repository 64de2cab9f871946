/*
 * Chooses the server base URLs for the API and the H5 pages. A non-empty app.server.url system
 * property overrides both; otherwise AppConfig's test and dev flags choose between fixed
 * addresses. The spread URL ignores the property. Each getter reads the property and the config
 * again on every call.
 */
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
    /**
     * Java system property that points the API and H5 base at another server (e.g. http://127.0.0.1:8080/).
     */
    private static final String SERVER_URL_PROPERTY = "app.server.url";
    private ServerAddress(){}

    private static class SingletonHolder {
        private static final ServerAddress INSTANCE = new ServerAddress();
    }
    public static ServerAddress getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public String getBaseUrl() {
        // Retrofit rejects a base URL that does not end in a slash, so the property value needs a
        // trailing slash.
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (serverUrl != null && !serverUrl.isEmpty()) {
            return serverUrl;
        }
        // Test is checked before dev, so if both flags are set the test URL wins.
        if (AppConfig.getInstance().isTest()) {
            return BASE_URL_TEST;
        } else if(AppConfig.getInstance().isDev()) {
            return BASE_URL_DEV;
        }else {
            return BASE_URL;
        }
    }

    public String getBaseH5Url() {
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (serverUrl != null && !serverUrl.isEmpty()) {
            // The suffix is appended as is, so a value ending in /api/ yields a path ending in
            // /api/h5/; without a trailing slash the two segments run together.
            return serverUrl + "h5/";
        }
        // Dev shares the test H5 address; only the API base has a separate dev server.
        if (AppConfig.getInstance().isTest() || AppConfig.getInstance().isDev()) {
            return BASE_H5_URL_TEST;
        } else {
            return BASE_H5_URL;
        }
    }


    public String getBaseH5SpreadUrl() {
        if (AppConfig.getInstance().isTest() || AppConfig.getInstance().isDev()) {
            return BASE_H5_SPREAD_TEST;
        } else {
            return BASE_H5_SPREAD_URL;
        }
    }

}
