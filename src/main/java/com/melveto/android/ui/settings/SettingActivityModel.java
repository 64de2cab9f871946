/*
 * Reads and writes the settings screen's persisted flags in the COMMON MMKV store, one string key
 * per flag, so the values outlive both the activity and this ViewModel.
 */
package com.melveto.android.ui.settings;

import androidx.lifecycle.ViewModel;

import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

public class SettingActivityModel extends ViewModel {

    private MMKVHelper.MMKVProvider mMMKV;

    public SettingActivityModel() {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    void setJPushSwitch(boolean open) {
        mMMKV.put("JPUSH_SWITCH_STATUS", open);
    }

    void setPersonaliseSwitch(boolean open) {
        mMMKV.put("PERSONALISE_SWITCH_STATUS", open);
    }

    /**
     * 设置 是否显示设置页政策更新提示点
     *
     * @param show 是否显示
     */
    void setPolicyUpdateShow(boolean show) {
        mMMKV.put("PRIVACY_POLICY_UPDATE_SHOW", show);
    }

    /**
     * The policy-update flag defaults to false, while the two switch getters below default to
     * true, so on a fresh store both switches show as on.
     */
    boolean getPolicyUpdateShow() {
        return mMMKV.get("PRIVACY_POLICY_UPDATE_SHOW", false);
    }

    boolean getPersonaliseSwitch() {
        return mMMKV.get("PERSONALISE_SWITCH_STATUS", true);
    }

    boolean getJPushSwitch() {
        return mMMKV.get("JPUSH_SWITCH_STATUS", true);
    }
}
