/*
 * Connects OrderHistoryActivity to its layout. Each required view is found by id, cast to its
 * field's type and stored on the activity. Taps on the year label are sent to onYearClicked
 * through a debouncing listener, and the accent color is read into mcolorAccent. unbind reverses
 * this by clearing the view fields and the click listener, and it can run only once.
 */
package com.melveto.android.ui.order.list.history;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.SpToolbar;

public class OrderHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private OrderHistoryActivity target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View yearView;

  @UiThread
  public OrderHistoryActivity_ViewBinding(OrderHistoryActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderHistoryActivity_ViewBinding(final OrderHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mClContainer = Utils.findRequiredViewAsType(source, R.id.cl_order_history_container, "field 'mClContainer'", ConstraintLayout.class);
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_order_history, "field 'mSpToolbar'", SpToolbar.class);
    // One lookup serves both the field and the click handler, and the description names both for
    // the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_order_history_year, "field 'mTvYear' and method 'onYearClicked'");
    target.mTvYear = Utils.castView(view, R.id.tv_order_history_year, "field 'mTvYear'", TextView.class);
    yearView = view;
    // The debouncing listener ignores a tap that comes right after another, so quick repeated taps
    // do not call onYearClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearClicked();
      }
    });
    target.mGvMonth = Utils.findRequiredViewAsType(source, R.id.gv_order_history_month, "field 'mGvMonth'", GridView.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
    target.mRvOrder = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvOrder'", RecyclerView.class);
    target.mCsvStatusView = Utils.findRequiredViewAsType(source, R.id.csv_status_view, "field 'mCsvStatusView'", ContentStatusView.class);

    Context context = source.getContext();
    // Resolved through ContextCompat from the source view's context; unbind leaves this int as it
    // is.
    target.mcolorAccent = ContextCompat.getColor(context, R.color.colorAccent);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClContainer = null;
    target.mSpToolbar = null;
    target.mTvYear = null;
    target.mGvMonth = null;
    target.mSrlRefreshLayout = null;
    target.mRvOrder = null;
    target.mCsvStatusView = null;

    yearView.setOnClickListener(null);
    yearView = null;
  }
}
