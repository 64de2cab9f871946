/*
 * Stores the send time of the last phone binding SMS code in the COMMON MMKV store, under a key of
 * its own, so this cooldown is kept apart from activation's. Reads pass 0 as the default, and
 * BindPhoneActivity removes the entry when a send fails.
 */
package com.melveto.android.ui.bind;

import androidx.lifecycle.ViewModel;

import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

public class BindPhoneViewModel extends ViewModel {

    private MMKVHelper.MMKVProvider mMMKV;

    public BindPhoneViewModel() {
        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);
    }

    long getLastBindSMSCodeSendTime() {
        return mMMKV.get("LAST_BIND_PHONE_SMS_CODE_SEND_TIME", 0L);
    }

    void setLastBindSMSCodeSendTime(long lastBindSMSCodeSendTime) {
        mMMKV.put("LAST_BIND_PHONE_SMS_CODE_SEND_TIME", lastBindSMSCodeSendTime);
    }

    void removeLastBindSMSCodeSendTime() {
        mMMKV.remove("LAST_BIND_PHONE_SMS_CODE_SEND_TIME");
    }
}
