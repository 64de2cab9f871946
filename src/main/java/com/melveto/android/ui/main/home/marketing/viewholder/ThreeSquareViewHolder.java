/*
 * Renders a marketing block as three rounded image tiles and reports clicks and exposure to the
 * tracker. bind stores the page id and a fresh list, fills the tiles in order from entries with an
 * image URL, wires each click to the listener and a click event, and then calls clearSlotsFrom to
 * blank the unused tiles. onViewAttachedToWindow logs a show event for each entry that bind
 * recorded, so bind must run first.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.view.View;
import android.widget.ImageView;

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

public class ThreeSquareViewHolder extends BaseTrackerViewHolder {

    /**
     * Three tiles; the list size caps how many entries are shown.
     */
    @BindViews({
            R.id.iv_three_square_img_1, R.id.iv_three_square_img_2, R.id.iv_three_square_img_3
    })
    List<ImageView> mIvThreeSquareImgList;


    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;
    
    /**
     * Sentinel meaning no page is stored; exposure logging waits until bind replaces it.
     */
    private int mPageId = -999999999;
    private List<BlockDetailDto> mBlockDetailList;
    
    
    public ThreeSquareViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    
    public void setOnMarketingBlockClickListener(OnMarketingBlockClickListener onMarketingBlockClickListener) {
        mOnMarketingBlockClickListener = onMarketingBlockClickListener;
    }
    
    /**
     * A null block returns before any field is written, leaving the tiles and stored state from an
     * earlier bind.
     */
    public void bind(int pageId, MarketingBlockDto marketingBlockDto) {
        if(marketingBlockDto  == null){
            return;
        }
        List<BlockDetailDto> blockDetailList = marketingBlockDto.getBlockDetailList();
        // The fields are stored before this returns, and an empty list clears every slot.
        mPageId = pageId;
        // Only the entries shown are kept, so exposure is logged for those alone.
        mBlockDetailList = new ArrayList<>();
        if (blockDetailList == null || blockDetailList.isEmpty()) {
            clearSlotsFrom(0);
            return;
        }
        int pos = 0;
        // At most three entries are shown. Null entries and entries without an image URL do not
        // advance pos, so the next usable entry fills that slot. Unused slots are cleared of their
        // earlier image and listener.
        for (BlockDetailDto blockDetailDto : blockDetailList) {
            if(pos >= mIvThreeSquareImgList.size() ){
                break;
            }
            if(blockDetailDto == null){
                continue;
            }
            Image pictureImg = blockDetailDto.getImage();
            if(pictureImg == null || StringUtils.isNullOrEmpty(pictureImg.getUrl())){
                continue;
            }
            // Loading into a filled tile replaces that tile's earlier Glide request, so only
            // unused tiles need clearing afterwards; corners are rounded by 4 dp converted to
            // pixels.
            GlideApp.with(mIvThreeSquareImgList.get(pos))
                    .load(pictureImg.getUrl())
                    .transform(new RoundedCorners(UIUtils.dp2px(itemView.getContext(),4)))
                    .placeholder(R.drawable.img_placeholder_square)
                    .error(R.drawable.img_placeholder_square)
                    .into(mIvThreeSquareImgList.get(pos));
            //点击图标
            mIvThreeSquareImgList.get(pos).setOnClickListener(v -> {
                // Fast repeat clicks are dropped; otherwise the listener runs if set, and then the
                // click is logged with the pageId captured at bind.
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
            // Entries are added in tile order, so for [null, B, C without image, D] the stored
            // list is [B, D], shown in tiles 0 and 1.
            mBlockDetailList.add(blockDetailDto);
            pos ++;
        }
        // With pos 1 this clears tiles 1 and 2; when all three tiles are filled, pos is 3 and
        // nothing is cleared.
        clearSlotsFrom(pos);
    }
    
    /**
     * For each tile from start to the end, this cancels its Glide request and removes its drawable
     * and click listener; a start at or beyond the size does nothing.
     */
    private void clearSlotsFrom(int start) {
        for (int i = start; i < mIvThreeSquareImgList.size(); i++) {
            ImageView iv = mIvThreeSquareImgList.get(i);
            GlideApp.with(iv).clear(iv);
            iv.setImageDrawable(null);
            iv.setOnClickListener(null);
        }
    }
    
    /**
     * 上报精准营销曝光
     */
    @Override
    public void onViewAttachedToWindow() {
        // This logs every entry that bind displayed. It runs on every attach.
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
