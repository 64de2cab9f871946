/*
 * Connects WithdrawalActivity to its layout. The constructor looks up each view by id and stores
 * it in the activity's fields, attaches click listeners that call the activity's handler methods,
 * and loads five drawables into the activity. Each view that gets a listener is also kept in a
 * private field so unbind can detach that listener later. The constructor must run after the
 * activity's content view is set, because every lookup is required. unbind may be called only
 * once; it clears the view fields and the listeners.
 */
package com.melveto.android.ui.withdrawal;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.melveto.android.R;

public class WithdrawalActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a second unbind call is
     * detected.
     */
    private WithdrawalActivity target;

    /**
     * Each of these holds a view that got a click listener, so unbind can remove exactly those
     * listeners; views bound only as fields need no entry here.
     */
    private View view7f0a06b2;
    private View view7f0a06ae;
    private View view7f0a0110;
    private View view7f0a010f;
    private View view7f0a00aa;
    private View view7f0a0230;
    private View view7f0a06cd;
    private View view7f0a0112;
    private View view7f0a06c5;

    public WithdrawalActivity_ViewBinding(WithdrawalActivity target) {
        // Uses the window's decor view as the root to search, so ids resolve against the whole
        // window; calling this before the activity's layout is set would make the required lookups
        // fail.
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawalActivity_ViewBinding(final WithdrawalActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the
        // quoted text only names the field in that error message.
        target.mTvWithdrawalBalance = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_balance, "field 'mTvWithdrawalBalance'", TextView.class);
        target.mTvWithdrawalNotice = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_notice, "field 'mTvWithdrawalNotice'", TextView.class);
        // For a view that is both a field and a click target, the view is found once, cast into
        // the field, remembered in a private field, and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_withdrawal_bind, "field 'mTvWithdrawalBind' and method 'onBindClicked'");
        target.mTvWithdrawalBind = Utils.castView(view, R.id.tv_withdrawal_bind, "field 'mTvWithdrawalBind'", TextView.class);
        view7f0a06b2 = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double
        // tap invokes onBindClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdrawal_alipay_account, "field 'mTvWithdrawalAlipayAccount' and method 'onBindAlipayAccountClicked'");
        target.mTvWithdrawalAlipayAccount = Utils.castView(view, R.id.tv_withdrawal_alipay_account, "field 'mTvWithdrawalAlipayAccount'", TextView.class);
        view7f0a06ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindAlipayAccountClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_withdrawal_channel_wechat, "field 'mClWechatContainer' and method 'onWechatClicked'");
        target.mClWechatContainer = Utils.castView(view, R.id.cl_withdrawal_channel_wechat, "field 'mClWechatContainer'", ConstraintLayout.class);
        view7f0a0110 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWechatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_withdrawal_channel_alipay, "field 'mClAlipayContainer' and method 'onAlipayClicked'");
        target.mClAlipayContainer = Utils.castView(view, R.id.cl_withdrawal_channel_alipay, "field 'mClAlipayContainer'", ConstraintLayout.class);
        view7f0a010f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlipayClicked();
            }
        });
        target.mIvWithdrawalWechat = Utils.findRequiredViewAsType(source, R.id.iv_withdrawal_wechat, "field 'mIvWithdrawalWechat'", ImageView.class);
        target.mIvWithdrawalAlipay = Utils.findRequiredViewAsType(source, R.id.iv_withdrawal_alipay, "field 'mIvWithdrawalAlipay'", ImageView.class);
        target.mClWithdrawal = Utils.findRequiredViewAsType(source, R.id.cl_withdrawal, "field 'mClWithdrawal'", ConstraintLayout.class);
        target.mFlWithdrawalAmount = Utils.findRequiredViewAsType(source, R.id.fl_withdrawal_amount, "field 'mFlWithdrawalAmount'", FlexboxLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_withdrawal, "field 'mBtnWithdrawal' and method 'onWithdrawalClicked'");
        target.mBtnWithdrawal = Utils.castView(view, R.id.btn_withdrawal, "field 'mBtnWithdrawal'", Button.class);
        view7f0a00aa = view;
        // Unlike the other handlers, this one passes the clicked view on to onWithdrawalClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWithdrawalClicked(view);
            }
        });
        // Views with only a click handler get no activity field, so the private field is their
        // sole reference here.
        view = Utils.findRequiredView(source, R.id.iv_withdrawal_toolbar_back, "method 'onBackClicked'");
        view7f0a0230 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdrawal_toolbar_detail, "method 'onDetailClicked'");
        view7f0a06cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDetailClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_withdrawal_ticket, "method 'onTicketClicked'");
        view7f0a0112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTicketClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdrawal_rules, "method 'onRulesClicked'");
        view7f0a06c5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRulesClicked();
            }
        });
        // Drawables are resolved from the source view's context at bind time and stored on the
        // activity alongside the views, for its own use.
        Context context = source.getContext();
        target.mUnselectedAmount = ContextCompat.getDrawable(context, R.drawable.shape_background_button_withdrawal_amount_unselected);
        target.mSelectedAmountAlipay = ContextCompat.getDrawable(context, R.drawable.img_background_withdrawal_alipay);
        target.mSelectedAmountWechat = ContextCompat.getDrawable(context, R.drawable.img_background_withdrawal_wechat);
        target.mWithdrawalWechat = ContextCompat.getDrawable(context, R.drawable.shape_background_button_withdrawal_wechat);
        target.mWithdrawalAlipay = ContextCompat.getDrawable(context, R.drawable.shape_background_button_withdrawal_alipay);
    }

    @Override
    public void unbind() {
        WithdrawalActivity target = this.target;
        // Clearing target before anything else means a repeated unbind throws here instead of
        // working on fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the view fields lets the activity drop its references to the layout.
        target.mTvWithdrawalBalance = null;
        target.mTvWithdrawalNotice = null;
        target.mTvWithdrawalBind = null;
        target.mTvWithdrawalAlipayAccount = null;
        target.mClWechatContainer = null;
        target.mClAlipayContainer = null;
        target.mIvWithdrawalWechat = null;
        target.mIvWithdrawalAlipay = null;
        target.mClWithdrawal = null;
        target.mFlWithdrawalAmount = null;
        target.mBtnWithdrawal = null;

        // Each listener is removed before its field is cleared, since the listener closes over
        // target and would otherwise keep the activity reachable from the view.
        view7f0a06b2.setOnClickListener(null);
        view7f0a06b2 = null;
        view7f0a06ae.setOnClickListener(null);
        view7f0a06ae = null;
        view7f0a0110.setOnClickListener(null);
        view7f0a0110 = null;
        view7f0a010f.setOnClickListener(null);
        view7f0a010f = null;
        view7f0a00aa.setOnClickListener(null);
        view7f0a00aa = null;
        view7f0a0230.setOnClickListener(null);
        view7f0a0230 = null;
        view7f0a06cd.setOnClickListener(null);
        view7f0a06cd = null;
        view7f0a0112.setOnClickListener(null);
        view7f0a0112 = null;
        view7f0a06c5.setOnClickListener(null);
        view7f0a06c5 = null;
    }
}
