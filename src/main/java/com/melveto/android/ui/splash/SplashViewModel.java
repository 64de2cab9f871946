/*
 * Keeps splash-screen state in two stores: an MMKV provider of type COMMON for the UUID and the
 * auth counters, and a private SharedPreferences file for the privacy-consent flag. The activity
 * calls the package-private methods. The public boolean helpers work on the SharedPreferences file
 * and fall back to defaults when a read fails.
 */
package com.melveto.android.ui.splash;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import com.melveto.android.App;
import com.melveto.android.log.Logger;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

public class SplashViewModel extends ViewModel {
    public static String TAG = "SplashVM";

    private String COMMON_LAUNCH = "super_card_launch";

    private boolean mIsDialogShowing = false;
    private MMKVHelper.MMKVProvider mMMKV;

    public SplashViewModel() {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    boolean hasUUID() {
        return mMMKV.containsKey("UUID");
    }

    void setUUID(String uuid) {
        mMMKV.put("UUID", uuid);
    }

    /**
     * 清除所有的统计次数
     */
    void clearAuthCount() {
        // Every key whose name contains AUTH_NOTIFY_COUNT is set to 0, not removed; a null or
        // empty key list does nothing.
        String[] allKeys = mMMKV.allKeys();
        if (null != allKeys && allKeys.length > 0) {
            for (String key : allKeys) {
                if (key.contains("AUTH_NOTIFY_COUNT")) {
                    mMMKV.put(key, 0);
                }
            }
        }
    }

    /**
     * 是否已经显示隐私政策
     */
    boolean isPrivacyPolicyShowed() {
        // Defaults to false, so a fresh install or a cleared file shows the dialog.
        return this.getBoolean(App.getInstance(), "PRIVACY_POLICY_SHOWED", false);
    }

    /**
     * 设置隐私政策弹层是否展示
     */
    void setPrivacyPolicyShowed(boolean showed) {
        this.putBoolean(App.getInstance(), "PRIVACY_POLICY_SHOWED", showed, true);
    }

    public void putBoolean(Context context, String key, boolean value, boolean commit) {
        submit(getSp(context).edit().putBoolean(key, value), commit);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        try {
            // If the read fails, for example because the key holds a non-boolean value, the entry
            // is removed and defValue is returned, so later reads start clean.
            return getSp(context).getBoolean(key, defValue);
        } catch (Exception e) {
            Logger.e(TAG, e);
            remove(context, key);
            return defValue;
        }
    }

    public void remove(Context context, String key) {
        try {
            submit(getSp(context).edit().remove(key), true);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private static void submit(SharedPreferences.Editor editor, boolean commit) {
        // commit writes synchronously on the calling thread; apply queues the write and returns at
        // once.
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    private SharedPreferences getSp(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(COMMON_LAUNCH, Context.MODE_PRIVATE);
    }
}
