/*
 * Binds ADListDialog's views from a root view: it looks up each required view by id, assigns it to
 * the dialog's fields, and wires the close view to onCloseClicked through a debouncing listener.
 * The six row arrays are built in top, middle, bottom order, matching the index each row uses in
 * the dialog. unbind undoes the work by nulling the fields and removing the close listener, and it
 * may run only once per binding.
 */
package com.melveto.android.ad.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class ADListDialog_ViewBinding implements Unbinder {
    private ADListDialog target;

    /**
     * Kept so unbind can detach the click listener set in the constructor.
     */
    private View closeView;

    @UiThread
    public ADListDialog_ViewBinding(ADListDialog target) {
        // The one-argument form looks views up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ADListDialog_ViewBinding(ADListDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout that lacks a view fails here rather than at first use; the quoted string names
        // the field in that error.
        target.mIvAdImage = Utils.findRequiredViewAsType(source, R.id.iv_dialog_ad_image, "field 'mIvAdImage'", ImageView.class);

        closeView = Utils.findRequiredView(source, R.id.iv_dialog_ad_close, "method 'onCloseClicked'");
        // The debouncing listener ignores rapid repeat clicks, so quick taps on close lead to a
        // single onCloseClicked call.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseClicked();
            }
        });

        // arrayFilteringNull drops null entries, but every element comes from a required lookup
        // that throws instead of returning null, so each array holds exactly three views aligned
        // by index.
        target.mClAdItems = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.cl_dialog_ad_item_top, "field 'mClAdItems'", ConstraintLayout.class),
                Utils.findRequiredViewAsType(source, R.id.cl_dialog_ad_item_middle, "field 'mClAdItems'", ConstraintLayout.class),
                Utils.findRequiredViewAsType(source, R.id.cl_dialog_ad_item_bottom, "field 'mClAdItems'", ConstraintLayout.class));

        target.mIvAdItemImages = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.iv_dialog_ad_item_image_top, "field 'mIvAdItemImages'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_dialog_ad_item_image_middle, "field 'mIvAdItemImages'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_dialog_ad_item_image_bottom, "field 'mIvAdItemImages'", ImageView.class));

        target.mTvAdItemTitles = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_title_top, "field 'mTvAdItemTitles'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_title_middle, "field 'mTvAdItemTitles'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_title_bottom, "field 'mTvAdItemTitles'", TextView.class));

        target.mTvAdItemCouponPrices = Utils.arrayFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_coupon_price_top, "field 'mTvAdItemCouponPrices'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_coupon_price_middle, "field 'mTvAdItemCouponPrices'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_coupon_price_bottom, "field 'mTvAdItemCouponPrices'", TextView.class));

        target.mTvAdItemGoodsPrices = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_goods_price_top, "field 'mTvAdItemGoodsPrices'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_goods_price_middle, "field 'mTvAdItemGoodsPrices'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_goods_price_bottom, "field 'mTvAdItemGoodsPrices'", TextView.class));

        target.mTvAdItemSales = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_sales_top, "field 'mTvAdItemSales'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_sales_middle, "field 'mTvAdItemSales'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_dialog_ad_item_sales_bottom, "field 'mTvAdItemSales'", TextView.class));
    }

    @Override
    public void unbind() {
        ADListDialog target = this.target;
        // A second call finds target already cleared and throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the dialog no longer holds its views after unbinding.
        target.mIvAdImage = null;
        target.mClAdItems = null;
        target.mIvAdItemImages = null;
        target.mTvAdItemTitles = null;
        target.mTvAdItemCouponPrices = null;
        target.mTvAdItemGoodsPrices = null;
        target.mTvAdItemSales = null;

        // Removing the listener stops the close view from keeping a reference back to the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
