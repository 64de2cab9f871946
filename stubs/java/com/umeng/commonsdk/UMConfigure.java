// Stand-in for Umeng's UMConfigure (analytics set-up). The served SDK's bytecode doesn't pass the JVM's verifier,
// so this replaces it under Robolectric: it keeps the key and channel it is given and sends nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    private static boolean sLogEnabled;
    static String sAppKey;
    static String sChannel;

    public static void preInit(Context context, String appKey, String channel) {
        sAppKey = appKey;
        sChannel = channel;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        preInit(context, appKey, channel);
        if (sLogEnabled) Log.d(TAG, "init " + appKey + " channel " + channel);
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }
}
