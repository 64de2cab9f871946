/*
 * Fills a WithdrawalTicketViewHolder's annotated fields. The constructor looks up each view by id
 * in the row view and loads the color and drawables through that view's context. unbind clears the
 * view fields and can run only once. ButterKnife.bind in the holder's constructor creates this
 * binding.
 */
package com.melveto.android.ui.withdrawal.ticket.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class WithdrawalTicketViewHolder_ViewBinding implements Unbinder {
  private WithdrawalTicketViewHolder target;

  /**
   * Each lookup throws an exception naming the field when the id is missing or the view has
   * another type, so the layout and the holder must agree.
   */
  public WithdrawalTicketViewHolder_ViewBinding(WithdrawalTicketViewHolder target, View source) {
    this.target = target;

    target.mClWithdrawalTicket = Utils.findRequiredViewAsType(source, R.id.cl_withdrawal_ticket, "field 'mClWithdrawalTicket'", ConstraintLayout.class);
    target.mTvWithdrawalTicketAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_ticket_amount, "field 'mTvWithdrawalTicketAmount'", TextView.class);
    target.mTvWithdrawalTicketAmountUnit = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_ticket_amount_unit, "field 'mTvWithdrawalTicketAmountUnit'", TextView.class);
    target.mDivider = Utils.findRequiredViewAsType(source, R.id.v_divider, "field 'mDivider'", ImageView.class);
    target.mTvWithdrawalTicketTitle = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_ticket_title, "field 'mTvWithdrawalTicketTitle'", TextView.class);
    target.mTvWithdrawalTicketDeadline = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_ticket_deadline, "field 'mTvWithdrawalTicketDeadline'", TextView.class);
    target.mTvWithdrawalTicketRemark = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal_ticket_remark, "field 'mTvWithdrawalTicketRemark'", TextView.class);
    target.mBtnWithdrawalTicketUse = Utils.findRequiredViewAsType(source, R.id.btn_withdrawal_ticket_use, "field 'mBtnWithdrawalTicketUse'", Button.class);

    // The color and drawables are loaded once per holder from the row's context; mColorTextInvalid
    // is not set here.
    Context context = source.getContext();
    target.mColorTextValid = ContextCompat.getColor(context, R.color.colorText);
    target.mBackgroundSelected = ContextCompat.getDrawable(context, R.drawable.shape_background_withdrawal_ticket_valid_selected);
    target.mBackgroundUnSelected = ContextCompat.getDrawable(context, R.drawable.shape_background_withdrawal_ticket_valid_unselected);
    target.mBackgroundInvalid = ContextCompat.getDrawable(context, R.drawable.shape_background_withdrawal_ticket_invalid);
    target.mBackgroundDividerValid = ContextCompat.getDrawable(context, R.drawable.img_withdrawal_ticket_divider_valid);
    target.mBackgroundDividerInvalid = ContextCompat.getDrawable(context, R.drawable.img_withdrawal_ticket_divider_invalid);
  }

  @Override
  public void unbind() {
    WithdrawalTicketViewHolder target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the color and drawables stay on the holder.
    target.mClWithdrawalTicket = null;
    target.mTvWithdrawalTicketAmount = null;
    target.mTvWithdrawalTicketAmountUnit = null;
    target.mDivider = null;
    target.mTvWithdrawalTicketTitle = null;
    target.mTvWithdrawalTicketDeadline = null;
    target.mTvWithdrawalTicketRemark = null;
    target.mBtnWithdrawalTicketUse = null;
  }
}
