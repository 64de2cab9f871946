/*
 * Attaches the brand cell's tag, icon, title and subtitle fields to views found by id in source,
 * and sets all four back to null on unbind.
 */
package com.melveto.android.ui.main.privilege.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class PrivilegeBrandViewHolder_ViewBinding implements Unbinder {

    private PrivilegeBrandViewHolder target;

    public PrivilegeBrandViewHolder_ViewBinding(PrivilegeBrandViewHolder target, View source) {
        this.target = target;

        // Each lookup requires the view to exist in source with the given type. The quoted text
        // names the field in the error.
        target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_privilege_brand_tag, "field 'mTvTag'", TextView.class);
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_privilege_brand_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_privilege_brand_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_privilege_brand_subtitle, "field 'mTvSubTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        PrivilegeBrandViewHolder target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTag = null;
        target.mIvIcon = null;
        target.mTvTitle = null;
        target.mTvSubTitle = null;
    }
}
