/*
 * Connects FreePurchaseHeaderViewHolder's annotated fields to views under a source view and routes
 * clicks on the instructions view to target.onInstructionsClicked. The constructor looks up each
 * view by id and fails if one is missing or of the wrong type. unbind reverses this by nulling the
 * fields and detaching the click listener, and it may be called only once per instance.
 */
package com.melveto.android.ui.free.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.youth.banner.Banner;

public class FreePurchaseHeaderViewHolder_ViewBinding implements Unbinder {
  private FreePurchaseHeaderViewHolder target;

  /**
   * Kept so unbind can remove the click listener installed in the constructor.
   */
  private View view7f0a059b;

  @UiThread
  public FreePurchaseHeaderViewHolder_ViewBinding(final FreePurchaseHeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_free_purchase_header_img, "field 'mIvImg'", ImageView.class);
    target.mUserBanner = Utils.findRequiredViewAsType(source, R.id.tv_free_purchase_user, "field 'mUserBanner'", Banner.class);
    target.mTvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_free_purchase_market_price, "field 'mTvMarketPrice'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_header_title, "field 'mTvTitle'", TextView.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_free_purchase_coupon, "field 'mTvCoupon'", TextView.class);
    target.mTvPriceAfterDiscount = Utils.findRequiredViewAsType(source, R.id.tv_free_purchase_price_after_discount, "field 'mTvPriceAfterDiscount'", TextView.class);
    target.mTvCashBack = Utils.findRequiredViewAsType(source, R.id.tv_free_purchase_cash_back, "field 'mTvCashBack'", TextView.class);
    // The description string names the method in the error raised when the id is not found.
    view = Utils.findRequiredView(source, R.id.tv_free_purchase_instructions, "method 'onInstructionsClicked'");
    view7f0a059b = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInstructionsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreePurchaseHeaderViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mUserBanner = null;
    target.mTvMarketPrice = null;
    target.mTvTitle = null;
    target.mTvCoupon = null;
    target.mTvPriceAfterDiscount = null;
    target.mTvCashBack = null;

    view7f0a059b.setOnClickListener(null);
    view7f0a059b = null;
  }
}
