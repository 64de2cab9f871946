/*
 * Connects LongLatticeViewHolder's image field to the ImageView with id iv_long_lattice_img and
 * fills mPriceItemBackgroundColor from the colorBackgroundGrey resource. The lookup fails if the
 * view is missing or is not an ImageView. unbind throws IllegalStateException on a second call.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class LongLatticeViewHolder_ViewBinding implements Unbinder {
    private LongLatticeViewHolder target;

    public LongLatticeViewHolder_ViewBinding(LongLatticeViewHolder target, View source) {
        this.target = target;

        target.mIvLongLatticeImg = Utils.findRequiredViewAsType(source, R.id.iv_long_lattice_img, "field 'mIvLongLatticeImg'", ImageView.class);
        target.mPriceItemBackgroundColor = ContextCompat.getColor(source.getContext(), R.color.colorBackgroundGrey);
    }

    @Override
    public void unbind() {
        LongLatticeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view reference is cleared; the int colour keeps its value after unbind.
        target.mIvLongLatticeImg = null;
    }
}
