/*
 * Connects WithdrawalDetailViewHolder's view fields to the views in its row layout and later
 * clears them. The constructor looks up each view by id and type and assigns it to the holder.
 * unbind drops those references and may be called only once.
 */
package com.melveto.android.ui.withdrawal.detail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class WithdrawalDetailViewHolder_ViewBinding implements Unbinder {
  private WithdrawalDetailViewHolder target;

  @UiThread
  public WithdrawalDetailViewHolder_ViewBinding(WithdrawalDetailViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view has a different
    // type; the quoted field name only appears in that error message.
    target.mIvWithdrawalDetailChannel = Utils.findRequiredViewAsType(source, R.id.iv_withdrawal_detail_channel, "field 'mIvWithdrawalDetailChannel'", ImageView.class);
    target.mTvWithdrawalDetail = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_detail, "field 'mTvWithdrawalDetail'", TextView.class);
    target.mTvWithdrawalDetailTime = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_detail_time, "field 'mTvWithdrawalDetailTime'", TextView.class);
    target.mTvWithdrawalDetailAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_detail_amount, "field 'mTvWithdrawalDetailAmount'", TextView.class);
    target.mTvWithdrawalDetailStatus = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_detail_status, "field 'mTvWithdrawalDetailStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalDetailViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the holder's references to its views.
    target.mIvWithdrawalDetailChannel = null;
    target.mTvWithdrawalDetail = null;
    target.mTvWithdrawalDetailTime = null;
    target.mTvWithdrawalDetailAmount = null;
    target.mTvWithdrawalDetailStatus = null;
  }
}
