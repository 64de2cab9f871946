/*
 * Wires a MaterialViewHolder to its item layout: the constructor finds each required view by id
 * and writes it into the holder's fields, then resolves a price color and a font from the view's
 * context. The coupon content view is stored twice, as mTvCoupon and as the second entry of
 * mCouponViews. unbind clears the view references and may be called only once.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MaterialViewHolder_ViewBinding implements Unbinder {
    private MaterialViewHolder target;

    public MaterialViewHolder_ViewBinding(MaterialViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field from the
        // description string, when the id is absent or the view has another type, so a layout
        // lacking any of these ids fails at bind time.
        target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_material_img, "field 'mIvImg'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_material_title, "field 'mTvTitle'", TextView.class);
        target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_material_coupon_content, "field 'mTvCoupon'", TextView.class);
        target.mTvUserCommission = Utils.findRequiredViewAsType(source, R.id.tv_material_user_commission, "field 'mTvUserCommission'", TextView.class);
        target.mIvSource = Utils.findRequiredViewAsType(source, R.id.iv_material_source, "field 'mIvSource'", ImageView.class);
        target.mTvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tv_material_market_price, "field 'mTvMarketPrice'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_material_price, "field 'mTvPrice'", TextView.class);
        target.mTvSales = Utils.findRequiredViewAsType(source, R.id.tv_material_sales, "field 'mTvSales'", TextView.class);
        
        // The list holds the header, then the content view; both lookups are required, so neither
        // entry can be null here.
        target.mCouponViews = Utils.listFilteringNull(new View[]{
                Utils.findRequiredView(source, R.id.tv_material_coupon_header, "field 'mCouponViews'"),
                Utils.findRequiredView(source, R.id.tv_material_coupon_content, "field 'mCouponViews'")
        });
        
        Context context = source.getContext();
        target.mPriceTextColor = ContextCompat.getColor(context,R.color.colorPriceText);
        target.mTfKelsonSansRuBold = ResourcesCompat.getFont(context,R.font.kelson_sans_ru_bold);
    }

    /**
     * A second call throws because the first set target to null; the color and typeface fields are
     * left as they are.
     */
    public void unbind() {
        MaterialViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvImg = null;
            target.mTvTitle = null;
            target.mTvCoupon = null;
            target.mTvUserCommission = null;
            target.mIvSource = null;
            target.mTvMarketPrice = null;
            target.mTvPrice = null;
            target.mTvSales = null;
            target.mCouponViews = null;
            
        }
    }
}
