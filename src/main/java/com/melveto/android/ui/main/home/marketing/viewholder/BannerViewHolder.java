/*
 * Renders a marketing block as a swiping banner of block-detail images. bind checks the block,
 * sizes the banner from the first detail image's width-to-height ratio, and then posts a task to
 * the banner. That task installs a BannerImageAdapter over every detail, a circle indicator, a
 * lifecycle observer and a click handler, which notifies the optional listener and logs a CLICK
 * event. start and stop pass straight through to the Banner. The click listener field is read only
 * when a click happens, so it may be set before or after bind.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.Image;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.main.home.marketing.adapter.BannerImageAdapter;
import com.melveto.android.ui.main.home.marketing.listener.OnMarketingBlockClickListener;
import com.melveto.android.utils.ViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class BannerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.bn_marketing_block)
    Banner<BlockDetailDto, BannerImageAdapter> mBanner;

    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;

    public BannerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setOnMarketingBlockClickListener(OnMarketingBlockClickListener onMarketingBlockClickListener) {
        mOnMarketingBlockClickListener = onMarketingBlockClickListener;
    }

    /**
     * Returns early without touching the banner when the block is null, and hides the banner when
     * the block has no details or no detail has an image.
     */
    public void bind(final LifecycleOwner lifecycleOwner, final int pageId, final MarketingBlockDto marketingBlock) {
        if (marketingBlock == null) {
            return;
        }

        // Pages other than page id 15 get a white background. For 15 the background is left
        // untouched, including any white set by an earlier bind of this holder.
        if (pageId != 15) {
            itemView.setBackgroundColor(Color.WHITE);
        }

        final List<BlockDetailDto> blockDetails = marketingBlock.getBlockDetailList();

        if (blockDetails == null || blockDetails.isEmpty()) {
            mBanner.setVisibility(View.GONE);
            return;
        }

        // Only the first detail that has an image decides the banner's height, and later images
        // are shown in the same box. Details without images are still handed to the adapter.
        Image image = null;
        for (BlockDetailDto blockDetail : blockDetails) {
            if (blockDetail.getImage() != null) {
                image = blockDetail.getImage();

                break;
            }
        }

        if (image == null) {
            mBanner.setVisibility(View.GONE);
            return;
        }

        mBanner.setVisibility(View.VISIBLE);

        // 宽 / 高
        final float aspectRatio = (float) image.getWidth() / (float) image.getHeight();

        // Posted so the banner's width is read after layout, since during bind it can still be 0.
        // Example: a 750x300 image gives a ratio of 2.5, so a banner 1080 px wide becomes 432 px
        // tall; the int cast drops any fraction.
        mBanner.post(() -> {
            ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
            layoutParams.height = (int) (mBanner.getWidth() / aspectRatio);
            mBanner.setLayoutParams(layoutParams);
            // The adapter is installed only inside the posted task, so the banner has no pages
            // from this bind until that task runs.
            mBanner.setAdapter(new BannerImageAdapter(pageId, blockDetails))
                    .addBannerLifecycleObserver(lifecycleOwner)
                    .setIndicator(new CircleIndicator(itemView.getContext()))
                    .setOnBannerListener((OnBannerListener<BlockDetailDto>) (blockDetail, position) -> {
                        // Clicks that ViewUtils.isFastClick() flags are dropped before either the
                        // listener or the tracker sees them.
                        if (ViewUtils.isFastClick()) {
                            return;
                        }

                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(marketingBlock, blockDetail);
                        }

                        // CLICK is logged even when no listener is set.
                        Tracker.getInstance().logMarketingBlock(TraceEvent.CLICK, pageId, blockDetail.getBlockDetailId());
                    });
        });
    }

    /**
     * start and stop are thin pass-throughs to the Banner; this holder keeps no record of whether
     * it is running.
     */
    public void start() {
        mBanner.start();
    }

    public void stop() {
        mBanner.stop();
    }
}
