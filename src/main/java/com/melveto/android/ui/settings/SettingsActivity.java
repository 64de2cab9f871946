/*
 * Drives the settings screen: ButterKnife binds the views, a SettingActivityModel persists the
 * push and personalisation switches, and UserManager's login LiveData switches between the logout
 * text and the login button. Turning either switch off goes through a confirmation dialog, while
 * turning it on takes effect at once, and push changes also call JPushUPSManager. Cache clearing
 * runs Glide's disk-cache wipe through an RxJava Single and then refreshes the size label. Other
 * rows open the web, login or account screens, and onDestroy releases the cache subscription and
 * the logout dialog.
 */
package com.melveto.android.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSTurnCallBack;

import com.bumptech.glide.Glide;
import com.melveto.android.App;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.settings.account.AccountManageActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.NormalDialog;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.ui.widget.SuperCardDialog;
import com.melveto.android.utils.FileUtils;
import com.melveto.android.utils.KeyboardUtils;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.StringUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

public class SettingsActivity extends BaseActivity {

    private static final String TAG = "SettingsActivity";
    @BindView(R.id.sp_toolbar_settings)
    SpToolbar mSpToolbar;
    @BindView(R.id.tv_settings_version)
    TextView mTvVersion;
    @BindView(R.id.tv_settings_cache_size)
    TextView mTvCacheSize;
    @BindView(R.id.tv_settings_log_out)
    TextView mTvLogOut;
    @BindView(R.id.tv_privacy_point_new)
    TextView mTvPrivacyNew;
    @BindView(R.id.btn_settings_login)
    Button mBtnLogin;
    @BindView(R.id.switch_setting_jupsh)
    Switch mJPushSwitch;
    @BindView(R.id.switch_setting_personalise)
    Switch mPersonaliseSwitch;


    /**
     * Subscription for the latest cache clear, kept so onDestroy can dispose it before its
     * callbacks reach destroyed views.
     */
    private Disposable mClearCache;
    /**
     * Kept so onDestroy can dismiss a still-showing logout dialog instead of leaking its window.
     */
    private SuperCardDialog mLogoutDialog;
    private SettingActivityModel mViewModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // bind must follow setContentView so the required view lookups find the inflated views,
        // and it must precede initView, which touches the bound fields.
        ButterKnife.bind(this);
        mViewModel = new ViewModelProvider(this).get(SettingActivityModel.class);
        initView();
        initData();
    }

    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
        // Sets the initial visibility directly; the observer below then keeps it in step with
        // later login or logout changes while this activity is at least started.
        setLoginStatus(UserManager.getInstance().isLoggedIn());

        UserManager.getInstance().loginStatus().observe(this, this::setLoginStatus);

        // Shows the stored flags, which default to true, on the switches; setChecked does not fire
        // an OnClickListener, so this starts no push calls or dialogs.
        if (mViewModel.getJPushSwitch()) {
            mJPushSwitch.setChecked(true);
        } else {
            mJPushSwitch.setChecked(false);
        }

        if (mViewModel.getPersonaliseSwitch()) {
            mPersonaliseSwitch.setChecked(true);
        } else {
            mPersonaliseSwitch.setChecked(false);
        }

        // A Switch toggles itself before its OnClickListener runs, so the listener checks the
        // stored flag rather than isChecked. When push is stored on, the tap has already unchecked
        // the switch, so it is rechecked and the choice waits for the dialog.
        mJPushSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewModel.getJPushSwitch()) {
                   mJPushSwitch.setChecked(true);
                   showJPushDialog();
                } else {
                    // Stored off means the tap turns push on, so JPush is enabled and the flag is
                    // saved straight away; the callback only logs the token result, and the flag
                    // is written without waiting for it.
                    JPushUPSManager.turnOnPush(SettingsActivity.this, new UPSTurnCallBack() {
                        @Override
                        public void onResult(TokenResult tokenResult) {
                            if (tokenResult != null) {
                                Logger.d(TAG, "onPush: " + tokenResult.toString());
                            }
                        }
                    });
                    mJPushSwitch.setChecked(true);
                    mViewModel.setJPushSwitch(true);
                }
            }
        });

        mPersonaliseSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the push switch but without any JPush call: stored on reverts
                // the tap and asks first, and stored off saves true at once.
                if (mViewModel.getPersonaliseSwitch()) {
                    mPersonaliseSwitch.setChecked(true);
                    showPersonaliseDialog();

                } else {
                    mPersonaliseSwitch.setChecked(true);
                    mViewModel.setPersonaliseSwitch(true);
                }
            }
        });

    }

    private void initData() {
        mTvVersion.setText("3.6.6");

        setCacheSize();
    }

    private void setLoginStatus(boolean isLoggedIn) {
        mTvLogOut.setVisibility(isLoggedIn ? View.VISIBLE : View.GONE);
        mBtnLogin.setVisibility(isLoggedIn ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.cl_settings_tos)
    public void onTermsClicked() {
        WebActivity.start(this, null, Constants.URL_TERM_OF_SERVICE);
    }

    @OnClick(R.id.cl_settings_privacy_policy)
    public void onPrivacyPolicyClicked() {
        WebActivity.start(this, null, Constants.URL_PRIVACY_POLICY);
        // Sets the policy-update flag to true right after launching the policy page.
        mViewModel.setPolicyUpdateShow(true);
    }

    @OnClick(R.id.cl_settings_account_manage)
    public void onAccountManageClicked() {
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
        } else {
            AccountManageActivity.start(this);
        }
    }

    @OnClick(R.id.cl_settings_clean_cache)
    public void onCleanCacheClicked() {
        // Glide's clearDiskCache must not run on the main thread, so it is wrapped in a Single
        // whose threading comes from RxUtils.singleIOToMain; success emits true only to trigger
        // setCacheSize.
        mClearCache = Single.create(emitter -> {
            try {
                Glide.get(App.getInstance()).clearDiskCache();
                emitter.onSuccess(true);
            } catch (Exception e) {
                // Failures are logged and passed on, and the subscriber then shows a size of zero
                // instead of recomputing it.
                Logger.e(TAG, e);
                emitter.onError(e);
            }
        }).compose(RxUtils.singleIOToMain())
                .subscribe(aBoolean -> setCacheSize(), throwable -> mTvCacheSize.setText(
                        StringUtils.formatSize(0d)));
    }

    @OnClick(R.id.tv_settings_log_out)
    public void onLogOutClicked() {
        // The negative button carries the ok label and performs the logout, while the positive
        // button carries the cancel label and only dismisses.
        mLogoutDialog = new SuperCardDialog.Builder(this)
                .setMessage(getString(R.string.settings_logout_conform))
                .setCancelable(false)
                .setNegative(getString(R.string.ok), dialog -> {
                    UserManager.getInstance().logout();
                    dialog.dismiss();
                })
                .setPositive(getString(R.string.settings_logout_cancel), DialogInterface::dismiss)
                .build();
        mLogoutDialog.show();
    }

    @OnClick(R.id.btn_settings_login)
    public void onLoginClicked() {
        LoginActivity.start(this);
    }

    private void setCacheSize() {
        // Sizes Glide's photo cache directory through FileUtils.getFolderSize and shows it through
        // StringUtils.formatSize; it runs at startup and again after each successful clear.
        long size = FileUtils.getFolderSize(Glide.getPhotoCacheDir(this));
        mTvCacheSize.setText(StringUtils.formatSize(size));
    }

    /**
     * Confirmation for turning push off: the negative button re-asserts the checked state. The
     * positive button calls turnOffPush, unchecks the switch and saves false without waiting for
     * the callback, which only logs.
     */
    private void showJPushDialog() {
        new NormalDialog.Builder(this)
                .setTitle(getString(R.string.dialog_tips_title))
                .setMessage(getString(R.string.dialog_jupsh_tips_message))
                .setCancelable(false)
                .setNegative(getString(R.string.dialog_negative), new NormalDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClicked(DialogInterface dialog) {
                        dialog.dismiss();
                        mJPushSwitch.setChecked(true);
                    }
                })
                .setPositive(getString(R.string.dialog_positive), new NormalDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        JPushUPSManager.turnOffPush(SettingsActivity.this, new UPSTurnCallBack() {
                            @Override
                            public void onResult(TokenResult tokenResult) {
                                if (tokenResult != null) {
                                    Logger.d(TAG, "offPush: " + tokenResult.toString());
                                }
                            }
                        });
                        mJPushSwitch.setChecked(false);
                        mViewModel.setJPushSwitch(false);
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Confirmation for turning personalisation off: the negative button keeps the switch checked,
     * and the positive one unchecks it, saves false and calls KeyboardUtils.clearClipboard before
     * dismissing.
     */
    private void showPersonaliseDialog() {
        new NormalDialog.Builder(this)
                .setTitle(getString(R.string.dialog_tips_title))
                .setMessage(getString(R.string.dialog_jupsh_tips_personalise))
                .setCancelable(false)
                .setNegative(getString(R.string.dialog_negative), new NormalDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClicked(DialogInterface dialog) {
                        dialog.dismiss();
                        mPersonaliseSwitch.setChecked(true);
                    }
                })
                .setPositive(getString(R.string.dialog_positive), new NormalDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        mPersonaliseSwitch.setChecked(false);
                        mViewModel.setPersonaliseSwitch(false);
                        KeyboardUtils.clearClipboard(SettingsActivity.this);
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing drops any pending clear-cache result, so its callbacks never touch the views
        // of a destroyed activity.
        if (mClearCache != null && !mClearCache.isDisposed()) {
            mClearCache.dispose();
            mClearCache = null;
        }
        // Dismissing here keeps a still-open logout dialog from leaking its window once the
        // activity is gone.
        if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
            mLogoutDialog.dismiss();
            mLogoutDialog = null;
        }
    }
}
