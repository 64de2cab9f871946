/*
 * Connects PrivilegeDetailActivity fields to the views of its layout in the ButterKnife style and
 * installs click handlers on three views. The constructor looks up each required view by resource
 * id and assigns it to the activity's field. It wraps the buy-now, FAQ and query-order views in
 * debouncing listeners that call the matching activity methods. unbind reverses this once: it
 * nulls the fields, detaches the listeners, drops the activity reference and refuses a second
 * call.
 */
package com.melveto.android.ui.privilege;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.InnerGridView;
import com.melveto.android.ui.widget.SpToolbar;

public class PrivilegeDetailActivity_ViewBinding implements Unbinder {
  private PrivilegeDetailActivity target;

  /**
   * Views that received a click listener are kept here so unbind can detach the listener after the
   * activity fields are nulled. The FAQ and query-order views have no activity field at all, so
   * these are the only references to them.
   */
  private View viewBuyNow;

  private View viewFrequentlyAskedQuestions;

  private View viewQueryOrder;

  /**
   * Binds against the window's decor view, so the activity's content must already be set, or the
   * required lookups below fail.
   */
  public PrivilegeDetailActivity_ViewBinding(PrivilegeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivilegeDetailActivity_ViewBinding(final PrivilegeDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is absent from source or the view has another
    // class; the quoted text names the field in that error message.
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_privilege_detail, "field 'mSpToolbar'", SpToolbar.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
    target.mIvPrivilegeIcon = Utils.findRequiredViewAsType(source, R.id.iv_privilege_icon, "field 'mIvPrivilegeIcon'", ImageView.class);
    target.mTvPrivilegeName = Utils.findRequiredViewAsType(source, R.id.tv_privilege_name, "field 'mTvPrivilegeName'", TextView.class);
    target.mRvPrivilegeDetail = Utils.findRequiredViewAsType(source, R.id.rv_privilege_detail_specification, "field 'mRvPrivilegeDetail'", RecyclerView.class);
    target.mIgvPrivilege = Utils.findRequiredViewAsType(source, R.id.igv_privilege, "field 'mIgvPrivilege'", InnerGridView.class);
    target.mCvPrivilegeTicket = Utils.findRequiredViewAsType(source, R.id.cv_privilege_ticket, "field 'mCvPrivilegeTicket'", CardView.class);
    target.mTvTicketAmountTitle = Utils.findRequiredViewAsType(source, R.id.tv_privilege_ticket_amount_title, "field 'mTvTicketAmountTitle'", TextView.class);
    target.mTvTicketAmount = Utils.findRequiredViewAsType(source, R.id.tv_privilege_ticket_amount, "field 'mTvTicketAmount'", TextView.class);
    target.mCvRechargeAccount = Utils.findRequiredViewAsType(source, R.id.cv_privilege_recharge_account, "field 'mCvRechargeAccount'", CardView.class);
    target.mEtRechargeAccount = Utils.findRequiredViewAsType(source, R.id.et_privilege_recharge_account, "field 'mEtRechargeAccount'", EditText.class);
    target.mCvPrivilegeQA = Utils.findRequiredViewAsType(source, R.id.cv_privilege_qa, "field 'mCvPrivilegeQA'", CardView.class);
    target.mTvPrivilegeQa = Utils.findRequiredViewAsType(source, R.id.tv_privilege_qa, "field 'mTvPrivilegeQa'", TextView.class);
    // The buy-now view is both a field and a click target, so it is found once, cast for the
    // field, and kept in viewBuyNow for unbinding.
    view = Utils.findRequiredView(source, R.id.ll_privilege_detail_buy_now, "field 'mLlBuyNow' and method 'onBuyNowClicked'");
    target.mLlBuyNow = Utils.castView(view, R.id.ll_privilege_detail_buy_now, "field 'mLlBuyNow'", LinearLayout.class);
    viewBuyNow = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after the
    // current one, so a fast double tap calls onBuyNowClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyNowClicked();
      }
    });
    target.mTvBuyNow = Utils.findRequiredViewAsType(source, R.id.tv_privilege_detail_buy_now, "field 'mTvBuyNow'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_privilege_detail_discount, "field 'mTvDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_privilege_detail_frequently_asked_questions, "method 'onFrequentlyAskedQuestionsClicked'");
    viewFrequentlyAskedQuestions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFrequentlyAskedQuestionsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privilege_detail_query_order, "method 'onQueryOrderClicked'");
    viewQueryOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQueryOrderClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local and nulling the field first makes a second unbind fail fast with
    // the exception below instead of touching the views again.
    PrivilegeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views once unbinding is
    // done.
    target.mSpToolbar = null;
    target.mSrlRefreshLayout = null;
    target.mIvPrivilegeIcon = null;
    target.mTvPrivilegeName = null;
    target.mRvPrivilegeDetail = null;
    target.mIgvPrivilege = null;
    target.mCvPrivilegeTicket = null;
    target.mTvTicketAmountTitle = null;
    target.mTvTicketAmount = null;
    target.mCvRechargeAccount = null;
    target.mEtRechargeAccount = null;
    target.mCvPrivilegeQA = null;
    target.mTvPrivilegeQa = null;
    target.mLlBuyNow = null;
    target.mTvBuyNow = null;
    target.mTvDiscount = null;

    // The listeners are anonymous classes that hold the activity, so removing them from the views
    // ends that reference.
    viewBuyNow.setOnClickListener(null);
    viewBuyNow = null;
    viewFrequentlyAskedQuestions.setOnClickListener(null);
    viewFrequentlyAskedQuestions = null;
    viewQueryOrder.setOnClickListener(null);
    viewQueryOrder = null;
  }
}
