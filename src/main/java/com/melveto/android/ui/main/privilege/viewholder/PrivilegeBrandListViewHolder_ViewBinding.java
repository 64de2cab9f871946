/*
 * Attaches the holder's grid view field to the view with id igv_privilege_brand_list inside
 * source, and sets it back to null on unbind.
 */
package com.melveto.android.ui.main.privilege.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.InnerGridView;

public class PrivilegeBrandListViewHolder_ViewBinding implements Unbinder {

    private PrivilegeBrandListViewHolder target;

    public PrivilegeBrandListViewHolder_ViewBinding(PrivilegeBrandListViewHolder target, View source) {
        this.target = target;

        target.mIgvPrivilegeBrandList = Utils.findRequiredViewAsType(source, R.id.igv_privilege_brand_list, "field 'mIgvPrivilegeBrandList'", InnerGridView.class);
    }

    @Override
    public void unbind() {
        PrivilegeBrandListViewHolder target = this.target;
        // unbind works only once: a second call finds target null and throws, because the first
        // call dropped the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIgvPrivilegeBrandList = null;
    }
}
