/*
 * Fills the view holder's icon and title fields by looking up their ids in the given item view,
 * and clears them again on unbind.
 */
package com.melveto.android.ui.main.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MaterialTypeViewHolder_ViewBinding implements Unbinder {
    private MaterialTypeViewHolder target;

    public MaterialTypeViewHolder_ViewBinding(MaterialTypeViewHolder target, View source) {
        this.target = target;

        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_type_grid_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_type_grid_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        MaterialTypeViewHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice; the fields
        // are then nulled so the holder keeps no view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvIcon = null;
        target.mTvTitle = null;
    }
}
