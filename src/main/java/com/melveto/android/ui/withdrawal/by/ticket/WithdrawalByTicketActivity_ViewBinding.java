/*
 * Binds the withdrawal-by-ticket activity's views to its fields, attaches click handlers to seven
 * views, and loads four drawables into the activity. unbind later undoes the field and listener
 * wiring. Each lookup is required, so a missing id or a view of the wrong type fails while this
 * object is being built instead of leaving a null field. A view that gets a click handler is also
 * kept in one of this class's own fields, so that unbind can detach that handler again. The
 * drawables are loaded once here and are not cleared by unbind.
 */
package com.melveto.android.ui.withdrawal.by.ticket;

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

import com.melveto.android.R;

public class WithdrawalByTicketActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind is detected.
     */
    private WithdrawalByTicketActivity target;

    /**
     * These seven fields hold only views that received a click listener, one field per listener.
     * Views bound only to activity fields are not kept here.
     */
    private View view7f0a06b8;
    private View view7f0a06b3;
    private View view7f0a010d;
    private View view7f0a010c;
    private View view7f0a00ab;
    private View view7f0a0229;
    private View view7f0a06bc;

    /**
     * The root is the window's decor view, so the activity's content view must already be set.
     * Otherwise every required lookup below fails.
     */
    public WithdrawalByTicketActivity_ViewBinding(WithdrawalByTicketActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every id below is looked up inside source, and each anonymous listener captures target to
     * call the matching handler.
     */
    public WithdrawalByTicketActivity_ViewBinding(WithdrawalByTicketActivity target, View source) {
        this.target = target;

        View view;
        target.mTvWithdrawalByTicketBalance = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_by_ticket_balance, "field 'mTvWithdrawalByTicketBalance'", TextView.class);
        target.mTvWithdrawalByTicketNotice = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_by_ticket_notice, "field 'mTvWithdrawalByTicketNotice'", TextView.class);
        // One lookup serves both the field and the click handler. The description names both, so a
        // failure message points at each.
        view = Utils.findRequiredView(source, R.id.tv_withdrawal_by_ticket_bind, "field 'mTvWithdrawalByTicketBind' and method 'onBindClicked'");
        target.mTvWithdrawalByTicketBind = Utils.castView(view, R.id.tv_withdrawal_by_ticket_bind, "field 'mTvWithdrawalByTicketBind'", TextView.class);
        view7f0a06b8 = view;
        // ButterKnife's debouncing listener drops a click that follows the previous one too
        // quickly, and only then calls doClick. This keeps a double tap from running onBindClicked
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdrawal_by_ticket_alipay_account, "field 'mTvWithdrawalByTicketAlipayAccount' and method 'onBindAlipayAccountClicked'");
        target.mTvWithdrawalByTicketAlipayAccount = Utils.castView(view, R.id.tv_withdrawal_by_ticket_alipay_account, "field 'mTvWithdrawalByTicketAlipayAccount'", TextView.class);
        view7f0a06b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindAlipayAccountClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_withdrawal_by_ticket_channel_wechat, "field 'mClWechatContainer' and method 'onWechatClicked'");
        target.mClWechatContainer = Utils.castView(view, R.id.cl_withdrawal_by_ticket_channel_wechat, "field 'mClWechatContainer'", ConstraintLayout.class);
        view7f0a010d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWechatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_withdrawal_by_ticket_channel_alipay, "field 'mClAlipayContainer' and method 'onAlipayClicked'");
        target.mClAlipayContainer = Utils.castView(view, R.id.cl_withdrawal_by_ticket_channel_alipay, "field 'mClAlipayContainer'", ConstraintLayout.class);
        view7f0a010c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAlipayClicked();
            }
        });
        // These four views only fill fields and get no listener, so no copy of them is kept for
        // unbind.
        target.mIvWithdrawalByTicketWechat = Utils.findRequiredViewAsType(source, R.id.iv_withdrawal_by_ticket_wechat, "field 'mIvWithdrawalByTicketWechat'", ImageView.class);
        target.mIvWithdrawalByTicketAlipay = Utils.findRequiredViewAsType(source, R.id.iv_withdrawal_by_ticket_alipay, "field 'mIvWithdrawalByTicketAlipay'", ImageView.class);
        target.mClWithdrawalByTicket = Utils.findRequiredViewAsType(source, R.id.cl_withdrawal_by_ticket, "field 'mClWithdrawalByTicket'", ConstraintLayout.class);
        target.mTvWithdrawalByTicketAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_by_ticket_amount, "field 'mTvWithdrawalByTicketAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_withdrawal_by_ticket, "field 'mBtnWithdrawalByTicket' and method 'onWithdrawalClicked'");
        target.mBtnWithdrawalByTicket = Utils.castView(view, R.id.btn_withdrawal_by_ticket, "field 'mBtnWithdrawalByTicket'", Button.class);
        view7f0a00ab = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This is the only handler that receives the clicked view as an argument.
                target.onWithdrawalClicked(v);
            }
        });
        // The back and detail views have no field in the activity. The view field set here is the
        // only reference kept, and it exists so unbind can clear the listener.
        view = Utils.findRequiredView(source, R.id.iv_withdrawal_by_ticket_toolbar_back, "method 'onBackClicked'");
        view7f0a0229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_withdrawal_by_ticket_toolbar_detail, "method 'onDetailClicked'");
        view7f0a06bc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDetailClicked();
            }
        });

        // The drawables are resolved through the context of the source view. The two channel
        // backgrounds and the two button backgrounds are stored on the activity for it to switch
        // between.
        Context context = source.getContext();
        target.mSelectedAmountAlipay = ContextCompat.getDrawable(context, R.drawable.img_background_withdrawal_alipay);
        target.mSelectedAmountWechat = ContextCompat.getDrawable(context, R.drawable.img_background_withdrawal_wechat);
        target.mWithdrawalWechat = ContextCompat.getDrawable(context, R.drawable.shape_background_button_withdrawal_wechat);
        target.mWithdrawalAlipay = ContextCompat.getDrawable(context, R.drawable.shape_background_button_withdrawal_alipay);
    }

    @Override
    public void unbind() {
        WithdrawalByTicketActivity target = this.target;
        // Calling unbind twice is an error, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are cleared. The four drawable fields set in the constructor keep their
        // values.
        target.mTvWithdrawalByTicketBalance = null;
        target.mTvWithdrawalByTicketNotice = null;
        target.mTvWithdrawalByTicketBind = null;
        target.mTvWithdrawalByTicketAlipayAccount = null;
        target.mClWechatContainer = null;
        target.mClAlipayContainer = null;
        target.mIvWithdrawalByTicketWechat = null;
        target.mIvWithdrawalByTicketAlipay = null;
        target.mClWithdrawalByTicket = null;
        target.mTvWithdrawalByTicketAmount = null;
        target.mBtnWithdrawalByTicket = null;

        // Each listener captures the activity, so removing it stops the view from holding a
        // reference to the activity after unbind.
        view7f0a06b8.setOnClickListener(null);
        view7f0a06b8 = null;
        view7f0a06b3.setOnClickListener(null);
        view7f0a06b3 = null;
        view7f0a010d.setOnClickListener(null);
        view7f0a010d = null;
        view7f0a010c.setOnClickListener(null);
        view7f0a010c = null;
        view7f0a00ab.setOnClickListener(null);
        view7f0a00ab = null;
        view7f0a0229.setOnClickListener(null);
        view7f0a0229 = null;
        view7f0a06bc.setOnClickListener(null);
        view7f0a06bc = null;
    }
}
