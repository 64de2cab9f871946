/*
 * Wires UserOrderViewHolder's five order labels to onViewClicked and unwires them for ButterKnife.
 * No holder fields are assigned. Each label gets its own debouncing listener that passes the
 * tapped view through, so the holder tells the labels apart by view id. The views are kept here
 * only so unbind can remove those listeners.
 */
package com.melveto.android.ui.main.user.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class UserOrderViewHolder_ViewBinding implements Unbinder {
  private UserOrderViewHolder target;

  private View allView;
  private View unpaidView;
  private View canceledView;
  private View completedView;
  private View historyView;

  public UserOrderViewHolder_ViewBinding(final UserOrderViewHolder target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout lacks this id, so all five labels are
    // required.
    view = Utils.findRequiredView(source, R.id.tv_user_order_all, "method 'onViewClicked'");
    allView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, which onViewClicked needs for its id switch.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_order_unpaid, "method 'onViewClicked'");
    unpaidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_order_canceled, "method 'onViewClicked'");
    canceledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_order_completed, "method 'onViewClicked'");
    completedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_order_history, "method 'onViewClicked'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    allView.setOnClickListener(null);
    allView = null;
    unpaidView.setOnClickListener(null);
    unpaidView = null;
    canceledView.setOnClickListener(null);
    canceledView = null;
    completedView.setOnClickListener(null);
    completedView = null;
    historyView.setOnClickListener(null);
    historyView = null;
  }
}
