/*
 * Draws one category title in a column of titles, styles it as selected or unselected, and passes
 * taps on with the category's id. For an unselected title, the item background depends on its
 * neighbours and its position. The caller must therefore pass whether the previous or next title
 * is selected and whether this one is first or last. Every branch sets the item background, so a
 * recycled holder never keeps a stale one.
 */
package com.melveto.android.ui.main.privilege.viewholder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCategoryDto;
import com.melveto.android.ui.main.privilege.listener.OnPrivilegeCategoryTitleClickListener;
import com.melveto.android.ui.widget.MarqueeTextView;

public class PrivilegeCategoryTitleViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_privilege_category_title)
    MarqueeTextView mTvTitle;

    @BindDrawable(R.drawable.img_background_privilege_category_title_selected)
    Drawable mSelectedBackgroundDrawable;
    @BindDrawable(R.drawable.shape_background_privilege_category_title_unselected_top)
    Drawable mTopUnselectedBackgroundDrawable;
    @BindDrawable(R.drawable.shape_background_privilege_category_title_unselected_bottom)
    Drawable mBottomUnselectedBackgroundDrawable;
    @BindDrawable(R.drawable.shape_background_privilege_category_title_unselected_top_and_bottom)
    Drawable mTopAndBottomUnselectedBackgroundDrawable;
    @BindColor(R.color.colorPriceCategoryTitleUnselect)
    int mPriceCategoryTitleColorUnselect;
    @BindColor(R.color.colorPriceCategoryTitleSelect)
    int mPriceCategoryTitleColorSelect;

    private OnPrivilegeCategoryTitleClickListener mOnPrivilegeCategoryTitleClickListener;

    public PrivilegeCategoryTitleViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * category must be non-null, because its title and id are read without a check.
     */
    public void bind(PrivilegeCategoryDto category, boolean hasPrevSelected, boolean hasNextSelected, boolean selected, boolean isLast, boolean isFirst) {
        if (selected) {
            itemView.setBackground(null);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            mTvTitle.setTextColor(mPriceCategoryTitleColorSelect);
            mTvTitle.setBackground(mSelectedBackgroundDrawable);
            mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            // start() here pairs with stop() in the unselected branch, so each bind sets the
            // marquee to match the selection.
            mTvTitle.start();
        } else {
            // A selected neighbour below takes priority over one above. Example with five titles
            // and index 2 selected: index 1 gets the bottom shape, index 3 the top shape, index 0
            // the top shape as first, and index 4 the bottom shape as last.
            if (hasNextSelected) {
                if (isFirst) {
                    itemView.setBackground(mTopAndBottomUnselectedBackgroundDrawable);
                } else {
                    itemView.setBackground(mBottomUnselectedBackgroundDrawable);
                }
            } else if (hasPrevSelected) {
                if (isLast) {
                    itemView.setBackground(mTopAndBottomUnselectedBackgroundDrawable);
                } else {
                    itemView.setBackground(mTopUnselectedBackgroundDrawable);
                }
            } else {
                // With no selected neighbour, a title that is both first and last gets the bottom
                // shape, because isLast is checked first.
                if (isLast) {
                    itemView.setBackground(mBottomUnselectedBackgroundDrawable);
                } else if(isFirst){
                    itemView.setBackground(mTopUnselectedBackgroundDrawable);
                }else{
                    itemView.setBackgroundColor(Color.WHITE);
                }
            }
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTvTitle.setTextColor(mPriceCategoryTitleColorUnselect);
            mTvTitle.setBackground(null);
            mTvTitle.setTypeface(Typeface.DEFAULT);
            mTvTitle.stop();
        }
        mTvTitle.setText(category.getTitle());
        // The handler captures this bind's category, and the listener field is read at tap time.
        itemView.setOnClickListener(v -> {
            if (mOnPrivilegeCategoryTitleClickListener != null) {
                mOnPrivilegeCategoryTitleClickListener.onPrivilegeCategoryTitleClicked(category.getPrivilegeCategoryId());
            }
        });
    }

    public void setOnPrivilegeCategoryTitleClickListener(OnPrivilegeCategoryTitleClickListener onPrivilegeCategoryTitleClickListener) {
        mOnPrivilegeCategoryTitleClickListener = onPrivilegeCategoryTitleClickListener;
    }
}
