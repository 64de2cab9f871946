/*
 * Connects FlashSaleActivity's annotated fields and click methods to views in its layout, and
 * disconnects them again. The constructor looks up each required view and casts it to the field
 * type. It attaches debounced click listeners for the rules text and back icon, keeping those two
 * views so unbind can detach the listeners. unbind nulls every field and may run only once per
 * binding.
 */
package com.melveto.android.ui.sale;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.main.widget.FxViewPager;

public class FlashSaleActivity_ViewBinding implements Unbinder {
  private FlashSaleActivity target;

  private View view7f0a058b;

  private View view7f0a01c5;

  @UiThread
  public FlashSaleActivity_ViewBinding(FlashSaleActivity target) {
    // Without an explicit root, lookups search the whole window starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlashSaleActivity_ViewBinding(final FlashSaleActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field and method if the id is not in
    // the layout. This one view both fills the field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_flash_sale_rules, "field 'mTvFlashSaleRules' and method 'onRulesClicked'");
    target.mTvFlashSaleRules = Utils.castView(view, R.id.tv_flash_sale_rules, "field 'mTvFlashSaleRules'", TextView.class);
    view7f0a058b = view;
    // The debouncing listener ignores taps that arrive in quick succession, so onRulesClicked is
    // not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRulesClicked();
      }
    });
    target.mRvFlashSaleSession = Utils.findRequiredViewAsType(source, R.id.rv_flash_sale_session, "field 'mRvFlashSaleSession'", RecyclerView.class);
    target.mClFlashSaleStatus = Utils.findRequiredViewAsType(source, R.id.cl_flash_sale_status, "field 'mClFlashSaleStatus'", ConstraintLayout.class);
    target.mVpFlashSale = Utils.findRequiredViewAsType(source, R.id.vp_flash_sale, "field 'mVpFlashSale'", FxViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_flash_sale_back, "method 'onBackClicked'");
    view7f0a01c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashSaleActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching half-cleared
    // state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvFlashSaleRules = null;
    target.mRvFlashSaleSession = null;
    target.mClFlashSaleStatus = null;
    target.mVpFlashSale = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    view7f0a058b.setOnClickListener(null);
    view7f0a058b = null;
    view7f0a01c5.setOnClickListener(null);
    view7f0a01c5 = null;
  }
}
