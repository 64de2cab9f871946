/*
 * Renders a marketing block as up to four image tiles with rounded corners and reports clicks and
 * exposure to the tracker. bind first clears every tile, then fills the tiles in order from
 * entries that have an image URL, wiring each click to the listener and a click event, and records
 * exactly the displayed entries. onViewAttachedToWindow then logs a show event for each recorded
 * entry with the stored page id, so bind must run before attach.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindColor;
import butterknife.BindViews;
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
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UIUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 正方形栏位
 */
public class SquareViewHolder extends BaseTrackerViewHolder {

    /**
     * The list size of four caps how many entries are shown; tile i receives the i-th usable
     * entry.
     */
    @BindViews({
            R.id.iv_square_img_1, R.id.iv_square_img_2, R.id.iv_square_img_3, R.id.iv_square_img_4
    })
    List<ImageView> mIvSquareImgList;

    @BindColor(R.color.colorBackgroundGrey)
    int mPriceItemBackgroundColor;
    
    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;
    
    /**
     * Sentinel for no stored page; exposure logging is skipped while it holds.
     */
    private int mPageId = -999999999;
    private List<BlockDetailDto> mBlockDetailList;
    
    
    public SquareViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    
    public void setOnMarketingBlockClickListener(OnMarketingBlockClickListener onMarketingBlockClickListener) {
        mOnMarketingBlockClickListener = onMarketingBlockClickListener;
    }
    
    /**
     * A null block returns before anything is cleared, so tiles and stored state from an earlier
     * bind remain.
     */
    public void bind(int pageId, MarketingBlockDto marketingBlockDto) {
        if(marketingBlockDto  == null){
            return;
        }
        if (pageId != 15){
            itemView.setBackgroundColor(mPriceItemBackgroundColor);
        }
        List<BlockDetailDto> blockDetailList = marketingBlockDto.getBlockDetailList();
        mPageId = pageId;
        mBlockDetailList = new ArrayList<>();
        // Every tile is reset before filling: clearing the Glide request keeps an earlier pending
        // load from landing on a reused tile, and removing the listener makes an empty tile do
        // nothing on click.
        for (ImageView iv : mIvSquareImgList) {
            GlideApp.with(iv).clear(iv);
            iv.setImageDrawable(null);
            iv.setOnClickListener(null);
        }
        // An empty list leaves every slot cleared and nothing stored for exposure.
        if (blockDetailList == null || blockDetailList.isEmpty()) {
            return;
        }
        int pos = 0;
        // At most four entries are shown. Null entries and entries without an image URL are
        // skipped without advancing pos, so the next usable entry takes that slot. Unused trailing
        // slots stay cleared.
        for (BlockDetailDto blockDetailDto : blockDetailList) {
            if(pos >= mIvSquareImgList.size() ){
                break;
            }
            if(blockDetailDto == null){
                continue;
            }
            Image pictureImg = blockDetailDto.getImage();
            if(pictureImg == null || StringUtils.isNullOrEmpty(pictureImg.getUrl())){
                continue;
            }
            // Corners are rounded by 4 dp converted to pixels; the square placeholder shows while
            // loading and also on failure.
            GlideApp.with(mIvSquareImgList.get(pos))
                    .load(pictureImg.getUrl())
                    .transform(new RoundedCorners(UIUtils.dp2px(itemView.getContext(),4)))
                    .placeholder(R.drawable.img_placeholder_square)
                    .error(R.drawable.img_placeholder_square)
                    .into(mIvSquareImgList.get(pos));
            //点击图标
            mIvSquareImgList.get(pos).setOnClickListener(v -> {
                // The click is ignored when ViewUtils.isFastClick returns true; otherwise the
                // listener runs if one is set, and the click is logged with the pageId captured at
                // bind.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                //点击反馈
                if (mOnMarketingBlockClickListener != null) {
                    mOnMarketingBlockClickListener.onBlockDetailClicked(marketingBlockDto, blockDetailDto);
                }
                //上报精准营销点击
                Tracker.getInstance().logMarketingBlock(TraceEvent.CLICK,pageId,blockDetailDto.getBlockDetailId());
            });
            
            // Entries are added in tile order; for [A without image, B, null, C], B fills tile 0,
            // C fills tile 1, and the stored list is [B, C].
            mBlockDetailList.add(blockDetailDto);
            pos ++;
        }
    }
    
    /**
     * 上报精准营销曝光
     */
    @Override
    public void onViewAttachedToWindow() {
        // This logs every entry that bind displayed.
        // It runs on every attach.
        if (mPageId != -999999999 && mBlockDetailList != null) {
            for (BlockDetailDto dto : mBlockDetailList) {
                if (dto == null) {
                    continue;
                }
                Tracker.getInstance().logMarketingBlock(TraceEvent.SHOW,mPageId,dto.getBlockDetailId());
            }
        }
    }
    
}
