/*
 * Receives WeChat payment replies: the SDK API from ThirdPart reads each incoming intent and calls
 * onReq or onResp here. Only pay responses are passed to WXPay, and any response closes the
 * activity.
 */
package com.ralrotec.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.melveto.android.log.Logger;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.pay.wx.WXPay;
import com.melveto.android.ui.base.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            ThirdPart.getInstance().getWXApi().handleIntent(intent, this);
        } catch (Exception e) {
            // Only onCreate catches errors; onNewIntent lets them propagate.
            Logger.e(TAG, e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the latest one.
        setIntent(intent);
        ThirdPart.getInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Other response types are dropped without notice, but they still finish the activity
        // below.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WXPay.getInstance().onResp(baseResp);
        }
        finish();
    }
}
