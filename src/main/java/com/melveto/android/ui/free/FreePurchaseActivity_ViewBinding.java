/*
 * Connects FreePurchaseActivity's annotated fields, click handlers and animations to the views
 * under a root view, and unbind undoes that. The single-argument constructor uses the activity's
 * decor view as the root. Both receive texts call onReceiveClicked with the tapped view, and the
 * back, close and rules views call their handlers. Each view given a listener is kept in a field,
 * so unbind can remove its listener and drop the references.
 */
package com.melveto.android.ui.free;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class FreePurchaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private FreePurchaseActivity target;

  /**
   * This field and the four after it hold the views that have click listeners, so unbind can
   * remove them.
   */
  private View view2131362248;

  private View view2131362249;

  private View view2131363237;

  private View view2131363235;

  private View view2131363236;

  public FreePurchaseActivity_ViewBinding(FreePurchaseActivity target) {
    // The decor view is the root, so every id in the activity's content view can be found.
    this(target, target.getWindow().getDecorView());
  }

  public FreePurchaseActivity_ViewBinding(final FreePurchaseActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw when an id is absent from the layout, and the message names
    // the field or method that needed it.
    target.mRvFreePurchase = Utils.findRequiredViewAsType(source, R.id.rv_free_purchase, "field 'mRvFreePurchase'", RecyclerView.class);
    // The first receive text is both a bound field and a click target, so it is looked up once and
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.tv_free_purchase_receive_1, "field 'mTvFreePurchaseReceive' and method 'onReceiveClicked'");
    target.mTvFreePurchaseReceive = Utils.castView(view, R.id.tv_free_purchase_receive_1, "field 'mTvFreePurchaseReceive'", TextView.class);
    view2131363235 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's handling
    // has been reset on the main thread, which limits rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReceiveClicked(p0);
      }
    });
    target.mLlFreePurchaseReceive = Utils.findRequiredViewAsType(source, R.id.ll_free_purchase_receive, "field 'mLlFreePurchaseReceive'", LinearLayout.class);
    target.mVMask = Utils.findRequiredView(source, R.id.v_free_purchase_mask, "field 'mVMask'");
    target.mClFreePurchaseInstructions = Utils.findRequiredViewAsType(source, R.id.cl_free_purchase_instructions, "field 'mClFreePurchaseInstructions'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_free_purchase_back, "method 'onBackClicked'");
    view2131362248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_free_purchase_flow_close, "method 'onFlowCloseClicked'");
    view2131362249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlowCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_purchase_rules, "method 'onRulesClicked'");
    view2131363237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClicked();
      }
    });
    // The second receive text only gets a click handler; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_free_purchase_receive_2, "method 'onReceiveClicked'");
    view2131363236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReceiveClicked(p0);
      }
    });

    // Each animation is loaded into its own instance from the root view's context.
    Context context = source.getContext();
    target.mBottomInAnim = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_in);
    target.mBottomOutAnim = AnimationUtils.loadAnimation(context, R.anim.anim_bottom_out);
    target.mMaskShowAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
    target.mMaskHideAnim = AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
  }

  @Override
  public void unbind() {
    FreePurchaseActivity target = this.target;
    // Clearing target first makes any later call to unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFreePurchase = null;
    target.mTvFreePurchaseReceive = null;
    target.mLlFreePurchaseReceive = null;
    target.mVMask = null;
    target.mClFreePurchaseInstructions = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    view2131363235.setOnClickListener(null);
    view2131363235 = null;
    view2131362248.setOnClickListener(null);
    view2131362248 = null;
    view2131362249.setOnClickListener(null);
    view2131362249 = null;
    view2131363237.setOnClickListener(null);
    view2131363237 = null;
    view2131363236.setOnClickListener(null);
    view2131363236 = null;
  }
}
