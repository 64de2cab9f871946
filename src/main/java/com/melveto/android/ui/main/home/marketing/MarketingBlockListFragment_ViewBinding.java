/*
 * Looks up the fragment's status view and recycler view by id when constructed and assigns them to
 * its fields; unbind clears both fields and drops the fragment reference.
 */
package com.melveto.android.ui.main.home.marketing;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.ContentStatusView;

public class MarketingBlockListFragment_ViewBinding implements Unbinder {
  private MarketingBlockListFragment target;

  @UiThread
  public MarketingBlockListFragment_ViewBinding(MarketingBlockListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and names
    // the field in its message.
    target.mCsvStatusView = Utils.findRequiredViewAsType(source, R.id.csv_status_view, "field 'mCsvStatusView'", ContentStatusView.class);
    target.mRvMaterialList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvMaterialList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarketingBlockListFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCsvStatusView = null;
    target.mRvMaterialList = null;
  }
}
