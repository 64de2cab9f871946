// Stand-in for the JPush client entry point (cn.jpush.android.api.JPushInterface).
// It registers nothing: no push arrives by itself.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean sDebugMode;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
    }
}
