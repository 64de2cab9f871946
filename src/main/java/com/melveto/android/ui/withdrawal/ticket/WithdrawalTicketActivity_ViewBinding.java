/*
 * Looks up the toolbar and ticket list by id and assigns them to WithdrawalTicketActivity's
 * fields; unbind sets them back to null. ButterKnife.bind(this) in onCreate runs after
 * setContentView, so both views exist when they are looked up.
 */
package com.melveto.android.ui.withdrawal.ticket;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class WithdrawalTicketActivity_ViewBinding implements Unbinder {
  private WithdrawalTicketActivity target;

  public WithdrawalTicketActivity_ViewBinding(WithdrawalTicketActivity target) {
    // An activity has no single root view handed in, so its window's decor view serves as the root
    // for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawalTicketActivity_ViewBinding(WithdrawalTicketActivity target, View source) {
    this.target = target;

    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_withdrawal_ticket, "field 'mSpToolbar'", SpToolbar.class);
    target.mRvWithdrawalTicket = Utils.findRequiredViewAsType(source, R.id.rv_withdrawal_ticket, "field 'mRvWithdrawalTicket'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WithdrawalTicketActivity target = this.target;
    // Calling unbind a second time throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mRvWithdrawalTicket = null;
  }
}
