/*
 * Shows one product image row, with the title bar visible only when the adapter marks the row as
 * the first image.
 */
package com.melveto.android.ui.free.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.utils.glide.GlideApp;

public class FreePurchaseImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_free_purchase_image)
    ImageView mIvImage;
    @BindView(R.id.cl_free_purchase_title)
    ConstraintLayout mClTitle;

    public FreePurchaseImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(String url, boolean isFirst) {
        // Failed loads fall back to the square placeholder; GONE on the title bar removes its
        // space rather than only hiding it.
        GlideApp.with(mIvImage).load(url).error(R.drawable.img_placeholder_square).into(mIvImage);
        mClTitle.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }
}
