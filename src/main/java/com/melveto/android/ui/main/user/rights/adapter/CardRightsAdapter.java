/*
 * Feeds a RecyclerView with one card-surface row followed by one row per privilege category.
 * Position 0 binds the card type and number held in mCardType and mCardNum. Each later position p
 * binds mPrivilegeCategoryList entry p - 1. getItemViewType decides which holder
 * onCreateViewHolder builds and which branch onBindViewHolder takes. The two data setters update
 * this shared state and trigger a rebind. Click listeners set on the adapter are forwarded from
 * each category holder to the host when the click happens.
 */
package com.melveto.android.ui.main.user.rights.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCategoryDto;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.user.rights.listener.OnMorePrivilegeClickListener;
import com.melveto.android.ui.main.user.rights.listener.OnPrivilegeClickListener;
import com.melveto.android.ui.main.user.rights.viewholder.CardPrivilegeCategoryViewHolder;
import com.melveto.android.ui.main.user.rights.viewholder.CardSurfaceViewHolder;

import java.util.List;

public class CardRightsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder gives a category holder for
     * any code other than VIEW_TYPE_CARD_SURFACE.
     */
    private static final int VIEW_TYPE_CARD_SURFACE = 1;
    private static final int VIEW_TYPE_PRIVILEGE_CATEGORY = 2;

    private int mCardType;
    private String mCardNum;
    private List<PrivilegeCategoryDto> mPrivilegeCategoryList;

    private OnPrivilegeClickListener mOnPrivilegeClickListener;
    private OnMorePrivilegeClickListener mOnMorePrivilegeClickListener;

    public void setCardSurface(int cardType, String cardNum) {
        mCardType = cardType;
        mCardNum = cardNum;
        // Only the surface row at position 0 depends on these two values, so only that row is
        // rebound.
        notifyItemChanged(0);
    }

    public void setPrivilegeCategoryList(List<PrivilegeCategoryDto> privilegeCategoryList) {
        mPrivilegeCategoryList = privilegeCategoryList;
        // A new list can change the item count, so all rows are refreshed rather than a single
        // item.
        notifyDataSetChanged();
    }

    public void setOnPrivilegeClickListener(OnPrivilegeClickListener onPrivilegeClickListener) {
        this.mOnPrivilegeClickListener = onPrivilegeClickListener;
    }

    public void setOnMorePrivilegeClickListener(OnMorePrivilegeClickListener onMorePrivilegeClickListener) {
        this.mOnMorePrivilegeClickListener = onMorePrivilegeClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_CARD_SURFACE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_rights_card_surface, parent, false);
                return new CardSurfaceViewHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_rights_privilege, parent, false);
                return new CardPrivilegeCategoryViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_PRIVILEGE_CATEGORY:
                // Category rows start at position 1 because position 0 is the surface, so position
                // 3 reads list index 2.
                PrivilegeCategoryDto privilegeCategoryDto = mPrivilegeCategoryList.get(position - 1);
                // A null entry returns before binding, so the recycled holder keeps whatever it
                // showed before.
                if (privilegeCategoryDto == null) {
                    return;
                }
                CardPrivilegeCategoryViewHolder privilegeCategoryViewHolder = (CardPrivilegeCategoryViewHolder) holder;
                privilegeCategoryViewHolder.bind(privilegeCategoryDto);
                // The lambda reads mOnPrivilegeClickListener at click time, so a listener set on
                // the adapter after binding still receives clicks; while it is null, clicks are
                // dropped.
                privilegeCategoryViewHolder.setOnPrivilegeClickListener((privilegeCategoryId, privilegeBrandDto) -> {
                    if (mOnPrivilegeClickListener != null) {
                        mOnPrivilegeClickListener.onPrivilegeClicked(privilegeCategoryId, privilegeBrandDto);
                    }
                });
                privilegeCategoryViewHolder.setOnMorePrivilegeClickListener(() -> {
                    if (mOnMorePrivilegeClickListener != null) {
                        mOnMorePrivilegeClickListener.onMorePrivilegeClicked();
                    }
                });
                break;
            case VIEW_TYPE_CARD_SURFACE:
                CardSurfaceViewHolder cardSurfaceViewHolder = (CardSurfaceViewHolder) holder;
                cardSurfaceViewHolder.bind(mCardType, mCardNum);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // There is always at least one row: a null or empty list yields the surface row alone, and
        // three categories give a count of 4.
        return 1 + (mPrivilegeCategoryList == null ? 0 : mPrivilegeCategoryList.size());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Only holders extending BaseTrackerViewHolder, such as the category holder, get this
        // callback; CardSurfaceViewHolder does not extend it.
        if (holder instanceof BaseTrackerViewHolder) {
            BaseTrackerViewHolder baseTrackerViewHolder = (BaseTrackerViewHolder) holder;
            baseTrackerViewHolder.onViewAttachedToWindow();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_CARD_SURFACE;
        } else {
            return VIEW_TYPE_PRIVILEGE_CATEGORY;
        }
    }
}
