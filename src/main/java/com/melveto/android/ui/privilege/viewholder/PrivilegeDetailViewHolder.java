/*
 * Draws one specification row: the specification name, plus a text color and background picked by
 * whether the row is selected. Fields are filled by ButterKnife in the constructor. A click on the
 * row goes to whichever listener the adapter set last.
 */
package com.melveto.android.ui.privilege.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.ui.privilege.listener.OnSpecificationClickListener;
import com.melveto.android.ui.privilege.model.PrivilegeDetailItem;

public class PrivilegeDetailViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_privilege_recharge_specification_name)
    TextView mTvSpecificationName;

    @BindDrawable(R.drawable.shape_background_privilege_specification_selected)
    Drawable mSelectedBackground;
    @BindDrawable(R.drawable.shape_background_privilege_specification_unselected)
    Drawable mUnSelectedBackground;

    private OnSpecificationClickListener mOnSpecificationClickListener;

    public PrivilegeDetailViewHolder(@NonNull View itemView) {
        super(itemView);

        // This fills the annotated text view and the two drawables from itemView; bind needs them,
        // so it must run before bind.
        ButterKnife.bind(this, itemView);
    }

    public void bind(final PrivilegeDetailItem item, boolean selected) {
        if (item == null) {
            return;
        }

        mTvSpecificationName.setText(item.getSpecificationName());
        // A selected row uses the first color and mSelectedBackground; any other row uses the
        // second color and mUnSelectedBackground.
        mTvSpecificationName.setTextColor(Color.parseColor(selected ? "#DA5C47" : "#666666"));
        itemView.setBackground(selected ? mSelectedBackground : mUnSelectedBackground);
        // The listener field is read when the click happens, not when bind runs, so setting the
        // listener after bind still works.
        itemView.setOnClickListener(view -> {
            if (mOnSpecificationClickListener != null) {
                mOnSpecificationClickListener.onSpecificationClicked(item);
            }
        });
    }

    public void setOnSpecificationClickListener(OnSpecificationClickListener onSpecificationClickListener) {
        mOnSpecificationClickListener = onSpecificationClickListener;
    }
}
