/*
 * Feeds marketing block details into a banner carousel with one full-size, center-cropped image
 * per detail, binding each holder with the page id given at construction and passing attach events
 * on to the holder.
 */
package com.melveto.android.ui.main.home.marketing.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.ui.main.home.marketing.viewholder.BannerImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class BannerImageAdapter extends BannerAdapter<BlockDetailDto, BannerImageHolder> {

    private int mPageId;

    public BannerImageAdapter(int pageId, List<BlockDetailDto> datas) {
        super(datas);
        mPageId = pageId;
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Views are built in code rather than inflated, and MATCH_PARENT makes each image fill its
        // banner page.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BlockDetailDto data, int position, int size) {
        holder.bind(mPageId, data);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BannerImageHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }
}
