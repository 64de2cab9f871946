/*
 * Binds a RefuelActivity's view fields, click handlers and resource values from a view tree, and
 * releases them again on unbind. The constructor looks up each required view by id and assigns it
 * to the activity. It attaches debouncing click listeners that call the activity's handler
 * methods, then loads two string arrays and two colors. unbind is meant to be called once after
 * construction: it nulls the activity's view fields and detaches the four listeners, and a second
 * call throws.
 */
package com.melveto.android.ui.refuel;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.SpToolbar;

public class RefuelActivity_ViewBinding implements Unbinder {
  private RefuelActivity target;

  /**
   * Each of these four fields keeps a view that got a click listener in the constructor, so unbind
   * can detach it later.
   */
  private View view7f090142;

  private View view7f090163;

  private View view7f090164;

  private View view7f0900ce;

  public RefuelActivity_ViewBinding(RefuelActivity target) {
    // Searches the whole window decor view, so the activity's content must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public RefuelActivity_ViewBinding(final RefuelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text only names the field in that error.
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_refuel, "field 'mSpToolbar'", SpToolbar.class);
    target.mClRefuelHeader = Utils.findRequiredViewAsType(source, R.id.cl_refuel_header, "field 'mClRefuelHeader'", ConstraintLayout.class);
    target.mTvSortOption = Utils.findRequiredViewAsType(source, R.id.tv_refuel_sort_option, "field 'mTvSortOption'", TextView.class);
    target.mTvGasolineNumber = Utils.findRequiredViewAsType(source, R.id.tv_refuel_gasoline_number, "field 'mTvGasolineNumber'", TextView.class);
    target.mPopupMask = Utils.findRequiredView(source, R.id.v_refuel_popup_mask, "field 'mPopupMask'");
    target.mHeaderBottomSeparator = Utils.findRequiredView(source, R.id.v_refuel_header_bottom_separator, "field 'mHeaderBottomSeparator'");
    target.mRvGasStation = Utils.findRequiredViewAsType(source, R.id.rv_refuel_gas_station, "field 'mRvGasStation'", RecyclerView.class);
    target.mCsvStatusView = Utils.findRequiredViewAsType(source, R.id.csv_status_view, "field 'mCsvStatusView'", ContentStatusView.class);
    // The same local is reused for each clickable view; only the field copy survives for unbind.
    view = Utils.findRequiredView(source, R.id.tv_refuel_order, "method 'onOrderClicked'");
    view7f090163 = view;
    // A debouncing listener ignores repeated clicks that arrive in quick succession, so a double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refuel_sort, "method 'onSortClicked'");
    view7f090164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_refuel_gasoline_number, "method 'onGasolineNumberClicked'");
    view7f090142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGasolineNumberClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dfb_customer_service, "method 'onCustomerServiceClicked'");
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerServiceClicked();
      }
    });

    // Resources come from the source view's context, so the arrays and colors follow that
    // context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mSortOptions = res.getStringArray(R.array.refuel_sort_options);
    target.mOilNumbers = res.getStringArray(R.array.refuel_oil_numbers);
    target.mColorBackground = ContextCompat.getColor(context, R.color.colorBackground);
    target.mColorTransparent = ContextCompat.getColor(context, android.R.color.transparent);
  }

  @Override
  public void unbind() {
    RefuelActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mClRefuelHeader = null;
    target.mTvSortOption = null;
    target.mTvGasolineNumber = null;
    target.mPopupMask = null;
    target.mHeaderBottomSeparator = null;
    target.mRvGasStation = null;
    target.mCsvStatusView = null;

    // The listeners capture the activity, so detaching them drops the views' references to it.
    view7f090163.setOnClickListener(null);
    view7f090163 = null;
    view7f090164.setOnClickListener(null);
    view7f090164 = null;
    view7f090142.setOnClickListener(null);
    view7f090142 = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
  }
}
