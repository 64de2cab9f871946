/*
 * Persists the send time of the last bind SMS code in the COMMON MMKV store under one fixed key.
 * The getter passes 0 as the default for when nothing is stored, and remove deletes the entry so
 * the next read falls back to that default.
 */
package com.melveto.android.ui.activation;

import androidx.lifecycle.ViewModel;

import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

public class ActivationViewModel extends ViewModel {

    private MMKVHelper.MMKVProvider mMMKV;

    public ActivationViewModel() {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    long getLastBindSMSCodeSendTime() {
        return mMMKV.get("LAST_BIND_SMS_CODE_SEND_TIME", 0L);
    }

    void setLastBindSMSCodeSendTime(long lastBindSMSCodeSendTime) {
        mMMKV.put("LAST_BIND_SMS_CODE_SEND_TIME", lastBindSMSCodeSendTime);
    }

    void removeLastBindSMSCodeSendTime() {
        mMMKV.remove("LAST_BIND_SMS_CODE_SEND_TIME");
    }
}
