/*
 * Connects StationViewHolder's seven @BindView fields to views in the row and routes clicks on
 * ll_station_navigation, through a debounced listener, to onNavigationClicked. unbind reverses
 * both steps and may run only once.
 */
package com.melveto.android.ui.refuel.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class StationViewHolder_ViewBinding implements Unbinder {
  private StationViewHolder target;

  /**
   * Held so unbind can remove the click listener set on the navigation view.
   */
  private View llStationNavigation;

  @UiThread
  public StationViewHolder_ViewBinding(final StationViewHolder target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing from the row layout or the view is
    // not of the expected class; the quoted text names the field for that error.
    target.mIvStation = Utils.findRequiredViewAsType(source, R.id.iv_station, "field 'mIvStation'", ImageView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mTvStationUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_station_unit_price, "field 'mTvStationUnitPrice'", TextView.class);
    target.mTvStationUnit = Utils.findRequiredViewAsType(source, R.id.tv_station_unit, "field 'mTvStationUnit'", TextView.class);
    target.mTvStationDiscount = Utils.findRequiredViewAsType(source, R.id.tv_station_discount, "field 'mTvStationDiscount'", TextView.class);
    target.mTvStationLocation = Utils.findRequiredViewAsType(source, R.id.tv_station_location, "field 'mTvStationLocation'", TextView.class);
    target.mTvStationDistance = Utils.findRequiredViewAsType(source, R.id.tv_station_distance, "field 'mTvStationDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_station_navigation, "method 'onNavigationClicked'");
    llStationNavigation = view;
    // The debouncing listener ignores a further click arriving in quick succession, so one tap
    // starts navigation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.mIvStation = null;
    target.mTvStationName = null;
    target.mTvStationUnitPrice = null;
    target.mTvStationUnit = null;
    target.mTvStationDiscount = null;
    target.mTvStationLocation = null;
    target.mTvStationDistance = null;

    // Removing the listener drops the anonymous class's reference to target along with the view.
    llStationNavigation.setOnClickListener(null);
    llStationNavigation = null;
  }
}
