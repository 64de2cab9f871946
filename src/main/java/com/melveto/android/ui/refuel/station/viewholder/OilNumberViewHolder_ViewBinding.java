/*
 * Wires OilNumberViewHolder's mTvOilNumber to the row's TextView during ButterKnife.bind, and
 * nulls it when unbind is called.
 */
package com.melveto.android.ui.refuel.station.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class OilNumberViewHolder_ViewBinding implements Unbinder {
  private OilNumberViewHolder target;

  @UiThread
  public OilNumberViewHolder_ViewBinding(OilNumberViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type raises an exception that names the field given in the
    // quoted text.
    target.mTvOilNumber = Utils.findRequiredViewAsType(source, R.id.tv_station_detail_oil_number, "field 'mTvOilNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OilNumberViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvOilNumber = null;
  }
}
