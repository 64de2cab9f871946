/*
 * Renders a paged list of marketing block items, picking a row layout from each item's view type
 * and binding the block or material data with the page id. Taps inside rows are passed on through
 * the adapter's two settable listeners, which the fragment points at LinkDispatcher.
 * MarketingBlockListItemComparator, passed to the paging base class, decides item identity when
 * lists are diffed. Attach events are forwarded to rows that extend BaseTrackerViewHolder.
 */
package com.melveto.android.ui.main.home.marketing.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.home.marketing.listener.OnMarketingBlockClickListener;
import com.melveto.android.ui.main.home.marketing.listener.OnMaterialClickListener;
import com.melveto.android.ui.main.home.marketing.repo.MarketingBlockListItem;
import com.melveto.android.ui.main.home.marketing.repo.MarketingBlockListItemComparator;
import com.melveto.android.ui.main.home.marketing.viewholder.BannerViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.FooterViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.FullWidthViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.LongLatticeViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.MaterialViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.MenuViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.PlaceholderViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.SquareViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.ThreeSquareViewHolder;

public class MarketingBlockAdapter extends PagedListAdapter<MarketingBlockListItem, RecyclerView.ViewHolder> {

    /**
     * Used only by the banner row, which receives it in bind.
     */
    private LifecycleOwner mOwner;
    private PageInfo mPageInfo;
    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;
    private OnMaterialClickListener mOnMaterialClickListener;

    public MarketingBlockAdapter(LifecycleOwner owner, PageInfo pageInfo) {
        super(new MarketingBlockListItemComparator());
        mOwner = owner;
        mPageInfo = pageInfo;
    }

    /**
     * Listeners can be set or replaced after rows are bound, because each row's relay reads the
     * field at tap time; while a listener is null, taps do nothing.
     */
    public void setOnBlockDetailClickListener(OnMarketingBlockClickListener onMarketingBlockClickListener) {
        mOnMarketingBlockClickListener = onMarketingBlockClickListener;
    }

    public void setOnMaterialClickListener(OnMaterialClickListener onMaterialClickListener) {
        mOnMaterialClickListener = onMaterialClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 to 7 and 999 each inflate their own layout; any other value, including the -1
        // that getItemViewType returns for a missing item, gets an empty View so unknown types
        // still produce a row.
        switch (viewType) {
            default:
                View holder = new View(parent.getContext());
                return new PlaceholderViewHolder(holder);
            case 1:
                return new BannerViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_marketing_block_type_banner, parent, false));
            case 2:
                return new MenuViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_marketing_block_type_menu, parent, false));
            case 3:
                return new LongLatticeViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_marketing_block_type_long_lattice, parent, false));
            case 4:
                return new SquareViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_marketing_block_type_square, parent, false));
            case 5:
                return new MaterialViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_material_type_material, parent, false));
            case 6:
                return new FullWidthViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_marketing_block_type_full_width, parent, false));
            case 7:
                return new ThreeSquareViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_marketing_block_type_three_square, parent, false));
            // 加载更多
            case 999:
                return new FooterViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_material_type_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is read again through getItemViewType, so it matches the holder created for
        // this position. Each case checks that the item and the DTO it needs are present and
        // otherwise leaves the row as it is; the footer type and unknown types fall to default and
        // are not bound.
        MarketingBlockListItem item = getItem(position);
        switch (getItemViewType(position)) {
            case 1:
                if (item != null && item.getMarketingBlockDto() != null) {
                    BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                    bannerViewHolder.bind(mOwner, mPageInfo.getPageId(), item.getMarketingBlockDto());
                    // A recycled holder gets a new relay on each bind, which replaces the one from
                    // its previous item.
                    bannerViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock);
                        }
                    });
                }
                break;
            case 2:
                if (item != null && item.getMarketingBlockDto() != null) {
                    MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
                    menuViewHolder.bind(mPageInfo.getPageId(), item.getMarketingBlockDto());
                    menuViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock);
                        }
                    });
                }
                break;
            case 3:
                if (item != null && item.getMarketingBlockDto() != null) {
                    LongLatticeViewHolder longLatticeViewHolder = (LongLatticeViewHolder) holder;
                    longLatticeViewHolder.bind(mPageInfo.getPageId(), item.getMarketingBlockDto());
                    longLatticeViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock);
                        }
                    });
                }
                break;
            case 4:
                if (item != null && item.getMarketingBlockDto() != null) {
                    SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
                    squareViewHolder.bind(mPageInfo.getPageId(), item.getMarketingBlockDto());
                    squareViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock);
                        }
                    });
                }
                break;
            // Material rows use getMaterialDto instead of the block DTO, along with the materials
            // list id, and their taps carry the clicked position to the material listener.
            case 5:
                if (item != null && item.getMaterialDto() != null) {
                    MaterialViewHolder materialViewHolder = (MaterialViewHolder) holder;
                    materialViewHolder.bind(
                            mPageInfo.getPageId(), 2,
                            item.getMaterialsListId(), item.getMaterialDto());
                    materialViewHolder.setOnMaterialClickListener((clickPosition, materialDto) -> {
                        if (mOnMaterialClickListener != null) {
                            mOnMaterialClickListener.onMaterialClicked(clickPosition, materialDto);
                        }
                    });
                }
                break;
            case 6:
                if (item != null && item.getMarketingBlockDto() != null) {
                    FullWidthViewHolder fullWidthViewHolder = (FullWidthViewHolder) holder;
                    fullWidthViewHolder.bind(mPageInfo.getPageId(), item.getMarketingBlockDto());
                    fullWidthViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock);
                        }
                    });
                }
                break;
            case 7:
                if (item != null && item.getMarketingBlockDto() != null) {
                    ThreeSquareViewHolder threeSquareViewHolder = (ThreeSquareViewHolder) holder;
                    threeSquareViewHolder.bind(mPageInfo.getPageId(), item.getMarketingBlockDto());
                    threeSquareViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock);
                        }
                    });
                }
                break;
            default:
        }
    }

    @Override
    public int getItemViewType(int position) {
        // getItem also tells the paged list which position is in use, which drives prefetching; a
        // null item maps to -1 and so to the placeholder row.
        MarketingBlockListItem item = getItem(position);
        if (item != null) {
            return item.getViewType();
        }
        return -1;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only rows that extend BaseTrackerViewHolder get the attach callback; every other row is
        // skipped.
        if (holder instanceof BaseTrackerViewHolder) {
            ((BaseTrackerViewHolder) holder).onViewAttachedToWindow();
        }
    }
}
