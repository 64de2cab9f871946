/*
 * Starts UMeng analytics with the app channel and phone device type, turns on automatic page
 * collection and reports navigation clicks as events.
 */
package com.melveto.android.utils;

import android.content.Context;

import com.melveto.android.config.AppConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class UMengUtils {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void initUMeng(Context context, boolean isDebug) {
        UMConfigure.setLogEnabled(isDebug);//开启调试
        // The channel comes from AppConfig. The last argument is the push secret, and none is
        // given.
        UMConfigure.init(
                context,
                UMENG_APP_KEY,
                AppConfig.getInstance().getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                null);
        // AUTO mode records activity page views without manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void sendNavigationEvent(Context context, int index) {
        Map<String, Object> map = new HashMap<>();
        // The tab index travels as attribute "index" of event "click_navigation".
        map.put("index", index);
        MobclickAgent.onEventObject(context, "click_navigation", map);
    }

    public static String getUmengAppKey() {
        return UMENG_APP_KEY;
    }
}
