/*
 * Connects a SquareViewHolder to its layout by collecting its four tile image views into one list
 * and resolving the grey background color; unbind releases the list once.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class SquareViewHolder_ViewBinding implements Unbinder {
    private SquareViewHolder target;

    public SquareViewHolder_ViewBinding(SquareViewHolder target, View source) {
        this.target = target;

        // Ids 1 to 4 are taken in order, so the list index matches the tile position; each lookup
        // is required and throws when its id is missing.
        target.mIvSquareImgList = Utils.listFilteringNull(new ImageView[]{
                Utils.findRequiredViewAsType(source, R.id.iv_square_img_1, "field 'mIvSquareImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_square_img_2, "field 'mIvSquareImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_square_img_3, "field 'mIvSquareImgList'", ImageView.class),
                Utils.findRequiredViewAsType(source, R.id.iv_square_img_4, "field 'mIvSquareImgList'", ImageView.class),
        });

        target.mPriceItemBackgroundColor = ContextCompat.getColor(source.getContext(),R.color.colorBackgroundGrey);
    }

    public void unbind() {
        SquareViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Only the list is cleared; a second call throws because target is already null.
            target.mIvSquareImgList = null;
        }
    }
}
