/*
 * Shows the activation success screen and closes with a result code that tells the caller which
 * control was used. The back icon and the complete text both return 1, and the use button returns
 * 2.
 */
package com.melveto.android.ui.activation.success;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.ui.base.BaseActivity;

public class ActivationSuccessActivity extends BaseActivity {

    /**
     * Takes an Activity rather than a Context because the result is delivered to that activity's
     * onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent starter = new Intent(activity, ActivationSuccessActivity.class);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_success);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_activation_success_back)
    public void onBackClicked() {
        // Back and complete share result 1, so a caller cannot tell these two apart.
        setResult(1);
        finish();
    }

    @OnClick(R.id.tv_activation_success_complete)
    public void onCompleteClicked() {
        setResult(1);
        finish();
    }

    @OnClick(R.id.btn_activation_success_use)
    public void onUseClicked() {
        setResult(2);
        finish();
    }
}
