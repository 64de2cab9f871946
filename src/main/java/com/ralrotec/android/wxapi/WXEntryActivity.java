/*
 * Receives WeChat replies: the SDK API from ThirdPart reads each incoming intent and calls onReq
 * or onResp here. Only auth responses reach WXLogin, and any response closes the activity.
 */
package com.ralrotec.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.melveto.android.log.Logger;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.login.wx.WXLogin;
import com.melveto.android.ui.base.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            ThirdPart.getInstance().getWXApi().handleIntent(intent, this);
        } catch (Exception e) {
            // A failure here is only logged; onNewIntent has no such catch.
            Logger.e(TAG, e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so later getIntent calls return this intent, not the one that started the activity.
        setIntent(intent);
        ThirdPart.getInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // This type check makes the SendAuth.Resp cast below valid.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            WXLogin.getInstance().onResp((SendAuth.Resp) baseResp);
        }
        finish();
    }
}
