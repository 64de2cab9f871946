/*
 * Connects a MaterialRecommendViewHolder to its item view. The constructor looks up each required
 * child view by id and casts it to the field's type, then loads the price color and bold typeface
 * from the view's context. unbind releases the holder by nulling its view fields and may run only
 * once per instance.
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
import butterknife.internal.Utils;

import com.melveto.android.R;

/**
 * Implements ButterKnife's Unbinder and holds the target only until unbind.
 */
public class MaterialRecommendViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks an instance that is already unbound.
   */
  private MaterialRecommendViewHolder target;

  public MaterialRecommendViewHolder_ViewBinding(MaterialRecommendViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing from the layout or
    // the view has a different type, so the layout and these field declarations must stay in step.
    target.mClRecommendTitle = Utils.findRequiredViewAsType(source, R.id.cl_material_recommend_title, "field 'mClRecommendTitle'", ConstraintLayout.class);
    target.mTvRecommendTitle = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_title, "field 'mTvRecommendTitle'", TextView.class);
    target.mClRecommendLeft = Utils.findRequiredViewAsType(source, R.id.cl_material_recommend_left, "field 'mClRecommendLeft'", ConstraintLayout.class);
    target.mIvImgLeft = Utils.findRequiredViewAsType(source, R.id.iv_material_recommend_img_left, "field 'mIvImgLeft'", ImageView.class);
    target.mTvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_title_left, "field 'mTvTitleLeft'", TextView.class);
    target.mTvUserCommissionLeft = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_user_commission_left, "field 'mTvUserCommissionLeft'", TextView.class);
    target.mTvSalesLeft = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_sales_left, "field 'mTvSalesLeft'", TextView.class);
    target.mIvSourceLeft = Utils.findRequiredViewAsType(source, R.id.iv_material_recommend_source_left, "field 'mIvSourceLeft'", ImageView.class);
    target.mTvMarketPriceLeft = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_market_price_left, "field 'mTvMarketPriceLeft'", TextView.class);
    target.mTvPriceLeft = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_price_left, "field 'mTvPriceLeft'", TextView.class);
    target.mClRecommendRight = Utils.findRequiredViewAsType(source, R.id.cl_material_recommend_right, "field 'mClRecommendRight'", ConstraintLayout.class);
    target.mIvImgRight = Utils.findRequiredViewAsType(source, R.id.iv_material_recommend_img_right, "field 'mIvImgRight'", ImageView.class);
    target.mTvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_title_right, "field 'mTvTitleRight'", TextView.class);
    target.mTvUserCommissionRight = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_user_commission_right, "field 'mTvUserCommissionRight'", TextView.class);
    target.mTvSalesRight = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_sales_right, "field 'mTvSalesRight'", TextView.class);
    target.mIvSourceRight = Utils.findRequiredViewAsType(source, R.id.iv_material_recommend_source_right, "field 'mIvSourceRight'", ImageView.class);
    target.mTvMarketPriceRight = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_market_price_right, "field 'mTvMarketPriceRight'", TextView.class);
    target.mTvPriceRight = Utils.findRequiredViewAsType(source, R.id.tv_material_recommend_price_right, "field 'mTvPriceRight'", TextView.class);

    // Color and font are resolved once per holder here and then reused by every bind.
    Context context = source.getContext();
    target.mPriceTextColor = ContextCompat.getColor(context, R.color.colorPriceText);
    target.mTfKelsonSansRuBold = ResourcesCompat.getFont(context, R.font.kelson_sans_ru_bold);
  }

  @Override
  public void unbind() {
    MaterialRecommendViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that the check above catches any later call.
    this.target = null;

    // Only the view fields are nulled, while the color int and typeface stay on the holder. bind
    // must not run on the holder after this point.
    target.mClRecommendTitle = null;
    target.mTvRecommendTitle = null;
    target.mClRecommendLeft = null;
    target.mIvImgLeft = null;
    target.mTvTitleLeft = null;
    target.mTvUserCommissionLeft = null;
    target.mTvSalesLeft = null;
    target.mIvSourceLeft = null;
    target.mTvMarketPriceLeft = null;
    target.mTvPriceLeft = null;
    target.mClRecommendRight = null;
    target.mIvImgRight = null;
    target.mTvTitleRight = null;
    target.mTvUserCommissionRight = null;
    target.mTvSalesRight = null;
    target.mIvSourceRight = null;
    target.mTvMarketPriceRight = null;
    target.mTvPriceRight = null;
  }
}
