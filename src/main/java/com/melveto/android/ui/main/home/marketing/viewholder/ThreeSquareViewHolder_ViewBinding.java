/*
 * Connects a ThreeSquareViewHolder to its layout by collecting its three tile image views, in id
 * order, into one list; unbind releases that list once.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class ThreeSquareViewHolder_ViewBinding implements Unbinder {
    private ThreeSquareViewHolder target;

    public ThreeSquareViewHolder_ViewBinding(ThreeSquareViewHolder target, View source) {
        this.target = target;

        // Each lookup is required and throws IllegalStateException when its id is missing or is
        // not an ImageView, so the list always has three entries.
        target.mIvThreeSquareImgList = Utils.listFilteringNull(new ImageView[]{
                Utils.findRequiredViewAsType(source, R.id.iv_three_square_img_1, "field 'mIvThreeSquareImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_three_square_img_2, "field 'mIvThreeSquareImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_three_square_img_3, "field 'mIvThreeSquareImgList'", ImageView.class),
        });
    }

    public void unbind() {
        ThreeSquareViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // A second unbind throws, since target is already null.
            target.mIvThreeSquareImgList = null;
        }
    }
}
