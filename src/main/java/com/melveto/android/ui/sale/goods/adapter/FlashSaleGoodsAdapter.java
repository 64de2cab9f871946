/*
 * Builds one flat RecyclerView list from three sources: an optional countdown row at position 0,
 * one row per flash-sale goods item, and one recommendation row per pair of materials. Each setter
 * replaces its data and calls notifyDataSetChanged. getItemCount, getItemViewType and
 * onBindViewHolder each recompute the same offsets from mShowStatus and the list sizes, so any
 * change to the layout must be made in all three. Row clicks are forwarded to the listeners stored
 * here, and attach events are passed on to holders that extend BaseTrackerViewHolder.
 */
package com.melveto.android.ui.sale.goods.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.SeckillGoods;
import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.material.viewholder.MaterialRecommendViewHolder;
import com.melveto.android.ui.sale.goods.listener.OnGoodsClickListener;
import com.melveto.android.ui.sale.goods.listener.OnRecommendationClickListener;
import com.melveto.android.ui.sale.goods.viewholder.FlashSaleGoodsViewHolder;
import com.melveto.android.ui.sale.goods.viewholder.FlashSaleStatusViewHolder;

import java.util.List;

/**
 * 用途：限时抢购商品适配器
 */
public class FlashSaleGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; none of
     * them equals 0, which is what the default getItemViewType returns.
     */
    private static final int VIEW_TYPE_STATUS = 1;
    private static final int VIEW_TYPE_GOODS = 2;
    private static final int VIEW_TYPE_RECOMMEND = 3;
    /**
     * Page and list ids passed unchanged to every recommendation row in onBindViewHolder.
     */
    private int mPageId;
    private int mMaterialsListId;

    /**
     * Current session; its status decides whether the status row exists, and it is passed as is to
     * the status and goods rows. It stays null until setSeckillNode is called.
     */
    private SeckillNode mSeckillNode;
    private List<SeckillGoods> mSeckillGoodsList;
    private List<MaterialDto> mMaterialList;

    private OnGoodsClickListener mOnGoodsClickListener;
    private OnRecommendationClickListener mOnRecommendationClickListener;

    /**
     * True when the session status is 1 or 2; it adds one leading row and shifts every goods and
     * recommendation index by one.
     */
    private boolean mShowStatus;


    public FlashSaleGoodsAdapter(int pageId, int materialsListId) {
        mPageId = pageId;
        mMaterialsListId = materialsListId;
    }

    public void setSeckillNode(SeckillNode seckillNode) {
        mSeckillNode = seckillNode;
        // Only statuses 1 and 2 show the countdown row; getStatus is called directly, so the node
        // must not be null.
        mShowStatus = mSeckillNode.getStatus() == 1
                || mSeckillNode.getStatus() == 2;
        notifyDataSetChanged();
    }

    /**
     * 设置商品列表
     *
     * @param seckillGoodsList 秒杀商品列表
     */
    public void setSeckillGoodsList(List<SeckillGoods> seckillGoodsList) {
        // The list is kept by reference, and null counts as zero goods rows.
        mSeckillGoodsList = seckillGoodsList;
        notifyDataSetChanged();
    }

    /**
     * 设置推荐列表，同素材列表
     *
     * @param materialList 素材列表
     */
    public void setMaterialList(List<MaterialDto> materialList) {
        // Materials are shown two per row, so an odd last item is never displayed; for example, 5
        // materials add only 2 rows.
        mMaterialList = materialList;
        notifyDataSetChanged();
    }

    public void setOnGoodsClickListener(OnGoodsClickListener onGoodsClickListener) {
        mOnGoodsClickListener = onGoodsClickListener;
    }

    public void setOnRecommendationClickListener(OnRecommendationClickListener onRecommendationClickListener) {
        mOnRecommendationClickListener = onRecommendationClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_STATUS:
                View statusView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash_sale_status, parent, false);
                return new FlashSaleStatusViewHolder(statusView);
            case VIEW_TYPE_GOODS:
                View goodsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flash_sale_goods, parent, false);
                return new FlashSaleGoodsViewHolder(goodsView);
            // Any other view type, including the 0 that getItemViewType can fall back to, gets a
            // recommendation holder.
            case VIEW_TYPE_RECOMMEND:
            default:
                View recommendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_recommend, parent, false);
                return new MaterialRecommendViewHolder(recommendView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_STATUS:
                ((FlashSaleStatusViewHolder) holder).bind(mSeckillNode);
                break;
            case VIEW_TYPE_GOODS:
                FlashSaleGoodsViewHolder goodsViewHolder = (FlashSaleGoodsViewHolder) holder;
                // The goods index is the position minus the status row, so with the status row
                // shown, position 1 binds goods 0.
                goodsViewHolder.bind(mSeckillNode, mSeckillGoodsList.get(mShowStatus ? position - 1 : position));
                // The listener is set on every bind and reads mOnGoodsClickListener when the click
                // happens, so a listener registered after binding still receives clicks.
                goodsViewHolder.setOnGoodsClickListener(goods -> {
                    if (mOnGoodsClickListener != null) {
                        mOnGoodsClickListener.onGoodsClicked(goods);
                    }
                });
                break;
            case VIEW_TYPE_RECOMMEND:
                // Recommendation rows come after the status row and the goods, two materials per
                // row. Example: status shown, 3 goods, position 5 gives (5 - 1 - 3) * 2 = 2, which
                // binds materials 2 and 3.
                int recPosition = (position - (mShowStatus ? 1 : 0) - (mSeckillGoodsList == null ? 0 : mSeckillGoodsList.size()))
                        * 2;
                // Both items of the pair must exist; the last argument marks the first
                // recommendation row (recPosition 0).
                if (mMaterialList != null && recPosition + 1 < mMaterialList.size()) {
                    MaterialRecommendViewHolder recommendViewHolder = (MaterialRecommendViewHolder) holder;
                    recommendViewHolder.bind(
                            mPageId,
                            mMaterialsListId,
                            holder.itemView.getContext().getString(R.string.material_detail_recommend_title),
                            mMaterialList.get(recPosition),
                            mMaterialList.get(recPosition + 1),
                            recPosition == 0
                    );
                    recommendViewHolder.setOnRecommendationClickListener((pageId, material) -> {
                        if (mOnRecommendationClickListener != null) {
                            mOnRecommendationClickListener.onRecommendationClicked(pageId, material);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Status row, then goods rows, then materials / 2 recommendation rows. For example, status
        // shown, 3 goods and 5 materials give 1 + 3 + 2 = 6.
        return (mShowStatus ? 1 : 0)
                + (mSeckillGoodsList == null ? 0 : mSeckillGoodsList.size())
                + (mMaterialList == null ? 0 : mMaterialList.size() / 2);
    }

    @Override
    public int getItemViewType(int position) {
        if (mShowStatus && position == 0) {
            return VIEW_TYPE_STATUS;
        } else {
            int goodsSize = 0;
            if (mSeckillGoodsList != null) {
                goodsSize = mSeckillGoodsList.size();
                // Goods fill the positions from the status offset up to the offset plus goodsSize
                // minus one.
                if (position < (mShowStatus ? 1 : 0) + goodsSize) {
                    return VIEW_TYPE_GOODS;
                }
            }
            // Every position after the goods is a recommendation row as soon as a material list is
            // set.
            if (mMaterialList != null && position >= goodsSize + (mShowStatus ? 1 : 0)) {
                return VIEW_TYPE_RECOMMEND;
            }
        }
        // Reached only when no list covers the position; the default of 0 falls into the default
        // branch of onCreateViewHolder and matches no case in onBindViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only tracker holders get the attach callback; all other holders are skipped.
        if (holder instanceof BaseTrackerViewHolder) {
            ((BaseTrackerViewHolder) holder).onViewAttachedToWindow();
        }
    }
}
