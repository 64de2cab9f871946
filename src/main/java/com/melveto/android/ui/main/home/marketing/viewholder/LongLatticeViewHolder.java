/*
 * Shows a marketing block's first detail as a single image with rounded corners, sized to the
 * image's aspect ratio, on a grey item background for pages other than 15. bind checks the block
 * and records the page id and detail for the SHOW event that onViewAttachedToWindow logs. It then
 * either clears the image when the detail has none, or posts a task that sizes the view and loads
 * the image. Clicks are throttled, passed to the optional listener, and then logged as CLICK.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melveto.android.R;
import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.Image;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.home.marketing.listener.OnMarketingBlockClickListener;
import com.melveto.android.utils.UIUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.util.List;

public class LongLatticeViewHolder extends BaseTrackerViewHolder {
    @BindView(R.id.iv_long_lattice_img)
    ImageView mIvLongLatticeImg;

    /**
     * Filled from colorBackgroundGrey by the binding class when ButterKnife.bind runs in the
     * constructor, so it is ready before bind.
     */
    @BindColor(R.color.colorBackgroundGrey)
    int mPriceItemBackgroundColor;

    private int                      mPageId = -999999999;
    private BlockDetailDto           mBlockDetail;
    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;

    public LongLatticeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setOnMarketingBlockClickListener(OnMarketingBlockClickListener onMarketingBlockClickListener) {
        mOnMarketingBlockClickListener = onMarketingBlockClickListener;
    }

    public void bind(final int pageId, final MarketingBlockDto marketingBlock) {
        if (marketingBlock == null) {
            return;
        }

        // Only pages other than id 15 get the grey background; page 15 keeps whatever background
        // the item already has.
        if (pageId != 15) {
            itemView.setBackgroundColor(mPriceItemBackgroundColor);
        }

        List<BlockDetailDto> blockDetails = marketingBlock.getBlockDetailList();

        if (blockDetails == null || blockDetails.isEmpty()) {
            return;
        }

        final BlockDetailDto blockDetail = blockDetails.get(0);

        if (blockDetail == null) {
            return;
        }

        // The tracking fields change only once a non-null first detail is found; earlier returns
        // keep any previous values.
        mPageId = pageId;
        mBlockDetail = blockDetail;

        final Image image = blockDetail.getImage();

        // With no image, the Glide request, the drawable and the click listener are all cleared,
        // so the recycled view neither shows nor reacts to the previous block.
        if (image == null) {
            GlideApp.with(mIvLongLatticeImg).clear(mIvLongLatticeImg);
            mIvLongLatticeImg.setImageDrawable(null);
            mIvLongLatticeImg.setOnClickListener(null);
            return;
        }

        // 宽 / 高
        final float aspectRatio = (float) image.getWidth() / (float) image.getHeight();

        // Runs after layout so that getWidth() is the real width. Example: a 600x200 image gives a
        // ratio of 3.0, so a view 900 px wide becomes 300 px tall.
        mIvLongLatticeImg.post(() -> {
            ViewGroup.LayoutParams layoutParams = mIvLongLatticeImg.getLayoutParams();
            layoutParams.height = (int) (mIvLongLatticeImg.getWidth() / aspectRatio);
            mIvLongLatticeImg.setLayoutParams(layoutParams);

            // The 4 dp corner radius is converted to pixels for the current screen before Glide
            // applies it.
            GlideApp.with(mIvLongLatticeImg)
                    .load(image.getUrl())
                    .transform(new RoundedCorners(UIUtils.dp2px(itemView.getContext(), 4)))
                    .placeholder(R.drawable.img_placeholder_slim)
                    .error(R.drawable.img_placeholder_slim)
                    .into(mIvLongLatticeImg);
        });

        mIvLongLatticeImg.setOnClickListener(v -> {
            if (ViewUtils.isFastClick()) {
                return;
            }

            if (mOnMarketingBlockClickListener != null) {
                mOnMarketingBlockClickListener.onBlockDetailClicked(marketingBlock, blockDetail);
            }

            Tracker.getInstance().logMarketingBlock(TraceEvent.CLICK, pageId, blockDetail.getBlockDetailId());
        });
    }

    @Override
    public void onViewAttachedToWindow() {
        // Each call after a successful bind logs again; nothing records that SHOW was already
        // sent.
        if (mPageId != -999999999 && mBlockDetail != null) {
            Tracker.getInstance().logMarketingBlock(TraceEvent.SHOW, mPageId, mBlockDetail.getBlockDetailId());
        }
    }
}
