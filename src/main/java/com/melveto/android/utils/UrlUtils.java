/*
 * URL helpers built on android.net.Uri. They recognise http/https URLs and flag download links by
 * extension. They read hosts, fill {…} placeholders with user and app values, and read or remove
 * query parameters.
 */
package com.melveto.android.utils;

import android.net.Uri;

import com.melveto.android.config.AppConfig;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;

import java.util.Set;

public class UrlUtils {

    private static final String TAG = "UrlUtils";

    /**
     * Literal tokens that replaceUserInfo swaps for values with String.replace.
     */
    public static final String PLACEHOLDER_CHANNEL = "{CHANNEL}";

    public static final String PLACEHOLDER_USER_UUID = "{USER_UUID}";

    public static final String PLACEHOLDER_CUSTOMER_ID = "{USER_CUSTOMER_ID}";

    public static final String PLACEHOLDER_ACCESS_TOKEN = "{USER_ACCESS_TOKEN}";

    public static final String PLACEHOLDER_PHONE = "{USER_PHONE}";

    public static final String PLACEHOLDER_POSITION = "{POSITION}";

    public static final String KEY_PAGE_ID = "{PAGE_ID}";

    public static final String KEY_COUNT_DOWN_SECONDS = "{COUNT_DOWN_SECONDS}";

    private static final String URL_PREFIX_HTTP = "http://";

    private static final String URL_PREFIX_HTTPS = "https://";

    public static boolean isUrl(String url) {
        return !(StringUtils.isNullOrEmpty(url)) && (url.startsWith(URL_PREFIX_HTTP) || url.startsWith(URL_PREFIX_HTTPS));
    }

    public static boolean isDownloadUrl(String url) {
        boolean download = false;
        try {
            if (isUrl(url)) {
                // The extension runs from the last dot to the end, query included. For example,
                // "a.apk?x=1" gives ".apk?x=1", which matches through contains(). The others need
                // an exact match, so "a.pdf?x=1" is not a download. A string without a dot throws
                // here, and the catch returns false.
                String extension = url.substring(url.lastIndexOf("."));
                if (StringUtils.isNullOrEmpty(extension)) {
                    return download;
                }
                if (extension.contains(".apk") ||
                        extension.equals(".doc") || extension.equals(".docx") ||
                        extension.equals(".pdf")) {
                    download = true;
                } else {
                    download = false;
                }
            }
        } catch (Exception e) {}
        return download;
    }

    /**
     * Returns "" only when parsing throws, for example on null. A URI without a host yields null
     * from getHost.
     */
    public static String getHost(String url) {
        String host = "";
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return host;
    }

    /**
     * 添加URL用户信息
     */
    public static String replaceUserInfo(SourcePosition sourcePosition, String url) {
        if (UserManager.getInstance().isLoggedIn()) {
            url = url.replace(PLACEHOLDER_CUSTOMER_ID, String.valueOf(UserManager.getInstance().getCustomerId()));
            if (!StringUtils.isNullOrEmpty(UserManager.getInstance().getAccessToken())) {
                url = url.replace(PLACEHOLDER_ACCESS_TOKEN, UserManager.getInstance().getAccessToken());
            }
            if (UserManager.getInstance().isBindPhone()) {
                url = url.replace(PLACEHOLDER_PHONE, UserManager.getInstance().getPhone());
            }
        }
        url = url.replace(PLACEHOLDER_CHANNEL, AppConfig.getInstance().getChannel());
        url = url.replace(PLACEHOLDER_USER_UUID, UserManager.getInstance().getUUID());
        if (sourcePosition != null) {
            url = url.replace(PLACEHOLDER_POSITION, String.valueOf(sourcePosition.getId()));
        }
        return url;
    }

    public static String getFilenameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * Returns the first value for key, or null when it is absent or parsing fails. Opaque URIs
     * such as mailto: throw on getQueryParameterNames and end in the catch.
     */
    public static String getParamByKey(String url, String key) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryNames = uri.getQueryParameterNames();
            for (String name : queryNames) {
                if (name.equals(key)) {
                    return uri.getQueryParameter(key);
                }
            }
        }catch (Exception e) {
            Logger.e(TAG, e);
        }
        return null;
    }

    /**
     * Rebuilds the query from the remaining names, each re-added once with its first value. If
     * parsing or rebuilding throws, the original url comes back.
     */
    public static String removeParamByKey(String url, String key) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> queryNames = uri.getQueryParameterNames();
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String name : queryNames) {
                if (!name.equals(key)) {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            return builder.build().toString();
        }catch (Exception e) {
            Logger.e(TAG, e);
        }
        return url;
    }
}
