/*
 * Fills GunNumberViewHolder's @BindView field from a row view when ButterKnife.bind runs, and
 * clears it again on unbind.
 */
package com.melveto.android.ui.refuel.station.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class GunNumberViewHolder_ViewBinding implements Unbinder {
  private GunNumberViewHolder target;

  @UiThread
  public GunNumberViewHolder_ViewBinding(GunNumberViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView; the quoted field name
    // appears in that error.
    target.mTvGunNumber = Utils.findRequiredViewAsType(source, R.id.tv_station_detail_gun_number, "field 'mTvGunNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GunNumberViewHolder target = this.target;
    // A second unbind fails here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGunNumber = null;
  }
}
