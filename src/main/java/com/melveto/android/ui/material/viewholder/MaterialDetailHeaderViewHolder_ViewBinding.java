/*
 * Connects MaterialDetailHeaderViewHolder's annotated fields to views found by id in the given
 * root, and reads the price color and the bold font once from its context. ButterKnife.bind in the
 * holder's constructor creates this binding. Both coupon views get click listeners that forward to
 * the holder's onCouponClicked. unbind clears the view fields and removes those listeners, and it
 * can run only once.
 */
package com.melveto.android.ui.material.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MaterialDetailHeaderViewHolder_ViewBinding implements Unbinder {
  private MaterialDetailHeaderViewHolder target;

  /**
   * Kept, along with couponFooterView, so that unbind can remove the click listener it set.
   */
  private View couponContentView;

  private View couponFooterView;

  public MaterialDetailHeaderViewHolder_ViewBinding(final MaterialDetailHeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_material_detail_header_img, "field 'mIvImg'", ImageView.class);
    target.mIvSource = Utils.findRequiredViewAsType(source, R.id.iv_material_detail_header_source, "field 'mIvSource'", ImageView.class);
    target.mTvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_header_market_price, "field 'mTvMarketPrice'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_header_title, "field 'mTvTitle'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_header_remark, "field 'mTvRemark'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_header_price, "field 'mTvPrice'", TextView.class);
    target.mTvUserCommission = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_user_commission, "field 'mTvUserCommission'", TextView.class);
    target.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_header_sales, "field 'mTvSales'", TextView.class);
    target.mTvCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_coupon_amount, "field 'mTvCouponAmount'", TextView.class);
    target.mTvCouponExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_coupon_expire_date, "field 'mTvCouponExpireDate'", TextView.class);
    target.mClCouponContent = Utils.findRequiredViewAsType(source, R.id.cl_material_detail_coupon_content, "field 'mClCouponContent'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_material_detail_coupon_content, "method 'onCouponClicked'");
    couponContentView = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so one burst calls onCouponClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCouponClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_material_detail_coupon_footer, "method 'onCouponClicked'");
    couponFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCouponClicked();
      }
    });

    Context context = source.getContext();
    // The color and the font are resolved once here and are not cleared by unbind.
    target.mPriceTextColor = ContextCompat.getColor(context, R.color.colorPriceText);
    target.mTfKelsonSansRuBold = ResourcesCompat.getFont(context, R.font.kelson_sans_ru_bold);
  }

  @Override
  public void unbind() {
    MaterialDetailHeaderViewHolder target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImg = null;
    target.mIvSource = null;
    target.mTvMarketPrice = null;
    target.mTvTitle = null;
    target.mTvRemark = null;
    target.mTvPrice = null;
    target.mTvUserCommission = null;
    target.mTvSales = null;
    target.mTvCouponAmount = null;
    target.mTvCouponExpireDate = null;
    target.mClCouponContent = null;

    // Removing the listeners stops the views from keeping a reference to the holder after unbind.
    couponContentView.setOnClickListener(null);
    couponContentView = null;
    couponFooterView.setOnClickListener(null);
    couponFooterView = null;
  }
}
