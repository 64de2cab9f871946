/*
 * Connects FullWidthViewHolder's mIvFullWidthImg field to the ImageView with id iv_full_width_img
 * and clears it again. The constructor fails if that view is missing or is not an ImageView.
 * unbind nulls the field and throws IllegalStateException if it is called a second time.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class FullWidthViewHolder_ViewBinding implements Unbinder {
    private FullWidthViewHolder target;

    public FullWidthViewHolder_ViewBinding(FullWidthViewHolder target, View source) {
        this.target = target;

        target.mIvFullWidthImg = Utils.findRequiredViewAsType(source, R.id.iv_full_width_img, "field 'mIvFullWidthImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        FullWidthViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvFullWidthImg = null;
    }
}
