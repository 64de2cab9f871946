/*
 * Renders a marketing block as up to five menu buttons, each with an image, a title and a
 * subtitle, and reports clicks and exposure to the tracker. bind copies the block's details into
 * the slots in order, wires each slot's click to the listener and a click event, and clears
 * leftover slots. It also stores the page id and detail list, which onViewAttachedToWindow reads
 * to log a show event per displayed entry, so bind must run before attach. The click listener may
 * be set at any time because it is read when a click happens.
 */
package com.melveto.android.ui.main.home.marketing.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindColor;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.melveto.android.R;
import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.Image;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.home.marketing.listener.OnMarketingBlockClickListener;
import com.melveto.android.ui.widget.MarqueeTextView;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class MenuViewHolder extends BaseTrackerViewHolder {
    
    /**
     * The four slot lists are indexed alike: index i of each belongs to the same button, and their
     * size of five caps how many entries are shown.
     */
    @BindViews({
            R.id.cl_menu_1, R.id.cl_menu_2, R.id.cl_menu_3, R.id.cl_menu_4, R.id.cl_menu_5
    })
    List<ConstraintLayout> mLlMenuList;
    @BindViews({
            R.id.iv_menu_img_1, R.id.iv_menu_img_2, R.id.iv_menu_img_3, R.id.iv_menu_img_4, R.id.iv_menu_img_5
    })
    List<ImageView> mIvMenuImgList;
    @BindViews({
            R.id.tv_menu_title_1, R.id.tv_menu_title_2, R.id.tv_menu_title_3, R.id.tv_menu_title_4, R.id.tv_menu_title_5
    })
    List<MarqueeTextView> mTvMenuTitleList;
    @BindViews({
            R.id.tv_menu_subtitle_1, R.id.tv_menu_subtitle_2, R.id.tv_menu_subtitle_3, R.id.tv_menu_subtitle_4, R.id.tv_menu_subtitle_5
    })
    List<TextView> mTvMenuSubtitleList;
    
    @BindColor(R.color.colorBackgroundGrey)
    int mPriceItemBackgroundColor;
    
    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;
    
    /**
     * Marks that no bind has stored a page yet; onViewAttachedToWindow logs nothing while it
     * holds.
     */
    private int mPageId = -999999999;
    private List<BlockDetailDto> mBlockDetailList;
    
    
    public MenuViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
    
    public void setOnMarketingBlockClickListener(OnMarketingBlockClickListener onMarketingBlockClickListener) {
        mOnMarketingBlockClickListener = onMarketingBlockClickListener;
    }
    
    /**
     * A null block returns at once, so the slots, listeners and stored page and list keep what an
     * earlier bind set.
     */
    public void bind(int pageId, MarketingBlockDto marketingBlockDto) {
        if(marketingBlockDto == null){
            return;
        }
        // Only page 15 skips the grey background; on that page the background is left unchanged.
        if (pageId != 15){
            itemView.setBackgroundColor(mPriceItemBackgroundColor);
        }
        List<BlockDetailDto> blockDetailList = marketingBlockDto.getBlockDetailList();
        // No list stores nothing for exposure and leaves every slot cleared below.
        if (blockDetailList == null) {
            blockDetailList = new ArrayList<>();
        }
        mPageId = pageId;
        mBlockDetailList = blockDetailList;
        
        // pos counts filled slots and advances only for non-null entries; for example, [A, null,
        // B] puts A in slot 0 and B in slot 1, and slots 2 to 4 are cleared after the loop.
        int pos = 0;
        RequestBuilder<Drawable> request;
        for (BlockDetailDto blockDetailDto : blockDetailList) {
            if(pos >= mLlMenuList.size()){
                break;
            }
            if(blockDetailDto == null){
                continue;
            }
            //加载图片
            Image menuImg = blockDetailDto.getImage();
            // An entry without an image still takes a slot and shows the placeholder drawable with
            // a circle crop instead of a loaded URL.
            if(menuImg != null){
                request = GlideApp.with(mIvMenuImgList.get(pos))
                        .load((menuImg.getUrl()))
                        .placeholder(R.drawable.img_placeholder_square);
            }else{
                request = GlideApp.with(mIvMenuImgList.get(pos))
                        .load(R.drawable.img_placeholder_square)
                        .circleCrop();
            }
            request.into(mIvMenuImgList.get(pos));
            //按钮标题
            mTvMenuTitleList.get(pos).setText(blockDetailDto.getTitle());
            //按钮副标题
            if(!StringUtils.isNullOrEmpty(blockDetailDto.getExtend2())){
                mTvMenuSubtitleList.get(pos).setText(blockDetailDto.getExtend2());
            }else{
                mTvMenuSubtitleList.get(pos).setText(null);
            }
            // The lambda captures this bind's block, entry and pageId, and a later bind replaces
            // it; the click event is logged even when no listener is set.
            mLlMenuList.get(pos).setOnClickListener(v -> {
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
            
            pos ++;
        }
        // Slots past the last filled one lose their image request, texts and click listener; with
        // two usable entries, slots 2, 3 and 4 are cleared.
        for (; pos < mLlMenuList.size(); pos++) {
            GlideApp.with(mIvMenuImgList.get(pos)).clear(mIvMenuImgList.get(pos));
            mTvMenuTitleList.get(pos).setText(null);
            mTvMenuSubtitleList.get(pos).setText(null);
            mLlMenuList.get(pos).setOnClickListener(null);
        }
    }
    
    /**
     * 上报精准营销曝光
     */
    @Override
    public void onViewAttachedToWindow() {
        // This logs the non-null entries in the stored list that bind placed in a slot. It runs
        // on every attach.
        if (mPageId != -999999999 && mBlockDetailList != null) {
            // The count mirrors pos in bind; with seven non-null entries stored, only the first
            // five are logged.
            int shown = 0;
            for (BlockDetailDto dto : mBlockDetailList) {
                if (shown >= mLlMenuList.size()) {
                    break;
                }
                if (dto == null) {
                    continue;
                }
                shown++;
                Tracker.getInstance().logMarketingBlock(TraceEvent.SHOW,mPageId,dto.getBlockDetailId());
            }
        }
    }
}
