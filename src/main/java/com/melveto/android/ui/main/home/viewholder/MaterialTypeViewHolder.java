/*
 * Holds the icon and title views of one type grid cell and fills them from a PageInfo. The
 * constructor binds the annotated fields to the item view. bind loads the icon and sets the title.
 * A click anywhere on the cell goes to the listener with the position and PageInfo from the latest
 * bind.
 */
package com.melveto.android.ui.main.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.ui.main.home.listener.OnPageInfoClickListener;
import com.melveto.android.utils.glide.GlideApp;

public class MaterialTypeViewHolder {
    @BindView(R.id.iv_type_grid_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_type_grid_title)
    TextView mTvTitle;

    private View itemView;
    private OnPageInfoClickListener mOnPageInfoClickListener;

    public MaterialTypeViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(int position, PageInfo pageInfo) {
        GlideApp.with(mIvIcon)
                .load(pageInfo.getPageIcon())
                .placeholder(R.drawable.img_placeholder_square)
                .error(R.drawable.img_placeholder_square)
                .into(mIvIcon);
        mTvTitle.setText(pageInfo.getPageTitle());
        // The lambda reads the listener field at click time, so a listener set after bind still
        // receives the click; with no listener the click does nothing.
        itemView.setOnClickListener(v -> {
            if (mOnPageInfoClickListener != null) {
                mOnPageInfoClickListener.onTypeClicked(position, pageInfo);
            }
        });
    }

    public void setOnPageInfoClickListener(OnPageInfoClickListener onPageInfoClickListener) {
        this.mOnPageInfoClickListener = onPageInfoClickListener;
    }
}
