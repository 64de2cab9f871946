/*
 * Feeds a RecyclerView with marketing blocks, one row per block, and picks each row's layout from
 * the block's numeric type. getItemViewType reads that type from the list. onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder casts the holder back by the same
 * type, binds the block with the page id and routes the holder's clicks to the adapter-level
 * listener. Types without a layout get a bare placeholder view that is never bound. Data arrives
 * only through setMarketingBlockList, which triggers a full refresh.
 */
package com.melveto.android.ui.main.privilege.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.ui.main.home.marketing.listener.OnMarketingBlockClickListener;
import com.melveto.android.ui.main.home.marketing.viewholder.BannerViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.FullWidthViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.LongLatticeViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.MenuViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.PlaceholderViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.SquareViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.ThreeSquareViewHolder;

import java.util.List;

public class MarketingBlockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns this for missing or null entries. onCreateViewHolder treats it like
     * any other unmatched type and gives it an empty View.
     */
    public static final int VIEW_TYPE_PLACEHOLDER = -1;

    /**
     * Passed only to banner rows when they are bound.
     */
    private LifecycleOwner mOwner;
    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;

    private List<MarketingBlockDto> mMarketingBlockList;
    /**
     * Page id handed to every holder's bind call. It is fixed for the adapter's lifetime.
     */
    private int mPageId;
    
    /**
     * These values must equal the block types in the data, because getItemViewType returns the
     * block type unchanged. Types 5 to 7, or any other unlisted value, fall through to the
     * placeholder.
     */
    public static final int VIEW_TYPE_BANNER = 1;
    public static final int VIEW_TYPE_MENU = 2;
    public static final int VIEW_TYPE_LONG_LATTICE = 3;
    public static final int VIEW_TYPE_CHECKERED = 4;
    public static final int VIEW_TYPE_FULL_WIDTH = 8;
    public static final int VIEW_TYPE_THREE_SQUARES = 9;

    public MarketingBlockAdapter(LifecycleOwner owner, int pageId){
        mOwner = owner;
        mPageId = pageId;
    }

    public void setMarketingBlockList(List<MarketingBlockDto> marketingBlockList) {
        // Keeps the given list reference and refreshes everything, so every visible row is
        // rebound. Passing null empties the adapter.
        mMarketingBlockList = marketingBlockList;
        notifyDataSetChanged();
    }

    public void setOnMarketingBlockClickListener(OnMarketingBlockClickListener listener) {
        // Can be set before or after binding, because each row's relay reads this field when the
        // click happens, not when the row is bound.
        mOnMarketingBlockClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each branch inflates into the parent without attaching, so RecyclerView can attach the
        // row itself.
        if (i == VIEW_TYPE_BANNER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_block_type_banner, viewGroup, false);
            return new BannerViewHolder(v);
        }
        else if (i == VIEW_TYPE_MENU) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_block_type_menu, viewGroup, false);
            return new MenuViewHolder(v);
        }
        else if (i == VIEW_TYPE_LONG_LATTICE) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_block_type_long_lattice, viewGroup, false);
            return new LongLatticeViewHolder(v);
        }
        else if (i == VIEW_TYPE_CHECKERED) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_block_type_square, viewGroup, false);
            return new SquareViewHolder(v);
        }
        else if (i == VIEW_TYPE_FULL_WIDTH) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_block_type_full_width, viewGroup, false);
            return new FullWidthViewHolder(v);
        }
        else if (i == VIEW_TYPE_THREE_SQUARES) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_marketing_block_type_three_square, viewGroup, false);
            return new ThreeSquareViewHolder(v);
        }
        else {
            // Unknown types get a blank View with no layout inflated.
            return new PlaceholderViewHolder(new View(viewGroup.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The type is recomputed from the list rather than taken from the holder. It matches what
        // onCreateViewHolder received for this position as long as the list has not changed in
        // between.
        int viewType = getItemViewType(i);
        // Placeholder rows match none of the branches below and are left unbound.
        if (viewType == VIEW_TYPE_BANNER) {
            BannerViewHolder holder = (BannerViewHolder) viewHolder;
            // Banner is the only type that also receives the lifecycle owner.
            holder.bind(mOwner, mPageId, mMarketingBlockList.get(i));
            holder.setOnMarketingBlockClickListener((position, blockDetailDto) -> {
                if (mOnMarketingBlockClickListener != null) {
                    // Each holder reports which inner item was clicked. The adapter passes it on
                    // unchanged, or drops it when no listener is set.
                    mOnMarketingBlockClickListener.onBlockDetailClicked(position, blockDetailDto);
                }
            });
        }
        else if (viewType == VIEW_TYPE_MENU) {
            MenuViewHolder holder = (MenuViewHolder) viewHolder;
            holder.bind(mPageId, mMarketingBlockList.get(i));
            holder.setOnMarketingBlockClickListener((position, blockDetailDto) -> {
                if (mOnMarketingBlockClickListener != null) {
                    mOnMarketingBlockClickListener.onBlockDetailClicked(position, blockDetailDto);
                }
            });
        }
        else if (viewType == VIEW_TYPE_LONG_LATTICE) {
            LongLatticeViewHolder holder = (LongLatticeViewHolder) viewHolder;
            holder.bind(mPageId, mMarketingBlockList.get(i));
            holder.setOnMarketingBlockClickListener((position, blockDetailDto) -> {
                if (mOnMarketingBlockClickListener != null) {
                    mOnMarketingBlockClickListener.onBlockDetailClicked(position, blockDetailDto);
                }
            });
        }
        else if (viewType == VIEW_TYPE_CHECKERED) {
            SquareViewHolder holder = (SquareViewHolder) viewHolder;
            holder.bind(mPageId, mMarketingBlockList.get(i));
            holder.setOnMarketingBlockClickListener((position, blockDetailDto) -> {
                if (mOnMarketingBlockClickListener != null) {
                    mOnMarketingBlockClickListener.onBlockDetailClicked(position, blockDetailDto);
                }
            });
        }
        else if (viewType == VIEW_TYPE_FULL_WIDTH) {
            FullWidthViewHolder holder = (FullWidthViewHolder) viewHolder;
            holder.bind(mPageId, mMarketingBlockList.get(i));
            holder.setOnMarketingBlockClickListener((position, blockDetailDto) -> {
                if (mOnMarketingBlockClickListener != null) {
                    mOnMarketingBlockClickListener.onBlockDetailClicked(position, blockDetailDto);
                }
            });
        }
        else if (viewType == VIEW_TYPE_THREE_SQUARES) {
            ThreeSquareViewHolder holder = (ThreeSquareViewHolder) viewHolder;
            holder.bind(mPageId, mMarketingBlockList.get(i));
            holder.setOnMarketingBlockClickListener((position, blockDetailDto) -> {
                if (mOnMarketingBlockClickListener != null) {
                    mOnMarketingBlockClickListener.onBlockDetailClicked(position, blockDetailDto);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mMarketingBlockList == null ? 0 : mMarketingBlockList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries both yield the placeholder type instead of
        // throwing.
        if (mMarketingBlockList != null && !mMarketingBlockList.isEmpty() && position < mMarketingBlockList.size()) {
            MarketingBlockDto block = mMarketingBlockList.get(position);
            if (block != null) {
                return block.getBlockType();
            }
        }

        return VIEW_TYPE_PLACEHOLDER;
    }
}
