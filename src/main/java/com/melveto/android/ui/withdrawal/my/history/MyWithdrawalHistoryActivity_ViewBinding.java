/*
 * Connects the activity's annotated fields to views found by id and routes clicks on the year
 * label to onYearClicked. The one-argument constructor uses the window's decor view as the root,
 * so the layout must already be set; onCreate calls ButterKnife.bind after setContentView. unbind
 * reverses this once: it nulls each field and removes the click listener, and a second call
 * throws.
 */
package com.melveto.android.ui.withdrawal.my.history;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.SpToolbar;

public class MyWithdrawalHistoryActivity_ViewBinding implements Unbinder {
  private MyWithdrawalHistoryActivity target;

  private View view7f0a06c4;

  public MyWithdrawalHistoryActivity_ViewBinding(MyWithdrawalHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWithdrawalHistoryActivity_ViewBinding(final MyWithdrawalHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_withdrawal_order_history, "field 'mSpToolbar'", SpToolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_withdrawal_order_history_year, "field 'mTvYear' and method 'onYearClicked'");
    target.mTvYear = Utils.castView(view, R.id.tv_withdrawal_order_history_year, "field 'mTvYear'", TextView.class);
    // Kept only so unbind can remove the listener from this view.
    view7f0a06c4 = view;
    // The debouncing listener ignores rapid repeat clicks, so one burst of taps does not call
    // onYearClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearClicked();
      }
    });
    target.mGvMonth = Utils.findRequiredViewAsType(source, R.id.gv_withdrawal_order_history_month, "field 'mGvMonth'", GridView.class);
    target.mRvHistory = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvHistory'", RecyclerView.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
    target.mClContainer = Utils.findRequiredViewAsType(source, R.id.cl_order_history_container, "field 'mClContainer'", ConstraintLayout.class);
    target.mCsvStatusView = Utils.findRequiredViewAsType(source, R.id.csv_status_view, "field 'mCsvStatusView'", ContentStatusView.class);
  }

  @Override
  public void unbind() {
    MyWithdrawalHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mTvYear = null;
    target.mGvMonth = null;
    target.mRvHistory = null;
    target.mSrlRefreshLayout = null;
    target.mClContainer = null;
    target.mCsvStatusView = null;

    view7f0a06c4.setOnClickListener(null);
    view7f0a06c4 = null;
  }
}
