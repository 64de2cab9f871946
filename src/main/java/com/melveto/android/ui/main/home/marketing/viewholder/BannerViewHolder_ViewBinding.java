/*
 * Connects BannerViewHolder's mBanner field to the view with id bn_marketing_block and clears it
 * again. The constructor fails if that view is missing or is not a Banner. unbind nulls the field
 * and throws IllegalStateException on a second call.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.youth.banner.Banner;

public class BannerViewHolder_ViewBinding implements Unbinder {
    private BannerViewHolder target;

    public BannerViewHolder_ViewBinding(BannerViewHolder target, View source) {
        this.target = target;

        target.mBanner = Utils.findRequiredViewAsType(source, R.id.bn_marketing_block, "field 'mBanner'", Banner.class);
    }

    @Override
    public void unbind() {
        BannerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
    }
}
