/*
 * Builds the user page's RecyclerView from three fixed header rows, one row per marketing block,
 * material recommendation rows holding two materials each, and one footer row at the end.
 * Positions 0–2 are always the user-info, order and settings rows, and block rows begin at
 * position 3. getItemViewType works out each row's kind from its position and the current lists.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder repeats the same position
 * arithmetic to pick the data. Clicks raised by holders are forwarded to whichever host listener
 * is set, and are dropped while that listener is null.
 */
package com.melveto.android.ui.main.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.IntegralDto;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.BannerViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.FooterViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.FullWidthViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.LongLatticeViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.MenuViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.PlaceholderViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.SquareViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.ThreeSquareViewHolder;
import com.melveto.android.ui.main.user.listener.OnGuideFinishedListener;
import com.melveto.android.ui.main.user.listener.OnMarketingBlockClickListener;
import com.melveto.android.ui.main.user.listener.OnRecommendationClickListener;
import com.melveto.android.ui.main.user.listener.OnUserOrderClickListener;
import com.melveto.android.ui.main.user.listener.OnUserSettingsClickListener;
import com.melveto.android.ui.main.user.listener.OnUserWithdrawalClickListener;
import com.melveto.android.ui.main.user.viewholder.UserInfoViewHolder;
import com.melveto.android.ui.main.user.viewholder.UserOrderViewHolder;
import com.melveto.android.ui.main.user.viewholder.UserSettingsViewHolder;
import com.melveto.android.ui.material.viewholder.MaterialRecommendViewHolder;

import java.util.List;

public class UserItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Far above the other view types, so it cannot collide with them; getItemViewType gives it to
     * the last row.
     */
    private static final int VIEW_TYPE_FOOTER             = 999;

    /**
     * 0 sits outside the 1–10 range and is used for block types with no mapping.
     */
    private static final int VIEW_TYPE_PLACEHOLDER        = 0;

    /**
     * Types 1–3 are the fixed header rows at positions 0–2; types 4–9 are marketing-block rows and
     * type 10 is a material row.
     */
    private static final int VIEW_TYPE_USER_INFO          = 1;
    private static final int VIEW_TYPE_USER_ORDER         = 2;
    private static final int VIEW_TYPE_USER_SETTINGS      = 3;
    private static final int VIEW_TYPE_BANNER             = 4;
    private static final int VIEW_TYPE_MENU               = 5;
    private static final int VIEW_TYPE_LONG_LATTICE       = 6;
    private static final int VIEW_TYPE_CHECKERED           = 7;
    private static final int VIEW_TYPE_FULL_WIDTH         = 8;
    private static final int VIEW_TYPE_THREE_SQUARES      = 9;
    private static final int VIEW_TYPE_MATERIAL       = 10;

    private LifecycleOwner              mOwner;
    /**
     * Both header values are bound only into the user-info row at position 0, so their setters
     * refresh just that row.
     */
    private IntegralDto                 mIntegral;
    private boolean                     mGuideShowed;
    /**
     * Null and empty are treated alike everywhere: no block rows are shown and material rows start
     * right after the headers.
     */
    private List<MarketingBlockDto> mMarketingBlockList;
    private List<MaterialDto>        mMaterialList;
    /**
     * mPageId is passed to every block and material holder on bind; mMaterialsListId goes only to
     * material rows.
     */
    private int mPageId;
    private int mMaterialsListId;
    private static final String TAG = "UserItemAdapter";
    private OnGuideFinishedListener     mOnGuideFinishedListener;
    private OnUserWithdrawalClickListener mOnUserWithdrawalClickListener;
    private OnUserOrderClickListener    mOnUserOrderClickListener;
    private OnUserSettingsClickListener mOnUserSettingsClickListener;
    private OnMarketingBlockClickListener mOnMarketingBlockClickListener;
    private OnRecommendationClickListener mOnRecommendationClickListener;

    /**
     * Both lists start null, so until they are set the list holds just the three header rows and
     * the footer.
     */
    public UserItemAdapter(LifecycleOwner owner, int pageId,int materialsListId) {
        this.mOwner = owner;
        this.mPageId = pageId;
        this.mMaterialsListId = materialsListId;
    }

    public void setWithdrawal(IntegralDto integral) {
        this.mIntegral = integral;
        // The user-info row is always position 0, so only that item is rebound.
        notifyItemChanged(0);
    }

    public void setGuideShowed(boolean showed) {
        this.mGuideShowed = showed;
        notifyItemChanged(0);
    }

    public void setMarketingBlockList(List<MarketingBlockDto> marketingBlockList) {
        this.mMarketingBlockList = marketingBlockList;
        // A full refresh is needed because the block count shifts the positions of every material
        // row and of the footer.
        notifyDataSetChanged();
    }

    public void setRecommendationList(List<MaterialDto> materialList) {
        this.mMaterialList = materialList;
        // The material count changes how many recommendation rows there are and where the footer
        // sits, hence the full refresh.
        notifyDataSetChanged();
    }

    /**
     * Holders call back through wrappers that read these listener fields at click time, so a
     * listener set or replaced after binding still takes effect.
     */
    public void setOnGuideFinishedListener(OnGuideFinishedListener onGuideFinishedListener) {
        this.mOnGuideFinishedListener = onGuideFinishedListener;
    }

    public void setOnUserWithdrawalClickListener(OnUserWithdrawalClickListener onUserWithdrawalClickListener) {
        this.mOnUserWithdrawalClickListener = onUserWithdrawalClickListener;
    }

    public void setOnUserOrderClickListener(OnUserOrderClickListener onUserOrderClickListener) {
        this.mOnUserOrderClickListener = onUserOrderClickListener;
    }

    public void setOnUserSettingsClickListener(OnUserSettingsClickListener onUserSettingsClickListener) {
        this.mOnUserSettingsClickListener = onUserSettingsClickListener;
    }

    public void setOnMarketingBlockClickListener(OnMarketingBlockClickListener onMarketingBlockClickListener) {
        this.mOnMarketingBlockClickListener = onMarketingBlockClickListener;
    }

    public void setOnRecommendationClickListener(OnRecommendationClickListener onRecommendationClickListener) {
        this.mOnRecommendationClickListener = onRecommendationClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Each inflating branch passes attachToRoot false, so the view is sized by the parent's
        // layout params while RecyclerView itself adds it.
        switch (viewType) {
            case VIEW_TYPE_USER_INFO:
                viewHolder = new UserInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info, parent, false));
                break;
            case VIEW_TYPE_USER_ORDER:
                viewHolder = new UserOrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_order, parent, false));
                break;
            case VIEW_TYPE_USER_SETTINGS:
                viewHolder = new UserSettingsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_settings, parent, false));
                break;
            case VIEW_TYPE_BANNER:
                viewHolder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketing_block_type_banner, parent, false));
                break;
            case VIEW_TYPE_MENU:
                viewHolder = new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketing_block_type_menu, parent, false));
                break;
            case VIEW_TYPE_LONG_LATTICE:
                viewHolder = new LongLatticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketing_block_type_long_lattice, parent, false));
                break;
            case VIEW_TYPE_CHECKERED:
                viewHolder = new SquareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketing_block_type_square, parent, false));
                break;
            case VIEW_TYPE_FULL_WIDTH:
                viewHolder = new FullWidthViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketing_block_type_full_width, parent, false));
                break;
            case VIEW_TYPE_THREE_SQUARES:
                viewHolder = new ThreeSquareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marketing_block_type_three_square, parent, false));
                break;
            case VIEW_TYPE_MATERIAL:
                viewHolder = new MaterialRecommendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_recommend, parent, false));
                break;
            case VIEW_TYPE_FOOTER:
                viewHolder = new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_type_footer, parent, false));
                break;
            default:
                // Reached for block types with no mapping, which getItemViewType returns as
                // VIEW_TYPE_PLACEHOLDER. onBindViewHolder has no case for them, so this row stays an empty
                // view.
                viewHolder = new PlaceholderViewHolder(new View(parent.getContext()));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so each cast below matches the holder
        // onCreateViewHolder built for that same type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_USER_INFO:
                UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) holder;
                // mIntegral is passed as is, and stays null if the row binds before setWithdrawal
                // is called.
                userInfoViewHolder.bind(mIntegral, mGuideShowed);
                // A new wrapper listener is installed on every bind, so a recycled holder never
                // keeps the callbacks of an earlier binding.
                userInfoViewHolder.setOnGuideFinishedListener(() -> {
                    if (mOnGuideFinishedListener != null) {
                        mOnGuideFinishedListener.onGuideFinished();
                    }
                });
                userInfoViewHolder.setOnUserWithdrawalClickListener(new OnUserWithdrawalClickListener() {
                    @Override
                    public void onMyWithdrawalClicked() {
                        if (mOnUserWithdrawalClickListener != null) {
                            mOnUserWithdrawalClickListener.onMyWithdrawalClicked();
                        }
                    }

                    @Override
                    public void onWithdrawalClicked() {
                        if (mOnUserWithdrawalClickListener != null) {
                            mOnUserWithdrawalClickListener.onWithdrawalClicked();
                        }
                    }
                });
                break;
            case VIEW_TYPE_USER_ORDER:
                UserOrderViewHolder userOrderViewHolder = (UserOrderViewHolder) holder;
                // The clicked order type goes unchanged to the host listener.
                userOrderViewHolder.bind(orderType -> {
                    if (mOnUserOrderClickListener != null) {
                        mOnUserOrderClickListener.onOrderTypeClicked(orderType);
                    }
                });
                break;
            case VIEW_TYPE_USER_SETTINGS:
                UserSettingsViewHolder userSettingsViewHolder = (UserSettingsViewHolder) holder;
                userSettingsViewHolder.bind(new OnUserSettingsClickListener() {
                    @Override
                    public void onActivationClicked() {
                        if (mOnUserSettingsClickListener != null) {
                            mOnUserSettingsClickListener.onActivationClicked();
                        }
                    }

                    @Override
                    public void onFeedbackClicked() {
                        if (mOnUserSettingsClickListener != null) {
                            mOnUserSettingsClickListener.onFeedbackClicked();
                        }
                    }

                    @Override
                    public void onTicketClicked() {
                        if (mOnUserSettingsClickListener != null) {
                            mOnUserSettingsClickListener.onTicketClicked();
                        }
                    }

                    @Override
                    public void onSettingsClicked() {
                        if (mOnUserSettingsClickListener != null) {
                            mOnUserSettingsClickListener.onSettingsClicked();
                        }
                    }
                });
                break;
            case VIEW_TYPE_BANNER:
                // Block rows start after the three headers, so the block index is position − 3;
                // for example, position 5 binds mMarketingBlockList.get(2). The null and empty
                // check leaves the row unbound when no blocks are present.
                if (mMarketingBlockList != null && !mMarketingBlockList.isEmpty()) {
                    MarketingBlockDto marketingBlock = mMarketingBlockList.get(position - 3);
                    BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                    // The banner holder is the only one here that also receives the lifecycle
                    // owner.
                    bannerViewHolder.bind(mOwner, mPageId, marketingBlock);
                    bannerViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock1) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock1);
                        }
                    });
                }
                break;
            case VIEW_TYPE_MENU:
                if (mMarketingBlockList != null && !mMarketingBlockList.isEmpty()) {
                    // Same position − 3 mapping as the banner row.
                    MarketingBlockDto marketingBlock = mMarketingBlockList.get(position - 3);
                    MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
                    menuViewHolder.bind(mPageId, marketingBlock);
                    menuViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock1) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock1);
                        }
                    });
                }
                break;
            case VIEW_TYPE_LONG_LATTICE:
                if (mMarketingBlockList != null && !mMarketingBlockList.isEmpty()) {
                    MarketingBlockDto marketingBlock = this.mMarketingBlockList.get(position - 3);
                    LongLatticeViewHolder longLatticeViewHolder = (LongLatticeViewHolder) holder;
                    longLatticeViewHolder.bind(mPageId,marketingBlock);
                    longLatticeViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock1) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock1);
                        }
                    });
                }
                break;
            case VIEW_TYPE_CHECKERED:
                if (mMarketingBlockList != null && !mMarketingBlockList.isEmpty()) {
                    // Type 7 rows use the square holder and layout.
                    MarketingBlockDto marketingBlock = mMarketingBlockList.get(position - 3);
                    SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
                    squareViewHolder.bind(mPageId,marketingBlock);
                    squareViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock1) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock1);
                        }
                    });
                }
                break;
            case VIEW_TYPE_FULL_WIDTH:
                if (mMarketingBlockList != null && !mMarketingBlockList.isEmpty()) {
                    MarketingBlockDto marketingBlock = this.mMarketingBlockList.get(position - 3);
                    FullWidthViewHolder fullWidthViewHolder = (FullWidthViewHolder) holder;
                    fullWidthViewHolder.bind(mPageId, marketingBlock);
                    fullWidthViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock1) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock1);
                        }
                    });
                }
                break;
            case VIEW_TYPE_THREE_SQUARES:
                if (mMarketingBlockList != null && !mMarketingBlockList.isEmpty()) {
                    // Same position − 3 mapping; the click lambda's second parameter is the block
                    // the holder reports, not this local.
                    MarketingBlockDto marketingBlockDto = mMarketingBlockList.get(position - 3);
                    ThreeSquareViewHolder threeSquareViewHolder = (ThreeSquareViewHolder) holder;
                    threeSquareViewHolder.bind(mPageId, marketingBlockDto);
                    threeSquareViewHolder.setOnMarketingBlockClickListener((blockDetail, marketingBlock) -> {
                        if (mOnMarketingBlockClickListener != null) {
                            mOnMarketingBlockClickListener.onBlockDetailClicked(blockDetail, marketingBlock);
                        }
                    });
                }
                break;
            case VIEW_TYPE_MATERIAL:
                    // Material rows follow the header and block rows; nothing is bound while the
                    // material list is null or empty.
                    if (mMaterialList != null && !mMaterialList.isEmpty()) {
                        // each recommendation row shows two materials
                        int listPosition = (position - 3 - (mMarketingBlockList == null ? 0 : mMarketingBlockList.size())) * 2;
                        // listPosition is the index of the row's left material. With 5 blocks,
                        // position 11 gives (11 − 3 − 5) × 2 = 6, so the row shows materials 6 and
                        // 7.
                        MaterialDto leftMaterial = null;
                        MaterialDto rightMaterial = null;
                        // The bounds checks let either slot stay null. With 7 materials,
                        // listPosition 6 fills the left slot, but index 7 does not exist, so the
                        // right slot stays null.
                        if (listPosition < mMaterialList.size()) {
                            leftMaterial = mMaterialList.get(listPosition);
                            if (listPosition + 1 < mMaterialList.size()) {
                                rightMaterial = mMaterialList.get(listPosition + 1);
                            }
                        }
                        MaterialRecommendViewHolder recommendViewHolder = (MaterialRecommendViewHolder) holder;
                        // The final argument is true only for the first recommendation row, where
                        // listPosition is 0.
                        recommendViewHolder.bind(
                                mPageId,
                                mMaterialsListId,
                                holder.itemView.getContext().getString(R.string.material_detail_recommend_title),
                                leftMaterial,
                                rightMaterial,
                                listPosition == 0);
                        // The holder reports a type and a material; both go unchanged to the host
                        // listener.
                        recommendViewHolder.setOnRecommendationClickListener((type, material) -> {
                            if (mOnRecommendationClickListener != null) {
                                mOnRecommendationClickListener.onRecommendationClicked(type, material);
                            }
                        });
                    }
                    break;
            default:
        }
    }

    @Override
    public int getItemCount() {
        // Three header rows plus one footer make the constant 4, and materials add one row per
        // pair, rounded up. Example: 5 blocks and 7 materials give 4 + 5 + ceil(3.5) = 4 + 5 + 4 =
        // 13 rows.
        return 4 + (mMarketingBlockList == null ? 0 : mMarketingBlockList.size()) + (int) (mMaterialList == null ? 0 : Math.ceil(mMaterialList.size() / 2.0f));
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (position) {
            case 0:
                viewType = VIEW_TYPE_USER_INFO;
                break;
            case 1:
                viewType = VIEW_TYPE_USER_ORDER;
                break;
            case 2:
                viewType = VIEW_TYPE_USER_SETTINGS;
                break;
            default:
                MarketingBlockDto marketingBlockDto = null;
                // The bound check lets positions past the last block fall through to the material
                // and footer tests; without it, get would throw for those rows.
                if (mMarketingBlockList != null && !mMarketingBlockList.isEmpty() && position - 3 < mMarketingBlockList.size()) {
                    marketingBlockDto = mMarketingBlockList.get(position - 3);
                }
                if (marketingBlockDto != null) {
                    // Only block types 1–4, 8 and 9 map to a row type; 5–7 and every other value
                    // go to the default case below.
                    switch (marketingBlockDto.getBlockType()) {
                        case 1:
                            viewType = VIEW_TYPE_BANNER;
                            break;
                        case 2:
                            viewType = VIEW_TYPE_MENU;
                            break;
                        case 3:
                            viewType = VIEW_TYPE_LONG_LATTICE;
                            break;
                        case 4:
                            viewType = VIEW_TYPE_CHECKERED;
                            break;
                        case 8:
                            viewType = VIEW_TYPE_FULL_WIDTH;
                            break;
                        case 9:
                            viewType = VIEW_TYPE_THREE_SQUARES;
                            break;
                        default:
                            // The unmatched type is logged each time this row's type is requested.
                            Logger.e(TAG, "unknown block type: " + marketingBlockDto.getBlockType());
                            // A dedicated placeholder view type is returned. onCreateViewHolder
                            // builds an empty placeholder for any number none of its cases match.
                            viewType = VIEW_TYPE_PLACEHOLDER;
                    }
                } else if (mMaterialList != null && !mMaterialList.isEmpty() && position < 3 + (mMarketingBlockList == null ? 0 : mMarketingBlockList.size()) + Math.ceil(mMaterialList.size() / 2.0f)) {
                    // The preceding test keeps positions below 3 + blocks + ceil(materials / 2) as
                    // material rows. With 5 blocks and 7 materials that bound is 3 + 5 + 4 = 12,
                    // so positions 8–11 are material rows.
                    viewType = VIEW_TYPE_MATERIAL;
                } else {
                    // Given getItemCount, this is only the final row; with no blocks or materials
                    // that row is position 3.
                    viewType = VIEW_TYPE_FOOTER;
                }
        }
        return viewType;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders extending BaseTrackerViewHolder receive the attach callback. Other holders
        // ignore it.
        if (holder instanceof BaseTrackerViewHolder) {
            ((BaseTrackerViewHolder) holder).onViewAttachedToWindow();
        }
    }
}
