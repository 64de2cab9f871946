/*
 * Fills the month TextView of a MonthViewHolder from its row view and clears it again on unbind. A
 * second unbind throws IllegalStateException because target is already null.
 */
package com.melveto.android.ui.withdrawal.my.history.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MonthViewHolder_ViewBinding implements Unbinder {
  private MonthViewHolder target;

  @UiThread
  public MonthViewHolder_ViewBinding(MonthViewHolder target, View source) {
    this.target = target;

    // Required lookup: a missing view, or one that is not a TextView, fails at once and names the
    // quoted field.
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_order_history_month, "field 'mTvMonth'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMonth = null;
  }
}
