/*
 * Reads device details: model, brand and API level; IMEI and IMSI when READ_PHONE_STATE is
 * granted; and the Wi-Fi MAC address, using a method chosen by API level. Failures are logged and
 * replaced with fallbacks. The phone ids fall back to "", and the MAC falls back to the
 * "02:00:00:00:00:00" placeholder, or to null or "" in a few paths. getVersionCode returns a fixed
 * number rather than reading the installed package.
 */
package com.melveto.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.melveto.android.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    public static int getAndroidAPI() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getIMEI(Context context) {
        String imei = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The permission is checked before the call, and the catch also covers any
        // SecurityException thrown by the platform call itself.
        if (tm != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        return imei;
    }

    public static String getIMSI(Context context) {
        String imsi = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
        }
        return imsi;
    }

    public static String getMacAddress(Context context) {
        String mac;
        // Below API 23 the MAC comes from WifiManager, API 23 reads the sysfs file, and 24 and up
        // walk the network interfaces. For example, a device on API 23 goes to getMacFromFile.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            mac = getMacFromFile();
        } else {
            mac = getMacFromHardware();
        }
        return mac;
    }

    private static String getMacDefault(Context context) {
        // The placeholder is returned when context or WifiManager is missing, but missing
        // connection info returns null.
        String mac = "02:00:00:00:00:00";
        if (context == null) {
            return mac;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!StringUtils.isNullOrEmpty(mac)) {
            // A non-empty address is upper-cased, so hex letters come back as capitals.
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    private static String getMacFromFile() {
        String mac = "02:00:00:00:00:00";
        // Only the first line of the wlan0 address file is read. An empty file makes readLine
        // return null, and try-with-resources closes the reader in every case.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
            mac = bufferedReader.readLine();
        } catch (IOException e) {
            Logger.e(TAG, e);
        }
        return mac;
    }

    private static String getMacFromHardware() {
        String mac = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 (case-insensitive) counts, and the first match
                // returns.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address gives "", not the placeholder.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon; a negative byte
                    // such as -1 prints as "FF".
                    res1.append(String.format("%02X:", b));
                }

                // The trailing colon is dropped, so six bytes give 17 characters.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        // The placeholder is reached only when no wlan0 interface exists or an exception was
        // caught.
        return mac;
    }

    public static int getVersionCode() {
        return 366;
    }
}
