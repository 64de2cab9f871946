/*
 * Shows the entry screen for users who are not logged in and sends them on to phone login,
 * activation, a card web page, the privacy policy, or straight to the main screen. initData
 * observes the shared login status, so whenever it reports true the main screen opens and this one
 * finishes, whichever path led to the login. Activation runs for a result, and onActivityResult
 * moves to the main screen only for result codes 1 or 2. A privacy policy flag is kept in the
 * common MMKV store, which onCreate opens.
 */
package com.melveto.android.ui.impose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.ui.activation.ActivationActivity;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.utils.mmkv.MMKVHelper;
import com.melveto.android.utils.mmkv.MMKVType;

public class ImposeLoginActivity extends BaseActivity {
    @BindView(R.id.ly_impose_login_privacy_tips_new)
    LinearLayout lyPrivacyTipsNew;

    /**
     * Opened in onCreate; the policy flag accessors use it, so they must not run before onCreate.
     */
    private MMKVHelper.MMKVProvider mMMKV;

    public static void start(Context context){
        Intent intent = new Intent(context, ImposeLoginActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_impose_login);

        mMMKV = MMKVHelper.getInstance().getMMKV(MMKVType.COMMON);

        // Binding must follow setContentView so the views exist, and must come before initData,
        // which reads lyPrivacyTipsNew.
        ButterKnife.bind(this);

        initData();
    }

    private void initData(){
        // A null value is treated the same as false.
        UserManager.getInstance().loginStatus().observe(this,isLogin->{
            if (isLogin != null && isLogin){
                MainActivity.start(this);

                finish();
            }
        });

        lyPrivacyTipsNew.setVisibility(View.GONE);
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .init();
    }

    @OnClick(R.id.btn_impose_login)
    public void onLoginClicked(){
        LoginActivity.start(this);
    }

    @OnClick(R.id.btn_impose_login_activation)
    public void onActivationClicked(){
        // This request code must match the check in onActivityResult.
        ActivationActivity.startForResult(this, 32768);
    }

    @OnClick(R.id.btn_impose_login_get_card)
    public void onGetCardClicked(){
        WebActivity.start(this, SourcePosition.IMPOSE,Constants.URL_SUPER_CARD);
    }

    @OnClick(R.id.tv_impose_login_look_around)
    public void onLookAroundClicked(){
        MainActivity.start(this);
        // Finishing removes this screen from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }

    @OnClick(R.id.tv_impose_login_privacy_policy)
    public void onPrivacyPolicyClicked(){
        setPolicyUpdateShow(true);
        WebActivity.start(this, SourcePosition.IMPOSE,Constants.URL_PRIVACY_POLICY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32768){
            // Any other result code, including a cancelled activation, leaves this screen open.
            if (resultCode == 1 || resultCode == 2){
                MainActivity.start(this);
                finish();
            }
        }
    }

    void setPolicyUpdateShow(boolean isShow){
        mMMKV.put("PRIVACY_POLICY_UPDATE_SHOW",isShow);
    }

    /**
     * Returns false when the key has never been written.
     */
    boolean getPolicyUpdateShow(){
        return mMMKV.get("PRIVACY_POLICY_UPDATE_SHOW",false);
    }
}
