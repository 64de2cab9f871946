/*
 * Connects the four TextViews of a MyWithdrawalFooterViewHolder to views found in its row, and
 * releases them on unbind. The holder's constructor calls ButterKnife.bind, which gives it these
 * fields before its bind method runs.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MyWithdrawalFooterViewHolder_ViewBinding implements Unbinder {
  private MyWithdrawalFooterViewHolder target;

  @UiThread
  public MyWithdrawalFooterViewHolder_ViewBinding(MyWithdrawalFooterViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view that is not a TextView, fails at once and
    // names the quoted field.
    target.mTvMyWithdrawalOrderEmpty = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_empty, "field 'mTvMyWithdrawalOrderEmpty'", TextView.class);
    target.mTvMyWithdrawalOrderRules1 = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_rules_1, "field 'mTvMyWithdrawalOrderRules1'", TextView.class);
    target.mTvMyWithdrawalOrderRules2 = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_rules_2, "field 'mTvMyWithdrawalOrderRules2'", TextView.class);
    target.mTvMyWithdrawalOrderRules3 = Utils.findRequiredViewAsType(source, R.id.tv_my_withdrawal_order_rules_3, "field 'mTvMyWithdrawalOrderRules3'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the target be cleared first, so a second call to unbind hits the null
    // check and throws.
    MyWithdrawalFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMyWithdrawalOrderEmpty = null;
    target.mTvMyWithdrawalOrderRules1 = null;
    target.mTvMyWithdrawalOrderRules2 = null;
    target.mTvMyWithdrawalOrderRules3 = null;
  }
}
