/*
 * Holds process-wide SDK settings and builds, once, the terminal description sent with requests.
 * init stores the app credentials and can switch on the test environment or logging through a
 * comma-separated flag file in the SDK storage directory. It then collects the OS API level, the
 * app version code, brand, model, network class and a stored random UID into a TerminalInfo, and
 * copies those values into a GameConfig that EventLogger sends as its device profile. The
 * initialized flag makes every later init call return at once, so the first call's values stay.
 */
package com.norroro.iadsdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.norroro.iadsdk.ad.platform.SdkUtils;
import com.norroro.iadsdk.network.entity.GameConfig;
import com.norroro.iadsdk.network.entity.TerminalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class GlobalConfig {

    public static GlobalConfig instance;

    /**
     * Creates the instance lazily on first call, with no locking.
     */
    public static GlobalConfig getInstance() {
        if (instance == null) {
            instance = new GlobalConfig();
        }
        return instance;
    }

    /**
     * Set only as init's last step; while it is true, init returns before doing anything.
     */
    public boolean initialized = false;

    /*
     *  统计上报环境区分   true：测试环境  false：正式环境
     */
    public boolean test = false;
    /*
     * log打印开关   true：打印log  false：不打印log
     */
    public boolean showLog = false;

    public String appId;    //appId
    public String signKey;  //signKey

    public String extendData;      //游戏链接扩展字段

    //终端信息
    public TerminalInfo terminalInfo;
    //上报用设备信息
    public GameConfig deviceProfile;

    /**
     * The flag file can only set test and showLog to true, so it never turns off a value set here.
     */
    public void setTest(boolean test) {
        this.test = test;
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    /**
     * Runs at most once per process. The flag file is read before the terminal data is built, so a
     * "l" flag already affects logging during the rest of init.
     */
    public void init(Context context, String key, String appId, String signKey, String channel) {
        if (initialized) {
            return;
        }
        this.appId = appId;
        this.signKey = signKey;

        // 根据特定文件 判断环境 及 log打印
        try {
            // The flag file is named hjdebug.txt and sits in the directory returned by
            // SdkUtils.getStorageDir.
            String path = SdkUtils.getStorageDir(context) + File.separator + "hjdebug.txt";
            if (SdkUtils.isFileOrDirectory(path, false)) {
                byte[] bytes = SdkUtils.readFileBytes(path);
                if (bytes != null) {
                    String content = new String(bytes);
                    if (!SdkUtils.isNullOrEmpty(content)) {
                        // Lowercasing makes flags case-insensitive. For example, "T,L" becomes
                        // "t,l", which sets both test and showLog. Tokens must match exactly, so
                        // in "d, l" the token " l" matches nothing.
                        content = content.toLowerCase();
                        // 逐个匹配参数值
                        try {
                            String[] strings = content.split(",");
                            for (String flag : strings) {
                                switch (flag) {
                                    case "d":  // 测试环境 域名
                                    case "t":  // 测试环境 域名
                                        test = true;
                                        break;
                                    case "l":  // 打印 log
                                        showLog = true;
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            Log.e(GlobalConfig.class.getSimpleName(), "can not read debug file", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkUtils.logError(GlobalConfig.class.getSimpleName(), null, e);
        }
        //终端信息
        TerminalInfo info = new TerminalInfo();
        info.appId = appId;
        info.channel = channel;
        // systemType holds the OS API level, while systemVersion (below) holds the host app's
        // versionCode, not an OS version.
        info.systemType = Build.VERSION.SDK_INT;
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            SdkUtils.logError("TerminalUtils", null, e);
            // If the package lookup fails, versionCode is reported as 0.
            versionCode = 0;
        }
        info.systemVersion = versionCode;
        info.manufacturer = Build.BRAND;
        info.model = Build.MODEL;
        // The SDK's own version is fixed at 116 and is sent as the third device-profile tag.
        info.sdkVersion = 116;
        // 网络类型: 0 无网络, 1 未知, 2 2G, 3 3G, 4 4G, 5 WIFI
        int connectType = 2;
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name; with no manager or no usable
        // active network the type is 0.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                // Type 1 is ConnectivityManager.TYPE_WIFI; a connected or connecting Wi-Fi network
                // gives 5 without looking at cellular.
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
                NetworkInfo.State state;
                if (wifiInfo != null && (state = wifiInfo.getState()) != null
                        && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                    connectType = 5;
                } else {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    if (telephonyManager != null) {
                        // 0 is PackageManager.PERMISSION_GRANTED; without the phone-state
                        // permission the cellular class is reported as 1 (unknown).
                        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                            int networkType = telephonyManager.getNetworkType();
                            // The cases are TelephonyManager network-type constants. GPRS, EDGE,
                            // CDMA, 1xRTT and iDEN keep the starting value 2. The EVDO, UMTS and
                            // HSPA family gives 3. LTE (13), and 19 and 20, give 4. Any other
                            // value gives 1.
                            if (networkType != 19 && networkType != 20) {
                                switch (networkType) {
                                    case 1:
                                    case 2:
                                    case 4:
                                    case 7:
                                    case 11:
                                        break;
                                    case 3:
                                    case 5:
                                    case 6:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 12:
                                    case 14:
                                    case 15:
                                        connectType = 3;
                                        break;
                                    case 13:
                                        connectType = 4;
                                        break;
                                    default:
                                        connectType = 1;
                                        break;
                                }
                            } else {
                                connectType = 4;
                            }
                        } else {
                            connectType = 1;
                        }
                    } else {
                        // A missing telephony service counts as no network, not unknown.
                        connectType = 0;
                    }
                }
            } else {
                connectType = 0;
            }
        } else {
            connectType = 0;
        }
        info.connected = connectType;
        //设备唯一ID获取
        String uid = SdkUtils.getSpString(context, "UID", null);
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
        }
        SdkUtils.commitEditor(
                context.getSharedPreferences("com.norroro.iadsdk", Context.MODE_PRIVATE)
                        .edit()
                        .putString("UID", uid), true);
        //设置终端Uid
        info.uid = uid;
        terminalInfo = info;
        // Copies terminal fields into the upload profile: gameId holds appId, gameName holds
        // channel, and tags hold [API level, versionCode, 116], for example [30, 12, 116]. icon
        // holds the brand, url the model, status the network class, and version the UID.
        GameConfig deviceExpReport = new GameConfig();
        deviceExpReport.gameId = info.appId;
        deviceExpReport.gameName = info.channel;
        ArrayList<Integer> tags = new ArrayList<>();
        tags.add(Integer.valueOf(info.systemType));
        tags.add(Integer.valueOf(info.systemVersion));
        tags.add(Integer.valueOf(info.sdkVersion));
        deviceExpReport.tags = tags;
        deviceExpReport.icon = info.manufacturer;
        deviceExpReport.url = info.model;
        deviceExpReport.status = info.connected;
        deviceExpReport.version = info.getUid();
        deviceProfile = deviceExpReport;
        initialized = true;
    }
}
