/*
 * Checks whether a given package is installed on the device, and reads the build channel that the
 * Walle library stored in the APK.
 */
package com.melveto.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.android.walle.WalleChannelReader;
import com.melveto.android.log.Logger;

public class AppUtils {

    private static final String TAG = "AppUtils";

    private static final String PKG_NAME_PINDUODUO = "com.xunmeng.pinduoduo";

    private static boolean checkPkgExist(Context context, String pkgName) {
        // An empty name returns false without asking the package manager.
        if (StringUtils.isNullOrEmpty(pkgName)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return !(packageInfo == null);
    }

    public static boolean checkPingDuoDuoExist(Context context) {
        return checkPkgExist(context, PKG_NAME_PINDUODUO);
    }

    public static String getChannel(Context context) {
        return WalleChannelReader.getChannel(context);
    }
}
