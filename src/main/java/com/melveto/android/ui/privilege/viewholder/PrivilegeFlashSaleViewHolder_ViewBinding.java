/*
 * Binds a flash-sale privilege view holder to its item layout and resources. The constructor looks
 * up nine child views by ID under the given root view and stores them on the holder. It also loads
 * one color, four drawables and two strings through that view's context. unbind later clears the
 * view references, and it can run only once per binding.
 */
package com.melveto.android.ui.privilege.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.MarqueeTextView;

public class PrivilegeFlashSaleViewHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; null afterwards marks the binding as cleared, which is how a second
     * unbind call is detected.
     */
    private PrivilegeFlashSaleViewHolder target;

    public PrivilegeFlashSaleViewHolder_ViewBinding(PrivilegeFlashSaleViewHolder target, View source) {
        this.target = target;

        // Each lookup searches only under source and fails at once if the ID is missing or has
        // another type; the quoted field description names the holder field in that error.
        target.mClPrivilegeContainer = Utils.findRequiredViewAsType(source, R.id.cl_privilege_container, "field 'mClPrivilegeContainer'", ConstraintLayout.class);
        target.mTvPrivilegeTag = Utils.findRequiredViewAsType(source, R.id.tv_privilege_tag, "field 'mTvPrivilegeTag'", MarqueeTextView.class);
        target.mTvPrivilegeName = Utils.findRequiredViewAsType(source, R.id.tv_privilege_name, "field 'mTvPrivilegeName'", MarqueeTextView.class);
        target.mTvPrivilegePrice = Utils.findRequiredViewAsType(source, R.id.tv_privilege_price, "field 'mTvPrivilegePrice'", TextView.class);
        target.mTvPrivilegeOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_privilege_original_price, "field 'mTvPrivilegeOriginalPrice'", TextView.class);
        target.mLlPrivilegeFlashSale = Utils.findRequiredViewAsType(source, R.id.ll_privilege_flash_sale, "field 'mLlPrivilegeFlashSale'", LinearLayout.class);
        target.mTvPrivilegeFlashSaleOutOfLimit = Utils.findRequiredViewAsType(source, R.id.tv_privilege_flash_sale_out_of_limit, "field 'mTvPrivilegeFlashSaleOutOfLimit'", TextView.class);
        target.mTvPrivilegeFlashSalePermanentNotice = Utils.findRequiredViewAsType(source, R.id.tv_privilege_flash_sale_permanent_notice, "field 'mTvPrivilegeFlashSalePermanentNotice'", TextView.class);
        target.mTvPrivilegeFlashSaleOngoing = Utils.findRequiredViewAsType(source, R.id.tv_privilege_flash_sale_ongoing, "field 'mTvPrivilegeFlashSaleOngoing'", TextView.class);

        // Color, drawables and strings are resolved through the item view's own context, so they
        // follow that context's theme and configuration rather than an application-wide one.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mTextColorPrivilegeItem = ContextCompat.getColor(context, R.color.colorTextPrivilegeItem);
        target.mBackgroundSelected = ContextCompat.getDrawable(context, R.drawable.shape_background_privilege_selected);
        target.mBackgroundUnselected = ContextCompat.getDrawable(context, R.drawable.shape_background_privilege_unselected);
        target.mBackgroundCardSelected = ContextCompat.getDrawable(context, R.drawable.ic_privilege_card_selected);
        target.mBackgroundCardUnselected = ContextCompat.getDrawable(context, R.drawable.ic_privilege_card_unselected);
        target.mToday = res.getString(R.string.privilege_detail_flash_sale_today);
        target.mTomorrow = res.getString(R.string.privilege_detail_flash_sale_tomorrow);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field nulled first, so a second unbind call
        // finds null and throws instead of touching a released holder.
        PrivilegeFlashSaleViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the nine view references are cleared; the color, drawables and strings set in the
        // constructor stay on the holder after unbind.
        target.mClPrivilegeContainer = null;
        target.mTvPrivilegeTag = null;
        target.mTvPrivilegeName = null;
        target.mTvPrivilegePrice = null;
        target.mTvPrivilegeOriginalPrice = null;
        target.mLlPrivilegeFlashSale = null;
        target.mTvPrivilegeFlashSaleOutOfLimit = null;
        target.mTvPrivilegeFlashSalePermanentNotice = null;
        target.mTvPrivilegeFlashSaleOngoing = null;
    }
}
