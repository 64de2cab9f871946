/*
 * Stores, reads and clears the time the last login SMS code was sent, kept under one key in the
 * COMMON MMKV store; a read returns 0 when nothing is stored.
 */
package com.melveto.android.ui.login;

import androidx.lifecycle.ViewModel;

import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

public class LoginViewModel extends ViewModel {
  private MMKVHelper.MMKVProvider mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);

  long getLastLoginSMSCodeSendTime() {
    return mMMKV.get("LAST_LOGIN_SMS_CODE_SEND_TIME", 0L);
  }

  void setLastLoginSMSCodeSendTime(long time) {
    mMMKV.put("LAST_LOGIN_SMS_CODE_SEND_TIME", time);
  }

  void removeLastLoginSMSCodeSendTime() {
    mMMKV.remove("LAST_LOGIN_SMS_CODE_SEND_TIME");
  }
}
