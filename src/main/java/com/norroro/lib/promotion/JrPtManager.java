/*
 * Builds one terminal profile per process: package, channel, a persisted random UID, app version,
 * device, network, UA, Android ID, MAC, and IMEI/IMSI when phone-state permission is granted. It
 * posts that profile as JSON to the init or active endpoint. init stores the test/log flags and
 * builds the profile, then waits for an OAID from the MDID SDK or its timer. That OAID callback
 * adds device-environment data on a worker thread before the init post. The profile lives in
 * GlobalConfig.terminalInfo and is shared by all three public entry points, so an active report
 * sent before init's OAID callback carries no OAID or environment data. Each post answers the
 * listener with a code/message JSON object, whether the request succeeded or failed.
 */
package com.norroro.lib.promotion;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.meituan.android.walle.WalleChannelReader;
import com.norroro.lib.promotion.emulator.ExecResult;
import com.norroro.lib.promotion.emulator.PromotionUtils;
import com.norroro.lib.promotion.emulator.RootChecker;
import com.norroro.lib.promotion.network.CodeMessage;
import com.norroro.lib.promotion.network.DeviceInfo;
import com.norroro.lib.promotion.network.TerminalInfo;
import com.norroro.lib.promotion.network.http.HttpCallback;
import com.norroro.lib.promotion.oaid.OAIdHelper;
import com.norroro.lib.promotion.oaid.StartDelayTimer;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Promotion SDK 入口: 初始化上报、激活/日活上报、终端信息
 */
public class JrPtManager {

    /**
     * 初始化上报
     */
    private static final String API_INIT = "/promotion/init";
    /**
     * 激活/日活上报
     */
    private static final String API_ACTIVE = "/promotion/active";

    /**
     * SDK版本号
     */
    private static final int SDK_VERSION = 1;

    private static final String TAG = "JrPtManager";

    /**
     * The holder class is initialised on the first getInstance call, and JVM class loading makes
     * that one-time creation thread-safe without locks.
     */
    public static JrPtManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final JrPtManager INSTANCE = new JrPtManager();
    }

    private JrPtManager() {
    }

    /**
     * 初始化: 采集终端信息与 OAID(5 秒超时), 采集设备环境信息后上报, 结果在主线程回调
     *
     * @param context    context, 需在主线程调用(超时计时器使用当前线程的 Looper)
     * @param isTest     是否测试环境
     * @param logEnabled 是否打印 log
     * @param listener   回调 {"code":int,"message":String}
     */
    public void init(Context context, boolean isTest, boolean logEnabled, final JrPtListener listener) {
        // These writes overwrite the flags of any earlier init on the shared GlobalConfig.
        GlobalConfig.getInstance().isTest = isTest;
        GlobalConfig.getInstance().logEnabled = logEnabled;
        // Returns the cached profile if an earlier call built one, so the OAID and environment
        // data below land on that shared object.
        final TerminalInfo terminalInfo = buildTerminalInfo(context);

        OAIdHelper helper = new OAIdHelper(new OAIdResultHandler() {
            @Override
            public void onSuccess(String oaid) {
                PromotionUtils.log(Log.DEBUG, TAG, "oaid:" + oaid);
                // An unsupported or timed-out lookup delivers "", so the profile then carries an
                // empty OAID rather than none.
                terminalInfo.setOaId(oaid);
                // 设备环境检测会读文件、执行 shell 命令, 放在子线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        terminalInfo.setEnvironmentInfo(buildDeviceInfo());
                        // post reads GlobalConfig.terminalInfo, which is the same object filled in
                        // above, so the environment data must be set before this call.
                        post(API_INIT, listener);
                    }
                }).start();
            }
        });
        // 计时器先于 InitSdk 启动, SDK 同步回调时 OnSupport 可取消它
        helper.timer = new StartDelayTimer(helper, helper.timeoutMillis, helper.intervalMillis);
        helper.timer.start();
        // 不支持时 OnSupport 回调 "", SDK 不回调时由超时计时器回调 ""
        int code = MdidSdkHelper.InitSdk(context.getApplicationContext(), true, helper);
        // The return code is only logged; the result reaches this class through the helper's
        // callbacks.
        PromotionUtils.log(Log.DEBUG, TAG, "MdidSdkHelper.InitSdk:" + code);
    }

    /**
     * 激活/日活上报, 结果在主线程回调
     *
     * @param activity activity
     * @param listener 回调 {"code":int,"message":String}
     */
    public void onActiveOrLive(Activity activity, JrPtListener listener) {
        // Builds the profile only if no earlier call did. The returned value is not needed because
        // post reads the stored one.
        buildTerminalInfo(activity);
        post(API_ACTIVE, listener);
    }

    /**
     * 同步回调终端信息, 未初始化时先采集
     *
     * @param context  context
     * @param listener 回调 PromotionUtils.terminalInfoToJson 的结果
     */
    public void getTerminalInfo(Context context, JrPtListener listener) {
        // Answers synchronously on the caller's thread and calls the listener directly, so here,
        // unlike in answer, the listener must not be null.
        listener.onListener(PromotionUtils.terminalInfoToJson(buildTerminalInfo(context)));
    }

    /**
     * 上报终端信息, 成功或失败都回调
     */
    private void post(String apiPath, final JrPtListener listener) {
        // The body is the string form of the profile JSON, serialized at call time. Later changes
        // to the profile are therefore not in this request.
        PromotionUtils.postRequest(PromotionUtils.buildUrl(apiPath),
                String.valueOf(PromotionUtils.terminalInfoToJson(GlobalConfig.getInstance().terminalInfo)),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // Both the parsed server reply and a transport failure go through answer,
                        // so the listener always gets the same {code, message} shape.
                        CodeMessage codeMessage = PromotionUtils.parseResponse(data);
                        answer(listener, codeMessage.code, codeMessage.message);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        answer(listener, code, message);
                    }
                });
    }

    private void answer(JrPtListener listener, int code, String message) {
        JSONObject json = new JSONObject();
        try {
            // If put throws, the error is logged and the listener still receives the object with
            // whatever keys were already set.
            json.put("code", code).put("message", message);
        } catch (JSONException e) {
            PromotionUtils.logException("JsonUtils", null, e);
        }
        // A null listener is allowed; the report is still sent.
        if (listener != null) {
            listener.onListener(json);
        }
    }

    /**
     * 终端信息只采集一次, 保存在 GlobalConfig
     */
    private synchronized TerminalInfo buildTerminalInfo(Context context) {
        // The method is synchronized, so concurrent first calls still build one profile. Later
        // calls return it unchanged, so the network type and permission-dependent fields reflect
        // the first call only.
        if (GlobalConfig.getInstance().terminalInfo != null) {
            return GlobalConfig.getInstance().terminalInfo;
        }
        context = context.getApplicationContext();
        TerminalInfo info = new TerminalInfo();
        info.setAppId(context.getPackageName());
        info.setChannelId(WalleChannelReader.getChannel(context));
        // 设备唯一ID, 首次生成后保存
        String uid = PromotionUtils.getString(context, "UID", null);
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            PromotionUtils.putString(context, "UID", uid, true);
        }
        info.setUid(uid);
        try {
            // If the package lookup fails, appVer is left unset and collection continues.
            info.setAppVer(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            PromotionUtils.logException("TerminalUtils", null, e);
        }
        info.setSdkVer(SDK_VERSION);
        info.setBrand(Build.BRAND);
        info.setDevice(Build.MODEL);
        info.setOsVer(Build.VERSION.RELEASE);
        info.setNetwork(getNetworkType(context));
        // 不经 WebView 取 UA: WebView 须在 App.initWebView 设置数据目录后才能创建
        info.setUa(System.getProperty("http.agent"));
        info.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.setMac(getMacAddress());
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Checks this app's own grant for the current pid/uid. Without the permission, IMEI and
        // IMSI stay unset.
        if (tm != null && context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // Any exception from these identifier reads is logged and leaves the fields unset,
                // so the profile is still stored below.
                info.setImei(tm.getDeviceId());
                info.setImsi(tm.getSubscriberId());
            } catch (Exception e) {
                PromotionUtils.logException("TerminalUtils", null, e);
            }
        }
        // Stored only after every field is filled, so readers of GlobalConfig never see a
        // half-built profile from this method.
        GlobalConfig.getInstance().terminalInfo = info;
        return info;
    }

    /**
     * 网络类型: 0 无网络, 1 未知, 2 2G, 3 3G, 4 4G, 5 WIFI
     */
    private static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as no network (0).
        NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return 0;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 5;
        }
        // Connected networks that are neither Wi-Fi nor mobile, such as Ethernet, report 1.
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        // Maps the mobile subtype to a generation. For example, HSPA gives 3 and LTE gives 4.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // Any subtype not listed above, such as NETWORK_TYPE_NR, falls back to 1.
            default:
                return 1;
        }
    }

    /**
     * wlan0 的 MAC 地址, 取不到时为 "02:00:00:00:00:00"
     */
    private static String getMacAddress() {
        try {
            // Only the interface named wlan0 with a hardware address is used. A null interface
            // list or any exception falls through to the fixed default.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    // Each byte becomes two uppercase hex digits, and a colon goes before every
                    // byte after the first. Java's formatter treats a negative byte as unsigned,
                    // so bytes {0x0A, -1} give "0A:FF".
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            PromotionUtils.logException("TerminalUtils", null, e);
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 设备环境信息: 系统属性、CPU 信息、root 检测
     */
    private static DeviceInfo buildDeviceInfo() {
        // Reads files and runs shell commands, so init calls it only from its worker thread.
        DeviceInfo info = new DeviceInfo();
        info.hardware = PromotionUtils.getSystemProperty("ro.hardware");
        info.fingerprint = PromotionUtils.getSystemProperty("ro.build.fingerprint");
        info.flavor = PromotionUtils.getSystemProperty("ro.build.flavor");
        info.model = PromotionUtils.getSystemProperty("ro.product.model");
        info.manufacturer = PromotionUtils.getSystemProperty("ro.product.manufacturer");
        info.board = PromotionUtils.getSystemProperty("ro.product.board");
        info.baseband = PromotionUtils.getSystemProperty("gsm.version.baseband");
        info.qemu = PromotionUtils.getSystemProperty("ro.kernel.qemu");
        // 形如 "Hardware\t: Qualcomm Technologies, Inc SDM845", 取冒号之后
        ExecResult cpu = PromotionUtils.execCommand("cat /proc/cpuinfo | grep Hardware", false, true);
        // Empty or null output leaves cpuBrand null.
        if (!TextUtils.isEmpty(cpu.output)) {
            // With no colon, indexOf returns -1 and substring(0) keeps the whole trimmed line.
            info.cpuBrand = cpu.output.substring(cpu.output.indexOf(':') + 1).trim();
        }
        // All supported ABIs, in the platform's order, e.g. "arm64-v8a,armeabi-v7a".
        info.cpuAbis = TextUtils.join(",", Build.SUPPORTED_ABIS);
        info.isRoot = RootChecker.SingletonHolder.INSTANCE.isRooted();
        return info;
    }
}
