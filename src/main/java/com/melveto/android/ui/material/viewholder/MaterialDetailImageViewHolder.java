/*
 * Shows one detail image from a URL, with a title that only the first image row displays.
 */
package com.melveto.android.ui.material.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.utils.glide.GlideApp;

public class MaterialDetailImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_material_detail_image) ImageView mIvImage;
    @BindView(R.id.tv_material_detail_image_title) TextView mTvTitle;

    public MaterialDetailImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Unlike the header, there is no placeholder while loading, only an error image. The title
     * flag switches the title between VISIBLE and GONE, so a reused holder is always reset.
     */
    public void bind(String imageUrl, boolean title) {
        GlideApp.with(mIvImage)
                .load(imageUrl)
                .error(R.drawable.img_placeholder_square)
                .into(mIvImage);
        mTvTitle.setVisibility(title ? View.VISIBLE : View.GONE);
    }

}
