/*
 * Two helpers: one reads a string meta-data entry from this app's manifest, the other opens the
 * dialer with a number filled in. Both log any exception and swallow it.
 */
package com.melveto.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melveto.android.log.Logger;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

public class AndroidUtils {

    private static final String TAG = "AndroidUtils";

    public static String getMetaData(Context context, String key) {
        try {
            // The package name comes from the Umeng DeviceConfig helper. A missing key gives null
            // from Bundle.getString, while a missing meta-data bundle throws, which is caught, so
            // the method returns "".
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(DeviceConfig.getPackageName(context), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString(key);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        return "";
    }

    public static void attemptToDial(Context context, String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            // NEW_TASK lets a non-Activity context start the dialer. ACTION_DIAL only fills in the
            // number and does not place the call.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }
}
