/*
 * Draws one material source chip with a title, a 16dp icon to its left, and selected or unselected
 * styling. Text, color, background, typeface and padding are reset on each bind because holders
 * are recycled.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.ui.withdrawal.my.model.MaterialSourceItem;
import com.melveto.android.utils.UIUtils;

public class MyWithdrawalMaterialSourceViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_my_withdrawal_material_source)
    TextView mTvMaterialSource;

    @BindDrawable(R.drawable.shape_background_my_withdrawal_material_source)
    Drawable mBackgroundSelected;

    public MyWithdrawalMaterialSourceViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(MaterialSourceItem materialSourceItem, boolean selected) {
        mTvMaterialSource.setText(materialSourceItem.getTitle());
        // getIcon is used as a drawable resource id; when it resolves to null, the TextView keeps
        // its previous compound drawable.
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), materialSourceItem.getIcon());
        if (drawable != null) {
            int size = UIUtils.dp2px(itemView.getContext(), 16);
            // setCompoundDrawables draws using bounds that are already set, so the icon is sized
            // here to a square 16dp wide in pixels.
            drawable.setBounds(0, 0, size, size);
            mTvMaterialSource.setCompoundDrawables(drawable, null, null, null);
            mTvMaterialSource.setCompoundDrawablePadding(UIUtils.dp2px(itemView.getContext(), 4));
        }
        mTvMaterialSource.setTextColor(selected ? Color.parseColor("#342E26") : Color.parseColor("#787878"));
        // Only a selected chip gets the background shape; null removes it from an unselected one.
        mTvMaterialSource.setBackground(selected ? mBackgroundSelected : null);
        mTvMaterialSource.setTypeface(selected ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
        // Padding is set after the background because setting a background can replace the view's
        // padding with the drawable's own.
        mTvMaterialSource.setPadding(UIUtils.dp2px(itemView.getContext(), 14), UIUtils.dp2px(itemView.getContext(), 4),
                UIUtils.dp2px(itemView.getContext(), 14), UIUtils.dp2px(itemView.getContext(), 4));
    }

}
