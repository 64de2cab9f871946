/*
 * Lays out a material detail screen as one RecyclerView list: a header row for the material, one
 * row per image URL, recommendation rows that each hold two materials, and a closing footer row.
 * getItemCount and getItemViewType both work out row positions from mMaterial, getImageCount and
 * mRecommendList, and onBindViewHolder repeats the same offset arithmetic, so all three must
 * change together. setMaterial and setRecommendList may be called in either order, and each one
 * refreshes the whole list. Click listeners are looked up when a tap happens, not when a row is
 * bound. Holders that extend BaseTrackerViewHolder are told each time they are attached.
 */
package com.melveto.android.ui.material.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.material.listener.OnCouponClickListener;
import com.melveto.android.ui.material.listener.OnRecommendationClickListener;
import com.melveto.android.ui.material.viewholder.MaterialDetailFooterViewHolder;
import com.melveto.android.ui.material.viewholder.MaterialDetailHeaderViewHolder;
import com.melveto.android.ui.material.viewholder.MaterialDetailImageViewHolder;
import com.melveto.android.ui.material.viewholder.MaterialRecommendViewHolder;

import java.util.List;

public class MaterialDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When this is null there is no header row and no image rows, and recommendation rows start at
     * position 0.
     */
    private MaterialDto mMaterial;
    /**
     * A null or empty list gives no recommendation rows, and a list of n items gives ceil(n / 2)
     * rows.
     */
    private List<MaterialDto> mRecommendList;

    /**
     * Passed unchanged, together with mMaterialsListId, to every recommendation row's bind call.
     */
    private int mPageId;
    private int mMaterialsListId;

    private OnCouponClickListener mOnCouponClickListener;
    private OnRecommendationClickListener mOnRecommendationClickListener;

    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_IMAGE = 2;
    private static final int VIEW_TYPE_RECOMMEND = 3;
    private static final int VIEW_TYPE_FOOTER = 4;

    public MaterialDetailAdapter(int pageId, int materialsListId) {
        mPageId = pageId;
        mMaterialsListId = materialsListId;
    }

    public void setMaterial(MaterialDto material) {
        mMaterial = material;
        // A full refresh is needed because adding or removing the header and image rows shifts the
        // position of every row after them.
        notifyDataSetChanged();
    }

    public void setRecommendList(List<MaterialDto> recommendList) {
        mRecommendList = recommendList;
        notifyDataSetChanged();
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        mOnCouponClickListener = listener;
    }

    public void setOnRecommendationClickListener(OnRecommendationClickListener listener) {
        mOnRecommendationClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any unknown view type falls through to a footer holder, so this method never returns
        // null.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new MaterialDetailHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_material_detail_header, parent, false));
            case VIEW_TYPE_IMAGE:
                return new MaterialDetailImageViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_material_detail_image, parent, false));
            case VIEW_TYPE_RECOMMEND:
                return new MaterialRecommendViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_material_recommend, parent, false));
            case VIEW_TYPE_FOOTER:
            default:
                return new MaterialDetailFooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_material_detail_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                MaterialDetailHeaderViewHolder viewHolder = (MaterialDetailHeaderViewHolder) holder;
                viewHolder.bind(mMaterial);
                // The lambda reads mOnCouponClickListener when the tap happens, so a listener set
                // after binding still receives it.
                viewHolder.setOnCouponClickListener(() -> {
                    if (mOnCouponClickListener != null) {
                        mOnCouponClickListener.onCouponClicked();
                    }
                });
                break;
            case VIEW_TYPE_IMAGE: {
                if (mMaterial == null || mMaterial.getImgUrls() == null) {
                    break;
                }
                List<String> images = mMaterial.getImgUrls();
                // Image rows begin after the header, so position 1 maps to image 0, and only that
                // first image shows the title.
                if (position - 1 < images.size()) {
                    String url = images.get(position - 1);
                    ((MaterialDetailImageViewHolder) holder).bind(url, position == 1);
                }
                break;
            }
            case VIEW_TYPE_RECOMMEND:
                if (mRecommendList == null || mRecommendList.isEmpty()) {
                    break;
                }
                // each recommend row shows two materials
                int index = (position - (getImageCount() + (mMaterial != null ? 1 : 0))) * 2;
                // Example: with a material, 3 images and 5 recommendations, position 5 gives (5 -
                // 4) * 2 = 2 and shows items 2 and 3, while position 6 gives index 4 and shows
                // item 4 with second left null.
                MaterialDto first = null;
                MaterialDto second = null;
                if (index < mRecommendList.size()) {
                    first = mRecommendList.get(index);
                    if (index + 1 < mRecommendList.size()) {
                        second = mRecommendList.get(index + 1);
                    }
                }
                // Only the first recommendation row, the one with index 0, shows the section
                // title.
                boolean isTitleVisible = index == 0;
                MaterialRecommendViewHolder viewHolderRecommend = (MaterialRecommendViewHolder) holder;
                viewHolderRecommend.bind(mPageId,
                        mMaterialsListId,
                        holder.itemView.getContext().getString(R.string.material_detail_recommend_title),
                        first,
                        second,
                        isTitleVisible);
                viewHolderRecommend.setOnRecommendationClickListener((position1, item) -> {
                    if (mOnRecommendationClickListener != null) {
                        mOnRecommendationClickListener.onRecommendationClicked(position1, item);
                    }
                });
                break;
            // The footer layout is static, so there is nothing to bind.
            case VIEW_TYPE_FOOTER:
            default:
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mMaterial != null) {
            count++;
        }
        count += getImageCount();
        if (mRecommendList != null) {
            // Math.ceil returns a double, and the compound assignment narrows it back to int, so 5
            // items add 3 rows.
            count += Math.ceil(mRecommendList.size() / 2.0);
        }
        // The footer row is always counted, so the list has at least one row even when it has no
        // data.
        count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mMaterial != null) {
            if (position == 0) {
                return VIEW_TYPE_HEADER;
            }
            if (position <= getImageCount()) {
                return VIEW_TYPE_IMAGE;
            }
        }
        // The upper bound getItemCount() - 1 keeps the last position for the footer, and the lower
        // bound skips the header and image rows.
        if (mRecommendList != null
                && position >= getImageCount() + (mMaterial != null ? 1 : 0)
                && position < getItemCount() - 1) {
            return VIEW_TYPE_RECOMMEND;
        }
        return VIEW_TYPE_FOOTER;
    }

    /**
     * A null material or a null URL list both count as zero images.
     */
    public int getImageCount() {
        return mMaterial == null || mMaterial.getImgUrls() == null
                ? 0 : mMaterial.getImgUrls().size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders extending BaseTrackerViewHolder get this callback, and they get it on every
        // attach, including reattach after scrolling.
        if (holder instanceof BaseTrackerViewHolder) {
            ((BaseTrackerViewHolder) holder).onViewAttachedToWindow();
        }
    }

}
