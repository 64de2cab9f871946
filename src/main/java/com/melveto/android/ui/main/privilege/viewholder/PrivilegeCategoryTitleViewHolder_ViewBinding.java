/*
 * Attaches the title view found by id in source to the category title holder. It also resolves the
 * holder's two text colors and four background drawables from the source view's context. unbind
 * clears only the title view, so the colors and drawables stay on the holder.
 */
package com.melveto.android.ui.main.privilege.viewholder;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;
import com.melveto.android.ui.widget.MarqueeTextView;

public class PrivilegeCategoryTitleViewHolder_ViewBinding implements Unbinder {

    private PrivilegeCategoryTitleViewHolder target;

    public PrivilegeCategoryTitleViewHolder_ViewBinding(PrivilegeCategoryTitleViewHolder target, View source) {
        this.target = target;

        // The title view must exist in source as a MarqueeTextView, or the lookup fails.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_privilege_category_title, "field 'mTvTitle'", MarqueeTextView.class);

        // Colors and drawables are resolved through the item view's context, once for each
        // binding.
        Context context = source.getContext();
        target.mPriceCategoryTitleColorUnselect = ContextCompat.getColor(context, R.color.colorPriceCategoryTitleUnselect);
        target.mPriceCategoryTitleColorSelect = ContextCompat.getColor(context, R.color.colorPriceCategoryTitleSelect);
        target.mSelectedBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.img_background_privilege_category_title_selected);
        target.mTopUnselectedBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_background_privilege_category_title_unselected_top);
        target.mBottomUnselectedBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_background_privilege_category_title_unselected_bottom);
        target.mTopAndBottomUnselectedBackgroundDrawable = ContextCompat.getDrawable(context, R.drawable.shape_background_privilege_category_title_unselected_top_and_bottom);
    }

    @Override
    public void unbind() {
        PrivilegeCategoryTitleViewHolder target = this.target;
        // A second unbind throws, because target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
    }
}
