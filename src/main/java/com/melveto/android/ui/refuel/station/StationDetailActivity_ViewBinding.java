/*
 * Connects StationDetailActivity's annotated fields and click handlers to the views in its layout,
 * and undoes that on unbind. The constructor looks up each view by id, fails if one is missing or
 * of the wrong type, and assigns it to the activity field. It also wraps the three click targets
 * in debouncing listeners that forward to the activity's handler methods. unbind clears the same
 * fields and listeners and may run only once per binding.
 */
package com.melveto.android.ui.refuel.station;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.refuel.widget.DragFloatingButton;
import com.melveto.android.ui.widget.InnerGridView;
import com.melveto.android.ui.widget.SpToolbar;

public class StationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private StationDetailActivity target;

  /**
   * Click-target views are kept only so unbind can detach their listeners.
   */
  private View view1472;

  private View view10b0;

  private View view1363;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run, as it does
   * in onCreate.
   */
  public StationDetailActivity_ViewBinding(StationDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StationDetailActivity_ViewBinding(final StationDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is absent or
    // the view has another type.
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_station, "field 'mSpToolbar'", SpToolbar.class);
    target.mTvNotificationMessage = Utils.findRequiredViewAsType(source, R.id.tv_station_detail_notification_message, "field 'mTvNotificationMessage'", TextView.class);
    target.mIvStation = Utils.findRequiredViewAsType(source, R.id.iv_station, "field 'mIvStation'", ImageView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mTvStationUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_station_unit_price, "field 'mTvStationUnitPrice'", TextView.class);
    target.mTvStationUnit = Utils.findRequiredViewAsType(source, R.id.tv_station_unit, "field 'mTvStationUnit'", TextView.class);
    target.mTvStationDiscountOfficialHint = Utils.findRequiredViewAsType(source, R.id.tv_station_discount_official_hint, "field 'mTvStationDiscountOfficialHint'", TextView.class);
    target.mTvStationDiscountOfficial = Utils.findRequiredViewAsType(source, R.id.tv_station_discount_official, "field 'mTvStationDiscountOfficial'", TextView.class);
    target.mTvStationDiscountGunHint = Utils.findRequiredViewAsType(source, R.id.tv_station_discount_gun_hint, "field 'mTvStationDiscountGunHint'", TextView.class);
    target.mTvStationDiscountGun = Utils.findRequiredViewAsType(source, R.id.tv_station_discount_gun, "field 'mTvStationDiscountGun'", TextView.class);
    target.mTvStationLocation = Utils.findRequiredViewAsType(source, R.id.tv_station_location, "field 'mTvStationLocation'", TextView.class);
    target.mTvStationDistance = Utils.findRequiredViewAsType(source, R.id.tv_station_distance, "field 'mTvStationDistance'", TextView.class);
    target.mIgvOilNumber = Utils.findRequiredViewAsType(source, R.id.igv_oil_number, "field 'mIgvOilNumber'", InnerGridView.class);
    target.mIgvOilGun = Utils.findRequiredViewAsType(source, R.id.igv_oil_gun, "field 'mIgvOilGun'", InnerGridView.class);
    // The support button is both a field and a click target: it is found once, cast for the field,
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.dfb_customer_service, "field 'mDfbCustomerService' and method 'onCustomerServiceClicked'");
    target.mDfbCustomerService = Utils.castView(view, R.id.dfb_customer_service, "field 'mDfbCustomerService'", DragFloatingButton.class);
    view1472 = view;
    // Debouncing listeners drop a click that arrives before the previous one has been handled,
    // which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomerServiceClicked();
      }
    });
    // The navigation row has no field; the clicked view is passed on so the handler can toggle its
    // clickability.
    view = Utils.findRequiredView(source, R.id.ll_station_navigation, "method 'onNavigationClicked'");
    view1363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClicked(p0);
      }
    });
    // The purchase button likewise receives the clicked view so onPurchaseClicked can disable it
    // during checks.
    view = Utils.findRequiredView(source, R.id.btn_station_detail_purchase, "method 'onPurchaseClicked'");
    view10b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StationDetailActivity target = this.target;
    // A second call throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mTvNotificationMessage = null;
    target.mIvStation = null;
    target.mTvStationName = null;
    target.mTvStationUnitPrice = null;
    target.mTvStationUnit = null;
    target.mTvStationDiscountOfficialHint = null;
    target.mTvStationDiscountOfficial = null;
    target.mTvStationDiscountGunHint = null;
    target.mTvStationDiscountGun = null;
    target.mTvStationLocation = null;
    target.mTvStationDistance = null;
    target.mIgvOilNumber = null;
    target.mIgvOilGun = null;
    target.mDfbCustomerService = null;

    // Removing the listeners stops the views from calling into the unbound activity.
    view1472.setOnClickListener(null);
    view1472 = null;
    view1363.setOnClickListener(null);
    view1363 = null;
    view10b0.setOnClickListener(null);
    view10b0 = null;
  }
}
