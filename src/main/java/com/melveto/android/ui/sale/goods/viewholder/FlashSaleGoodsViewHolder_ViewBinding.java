/*
 * Connects a FlashSaleGoodsViewHolder to its item view. The constructor looks up each required
 * view by id, assigns it to the holder's fields, and routes clicks on both the buy button and the
 * container to onGoodsClicked. unbind reverses all of this by clearing the fields and listeners,
 * and it may be called only once.
 */
package com.melveto.android.ui.sale.goods.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class FlashSaleGoodsViewHolder_ViewBinding implements Unbinder {
    private FlashSaleGoodsViewHolder target;

    /**
     * Kept so that unbind can remove the click listeners set in the constructor.
     */
    private View containerView;
    private View buttonView;

    @UiThread
    public FlashSaleGoodsViewHolder_ViewBinding(FlashSaleGoodsViewHolder target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent or the view has the wrong
        // type.
        target.mIvGoods = Utils.findRequiredViewAsType(source, R.id.iv_flash_sale_goods, "field 'mIvGoods'", ImageView.class);
        target.mTvGoodsStatus = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_goods_status, "field 'mTvGoodsStatus'", TextView.class);
        target.mTvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_goods_name, "field 'mTvGoodsName'", TextView.class);
        target.mPbGoodsProgress = Utils.findRequiredViewAsType(source, R.id.pb_flash_sale_goods_progress, "field 'mPbGoodsProgress'", ProgressBar.class);
        target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_limit, "field 'mTvLimit'", TextView.class);
        target.mTvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_goods_origin_price, "field 'mTvOriginPrice'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_goods_price, "field 'mTvPrice'", TextView.class);
        // The button is both a field and a click source, so it is fetched once, then cast for the
        // field and given the listener.
        buttonView = Utils.findRequiredView(source, R.id.btn_flash_sale_goods, "field 'mBtnFlashSaleGoods' and method 'onGoodsClicked'");
        target.mBtnFlashSaleGoods = Utils.castView(buttonView, R.id.btn_flash_sale_goods, "field 'mBtnFlashSaleGoods'", Button.class);
        // A debounced listener: rapid repeated taps are collapsed so onGoodsClicked runs once.
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGoodsClicked();
            }
        });
        target.mTvGoodsDiscount = Utils.findRequiredViewAsType(source, R.id.tv_flash_sale_goods_discount, "field 'mTvGoodsDiscount'", TextView.class);
        containerView = Utils.findRequiredView(source, R.id.cl_flash_sale_goods_container, "method 'onGoodsClicked'");
        containerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoodsClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FlashSaleGoodsViewHolder target = this.target;
        // A second unbind throws instead of running against bindings that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvGoods = null;
        target.mTvGoodsStatus = null;
        target.mTvGoodsName = null;
        target.mPbGoodsProgress = null;
        target.mTvLimit = null;
        target.mTvOriginPrice = null;
        target.mTvPrice = null;
        target.mBtnFlashSaleGoods = null;
        target.mTvGoodsDiscount = null;

        // Removing the listeners stops clicks from reaching a holder whose view fields are now
        // null.
        buttonView.setOnClickListener(null);
        buttonView = null;
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
