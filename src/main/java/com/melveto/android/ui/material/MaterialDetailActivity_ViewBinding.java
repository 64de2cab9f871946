/*
 * Connects the views of the material detail screen to fields of a MaterialDetailActivity, routes
 * their clicks to its handler methods, and later clears both again. The constructor finds each
 * view by id under a root view and stores it in the activity's fields. Where a handler is wanted,
 * it attaches a debounced click listener and keeps that view in its own field. It also resolves
 * the two segment colours from resources. unbind undoes this by nulling the activity's view fields
 * and removing every listener the constructor attached, and it may be called only once per
 * binding.
 */
package com.melveto.android.ui.material;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MaterialDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MaterialDetailActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so that unbind can detach
   * it; they are assigned only in the constructor and nulled only in unbind.
   */
  private View view2131362267;

  private View view2131363547;

  private View view2131362274;

  private View view2131362629;

  private View view2131362627;

  private View view2131362628;

  private View view2131363546;

  /**
   * Uses the activity window's decor view as the lookup root, so the activity's content view must
   * already be set, or the required lookups below find nothing and fail.
   */
  public MaterialDetailActivity_ViewBinding(MaterialDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MaterialDetailActivity_ViewBinding(final MaterialDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under source or the view has the wrong
    // type, and the quoted text names the field or method in that error, so a layout lacking any
    // of these ids cannot be bound at all.
    target.mTvMaterialSegmentTitle = Utils.findRequiredViewAsType(source, R.id.tv_material_segment_title, "field 'mTvMaterialSegmentTitle'", TextView.class);
    target.mVMaterialSegmentTitle = Utils.findRequiredView(source, R.id.v_material_segment_title, "field 'mVMaterialSegmentTitle'");
    target.mTvMaterialSegmentDetail = Utils.findRequiredViewAsType(source, R.id.tv_material_segment_detail, "field 'mTvMaterialSegmentDetail'", TextView.class);
    target.mVMaterialSegmentDetail = Utils.findRequiredView(source, R.id.v_material_segment_detail, "field 'mVMaterialSegmentDetail'");
    target.mTvMaterialSegmentRecommendation = Utils.findRequiredViewAsType(source, R.id.tv_material_segment_recommendation, "field 'mTvMaterialSegmentRecommendation'", TextView.class);
    target.mVMaterialSegmentRecommendation = Utils.findRequiredView(source, R.id.v_material_segment_recommendation, "field 'mVMaterialSegmentRecommendation'");
    target.mClMaterialDetailToolbar = Utils.findRequiredViewAsType(source, R.id.cl_material_detail_toolbar, "field 'mClMaterialDetailToolbar'", ConstraintLayout.class);
    // This view both fills a field and gets a handler, so it is found once as a plain view, then
    // cast for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.iv_material_detail_back, "field 'mIvMaterialDetailBack' and method 'onBackClicked'");
    target.mIvMaterialDetailBack = Utils.castView(view, R.id.iv_material_detail_back, "field 'mIvMaterialDetailBack'", ImageView.class);
    view2131362267 = view;
    // The debouncing listener drops repeat clicks that arrive before the current one has been
    // handled, so a fast double tap does not run onBackClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.mRvMaterialDetail = Utils.findRequiredViewAsType(source, R.id.rv_material_detail, "field 'mRvMaterialDetail'", RecyclerView.class);
    // Both this view and the coupon view bound further below call onGetCouponClicked and pass the
    // tapped view, so the handler receives which of the two was clicked.
    view = Utils.findRequiredView(source, R.id.v_material_detail_get_coupon, "field 'mViewGetCoupon' and method 'onGetCouponClicked'");
    target.mViewGetCoupon = view;
    view2131363547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCouponClicked(p0);
      }
    });
    target.mTvMaterialDetailCouponAmount = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_coupon_amount, "field 'mTvMaterialDetailCouponAmount'", TextView.class);
    target.mTvMaterialDetailCouponDate = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_coupon_expire_date, "field 'mTvMaterialDetailCouponDate'", TextView.class);
    target.mTvMaterialDetailTotalDiscount = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_total_discount, "field 'mTvMaterialDetailTotalDiscount'", TextView.class);
    // Second back control with no activity field of its own; only the listener and this binding
    // hold it, and it shares onBackClicked with the first back button.
    view = Utils.findRequiredView(source, R.id.iv_material_detail_toolbar_back, "method 'onBackClicked'");
    view2131362274 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    // The three segment rows each call their own handler with no arguments; their views are kept
    // only so that unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.ll_material_segment_title, "method 'onTitleClicked'");
    view2131362629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_material_segment_detail, "method 'onDetailClicked'");
    view2131362627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_material_segment_recommendation, "method 'onRecommendationClicked'");
    view2131362628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecommendationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_material_detail_coupon, "method 'onGetCouponClicked'");
    view2131363546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCouponClicked(p0);
      }
    });

    // Colours are resolved once, from the root view's context at bind time, and stored as plain
    // ints, so unbind has nothing to clear for them.
    Context context = source.getContext();
    target.mColorSegmentSelected = ContextCompat.getColor(context, R.color.colorText);
    target.mColorSegmentUnselected = ContextCompat.getColor(context, R.color.colorGray);
  }

  @Override
  public void unbind() {
    // Takes the target and nulls the field before clearing anything, so a second call finds null
    // and throws instead of touching the fields again.
    MaterialDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls only the view fields; the colour ints set in the constructor are left as they are.
    target.mTvMaterialSegmentTitle = null;
    target.mVMaterialSegmentTitle = null;
    target.mTvMaterialSegmentDetail = null;
    target.mVMaterialSegmentDetail = null;
    target.mTvMaterialSegmentRecommendation = null;
    target.mVMaterialSegmentRecommendation = null;
    target.mClMaterialDetailToolbar = null;
    target.mIvMaterialDetailBack = null;
    target.mRvMaterialDetail = null;
    target.mViewGetCoupon = null;
    target.mTvMaterialDetailCouponAmount = null;
    target.mTvMaterialDetailCouponDate = null;
    target.mTvMaterialDetailTotalDiscount = null;

    // Removing each listener releases the anonymous listener that holds the activity, and nulling
    // the field drops this binding's own reference to the view.
    view2131362267.setOnClickListener(null);
    view2131362267 = null;
    view2131363547.setOnClickListener(null);
    view2131363547 = null;
    view2131362274.setOnClickListener(null);
    view2131362274 = null;
    view2131362629.setOnClickListener(null);
    view2131362629 = null;
    view2131362627.setOnClickListener(null);
    view2131362627 = null;
    view2131362628.setOnClickListener(null);
    view2131362628 = null;
    view2131363546.setOnClickListener(null);
    view2131363546 = null;
  }
}
