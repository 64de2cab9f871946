// Stand-in for Umeng's MobclickAgent (page and event analytics; see UMConfigure): logs pages and events, uploads nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onPageStart(String page) {
        Log.v(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.v(TAG, "page end " + page);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        Log.v(TAG, eventId + " " + attributes);
    }
}
