/*
 * Shows one banner page's image and reports a SHOW tracking event for it. bind stores the page id
 * and block detail, then loads the image URL with Glide into the item view, which must itself be
 * an ImageView. onViewAttachedToWindow logs SHOW only after bind has supplied both values.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.melveto.android.R;
import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.Image;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.utils.glide.GlideApp;

public class BannerImageHolder extends BaseTrackerViewHolder {
    private ImageView        imageView;
    /**
     * Sentinel meaning no page has been bound yet; onViewAttachedToWindow skips logging while the
     * field still holds it.
     */
    private int              mPageId    = -999999999;
    private BlockDetailDto   mBlockDetail;

    public BannerImageHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView;
    }

    public void bind(int pageId, BlockDetailDto blockDetail) {
        mPageId = pageId;
        mBlockDetail = blockDetail;

        if (mBlockDetail != null && mBlockDetail.getImage() != null) {
            Image image = mBlockDetail.getImage();

            GlideApp.with(imageView)
                    .load(image.getUrl())
                    .error(R.drawable.img_placeholder_large)
                    .into(imageView);
        } else {
            // With no detail or no image, the large placeholder is set directly and nothing is
            // loaded.
            imageView.setImageResource(R.drawable.img_placeholder_large);
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        // Each call after a bind with a detail logs again; nothing records that SHOW was already
        // sent.
        if (mPageId != -999999999 && mBlockDetail != null) {
            Tracker.getInstance().logMarketingBlock(TraceEvent.SHOW, mPageId, mBlockDetail.getBlockDetailId());
        }
    }
}
