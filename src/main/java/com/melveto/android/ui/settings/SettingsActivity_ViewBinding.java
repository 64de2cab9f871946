/*
 * Connects SettingsActivity's annotated fields and click handlers to the inflated layout;
 * ButterKnife.bind(this) looks up this class for that activity. The constructor finds each
 * required view by id, assigns the fields, and wraps each @OnClick handler in a
 * DebouncingOnClickListener. The clickable views are kept so unbind can detach those listeners
 * later. A missing id or wrong view type stops binding with an exception whose message names the
 * field or method.
 */
package com.melveto.android.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class SettingsActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private SettingsActivity target;

    /**
     * Views that received click listeners, stored only so unbind can clear those listeners.
     */
    private View logOutView;
    private View loginView;
    private View termsView;
    private View privacyPolicyView;
    private View accountManageView;
    private View cleanCacheView;

    public SettingsActivity_ViewBinding(SettingsActivity target) {
        // Without an explicit root, lookups search the whole window through its decor view, so
        // setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;
        View view;
        target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_settings, "field" +
                                                             " 'mSpToolbar'", SpToolbar.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_version, "field" +
                                                             " 'mTvVersion'", TextView.class);
        target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_settings_cache_size,
                                                           "field 'mTvCacheSize'", TextView.class);
        // The log-out text is both a field and a click target, so it is found once untyped, cast
        // for the field, and then given its listener.
        view = Utils.findRequiredView(source, R.id.tv_settings_log_out, "field 'mTvLogOut' and " +
                                              "method 'onLogOutClicked'");
        target.mTvLogOut = Utils.castView(view, R.id.tv_settings_log_out, "field 'mTvLogOut'",
                                          TextView.class);
        logOutView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the main thread runs its
        // next posted task, across every such listener, so a quick double tap does not start the
        // handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogOutClicked();
            }
        });
        target.mTvPrivacyNew = Utils.findRequiredViewAsType(source, R.id.tv_privacy_point_new,
                                                            "field 'mTvPrivacyNew'", TextView.class);
        // Same field-plus-handler pattern as the log-out text, applied to the login button.
        view = Utils.findRequiredView(source, R.id.btn_settings_login, "field 'mBtnLogin' and " +
                                              "method 'onLoginClicked'");
        target.mBtnLogin = Utils.castView(view, R.id.btn_settings_login, "field 'mBtnLogin'",
                                          Button.class);
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginClicked();
            }
        });
        // The switches are bound as plain fields; their click listeners are set by the activity in
        // code, not here.
        target.mJPushSwitch = Utils.findRequiredViewAsType(source, R.id.switch_setting_jupsh,
                "field 'mJPushSwitch'", Switch.class);
        target.mPersonaliseSwitch = Utils.findRequiredViewAsType(source, R.id.switch_setting_personalise,
                "field 'mPersonaliseSwitch'", Switch.class);
        // Rows with only a handler are looked up without a type cast, since no field holds them.
        view = Utils.findRequiredView(source, R.id.cl_settings_tos, "method 'onTermsClicked'");
        termsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTermsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_settings_privacy_policy, "method 'onPrivacyPolicyClicked'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrivacyPolicyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_settings_account_manage, "method 'onAccountManageClicked'");
        accountManageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccountManageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_settings_clean_cache, "method 'onCleanCacheClicked'");
        cleanCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCleanCacheClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local so the field can be cleared first; a second unbind finds null
        // and throws.
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSpToolbar = null;
        target.mTvVersion = null;
        target.mTvCacheSize = null;
        target.mTvLogOut = null;
        target.mTvPrivacyNew = null;
        target.mBtnLogin = null;
        target.mJPushSwitch = null;
        target.mPersonaliseSwitch = null;

        // Each listener captures the activity passed to the constructor, so clearing them breaks
        // the reference from these views to the activity.
        logOutView.setOnClickListener(null);
        logOutView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        termsView.setOnClickListener(null);
        termsView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
        accountManageView.setOnClickListener(null);
        accountManageView = null;
        cleanCacheView.setOnClickListener(null);
        cleanCacheView = null;
    }
}
