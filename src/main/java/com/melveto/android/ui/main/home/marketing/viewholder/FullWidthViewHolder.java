/*
 * Shows the first detail of a marketing block as one full-width image whose height follows the
 * image's aspect ratio. bind checks the block and remembers the page id and detail for tracking.
 * It then either clears the view when there is no image, or posts a sizing-and-loading task and
 * installs a click handler. onViewAttachedToWindow logs SHOW for the remembered detail. Clicks
 * notify the optional listener and then log CLICK.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.Image;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.home.marketing.listener.OnMarketingBlockClickListener;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.util.List;

public class FullWidthViewHolder extends BaseTrackerViewHolder {
    @BindView(R.id.iv_full_width_img)
    ImageView mIvFullWidthImg;

    /**
     * Stays at this sentinel until a bind passes every check, which keeps onViewAttachedToWindow
     * from logging.
     */
    private int                      mPageId = -999999999;
    private BlockDetailDto           mBlockDetail;
    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;

    public FullWidthViewHolder(View itemView) {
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

        List<BlockDetailDto> blockDetails = marketingBlock.getBlockDetailList();

        if (blockDetails == null || blockDetails.isEmpty()) {
            return;
        }

        // Only the first detail is shown; any further details are ignored.
        final BlockDetailDto blockDetail = blockDetails.get(0);

        if (blockDetail == null) {
            return;
        }

        // These are set only after the checks pass, so an early return leaves any values from an
        // earlier bind in place.
        mPageId = pageId;
        mBlockDetail = blockDetail;

        final Image image = blockDetail.getImage();

        if (image == null) {
            // Cancelling the Glide request and removing the drawable and listener keeps a recycled
            // view from showing or reacting to the previous block.
            GlideApp.with(mIvFullWidthImg).clear(mIvFullWidthImg);
            mIvFullWidthImg.setImageDrawable(null);
            mIvFullWidthImg.setOnClickListener(null);
            return;
        }

        // 宽 / 高
        final float aspectRatio = (float) image.getWidth() / (float) image.getHeight();

        // Posted so getWidth() is read after layout. Example: a 1080x540 image gives a ratio of
        // 2.0, so a view 1080 px wide is set to 540 px tall. Loading starts only after the height
        // is set.
        mIvFullWidthImg.post(() -> {
            ViewGroup.LayoutParams layoutParams = mIvFullWidthImg.getLayoutParams();
            layoutParams.height = (int) (mIvFullWidthImg.getWidth() / aspectRatio);
            mIvFullWidthImg.setLayoutParams(layoutParams);

            GlideApp.with(mIvFullWidthImg)
                    .load(image.getUrl())
                    .placeholder(R.drawable.img_placeholder_slim)
                    .error(R.drawable.img_placeholder_slim)
                    .into(mIvFullWidthImg);
        });

        // The listener field is read at click time, and CLICK is logged whether or not a listener
        // is set.
        mIvFullWidthImg.setOnClickListener(v -> {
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
        if (mPageId != -999999999 && mBlockDetail != null) {
            Tracker.getInstance().logMarketingBlock(TraceEvent.SHOW, mPageId, mBlockDetail.getBlockDetailId());
        }
    }
}
