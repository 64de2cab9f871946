/*
 * Loads debug switches from an optional file in the app's private directory, then asks JrPtManager
 * for terminal data, which arrives later through a callback. The callback fills channel, uid and a
 * TerminalInfo, then sends a recommend-product request. Until that callback has run, channel and
 * uid stay empty and mTerminalInfo stays null, so init must be called first and getTerminalInfo
 * only used after the data has arrived.
 */
package com.melveto.android.config;

import android.content.Context;
import android.util.Log;

import com.norroro.lib.promotion.JrPtListener;
import com.norroro.lib.promotion.JrPtManager;
import com.melveto.android.api.ApiHelper;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.TerminalInfo;
import com.melveto.android.api.request.RecommendProductRequest;
import com.melveto.android.api.response.RecommendProductResponse;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.FileUtils;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.StringUtils;

import java.io.File;

import org.json.JSONObject;

public class AppConfig {
    private static final String TAG = "AppConfig";
    //用户配置文件名
    private static final String DEBUG_FILE_NAME = "hjdebug.txt";
    //用户配置文件中d代表开发环境
    private static final String DEV_MODEL = "d";
    //用户配置文件中t代表使用测试环境的接口
    private static final String TEST_MODEL = "t";
    //用户配置文件中l代表打印日志
    private static final String SHOW_LOG = "l";

    public static final int HOTFIX_VERSION = 0;

    private AppConfig() {
    }

    /**
     * The instance is created on the first call, when SingletonHolder is initialised; JVM class
     * initialisation ensures only one instance is built.
     */
    public static AppConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final AppConfig INSTANCE = new AppConfig();
    }

    /**
     * Empty defaults that last until the terminal callback assigns them.
     */
    private String channel = "";
    private String uid = "";

    /**
     * These flags only ever change from false to true, in init, and nothing resets them.
     */
    private boolean isTest = false;
    private boolean isDev = false;
    private boolean showLog = false;
    private TerminalInfo mTerminalInfo;

    public void init(Context context) {
        String debugFileFullPath =
                FileUtils.getPrivateFileDir(context.getApplicationContext()) + File.separator + DEBUG_FILE_NAME;
        if (FileUtils.checkExist(debugFileFullPath, false)) {
            byte[] fileData = FileUtils.readFrom(debugFileFullPath);
            if (fileData != null) {
                // Decodes with the platform default charset.
                String content = new String(fileData);
                if (!StringUtils.isNullOrEmpty(content)) {
                    // Lower-casing lets "D,T,L" work the same as "d,t,l".
                    String lowerContent = content.toLowerCase();
                    try {
                        // Tokens are split on commas only and never trimmed, so "d, l" gives " l",
                        // and a trailing newline in "d,l\n" gives "l\n"; neither matches, so only
                        // "d" takes effect in both cases.
                        String[] debugProps = lowerContent.split(",");
                        for (String prop : debugProps) {
                            // Unknown tokens are ignored, and repeated tokens just set the same
                            // flag again.
                            switch (prop) {
                                case DEV_MODEL:
                                    isDev = true;
                                    break;
                                case TEST_MODEL:
                                    isTest = true;
                                    break;
                                case SHOW_LOG:
                                    showLog = true;
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "can not read debug file", e);
                    }
                }
            }
        }
        JrPtManager.getInstance().getTerminalInfo(context, new JrPtListener() {
            @Override
            public void onListener(JSONObject data) {
                // optString returns an empty string for a missing key, so absent fields become ""
                // rather than null.
                Logger.i(TAG, "terminal:" + data.toString());
                String appId = data.optString("appId");
                channel = data.optString("ch");
                uid = data.optString("uid");
                String oaid = data.optString("oaid");
                String androidId = data.optString("androidId");
                String mac = data.optString("mac");
                String imei = data.optString("imei");
                String imsi = data.optString("imsi");
                String appVer = data.optString("appVer");
                String brand = data.optString("brand");
                String device = data.optString("device");
                String osVer = data.optString("osVer");
                String network = data.optString("network");
                String sdkVer = data.optString("sdkVer");
                String ua = data.optString("ua");
                mTerminalInfo = new TerminalInfo(appId,
                        channel,
                        uid,
                        oaid,
                        androidId,
                        mac,
                        imei,
                        imsi,
                        appVer,
                        brand,
                        device,
                        osVer,
                        network,
                        sdkVer,
                        ua);
                // Runs only after mTerminalInfo has been assigned.
                uploadOaid();
            }
        });
    }

    public boolean isTest() {
        return isTest;
    }

    public boolean isDev() {
        return isDev;
    }

    public boolean showLog() {
        return showLog;
    }

    public String getChannel() {
        return channel;
    }

    public String getUid() {
        return uid;
    }

    public TerminalInfo getTerminalInfo() {
        // Writes the current customer id into the shared TerminalInfo on every call, so callers
        // see the latest user, but all of them get the same mutated object.
        mTerminalInfo.setCustomerId(UserManager.getInstance().getCustomerId());
        return mTerminalInfo;
    }

    private void uploadOaid() {
        // Sends an empty request through the RxUtils transformers; the subscriber overrides only
        // onError, which logs the exception.
        ApiHelper.getInstance().getSuperCardApi()
                .recommendProduct(new RecommendProductRequest())
                .compose(RxUtils.singleIOToMain())
                .compose(RxUtils.handleApiResult())
                .subscribe(new ApiSubscriber<RecommendProductResponse>() {
                    @Override
                    protected void onError(ApiException e) {
                        Logger.e(TAG, e);
                    }
                });
    }
}
