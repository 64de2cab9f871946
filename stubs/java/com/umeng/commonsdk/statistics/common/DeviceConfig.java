// Stand-in for Umeng's DeviceConfig (see UMConfigure): the package name of the running app.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;

public class DeviceConfig {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
