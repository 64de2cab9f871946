/*
 * Lays out an order-status screen as a RecyclerView list with a header row, an order-info row, one
 * row per delivered card and a footer row. setPrivilegeOrder stores the order and, only for status
 * 6, parses the card list out of the order's return-recharge JSON. getItemCount and
 * getItemViewType derive every row from those two fields. getItemViewType maps each position to a
 * row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands either the
 * order or the card at position minus 2 to the holder. setPrivilegeOrder must run before any card
 * shows, and it refreshes the whole list itself.
 */
package com.melveto.android.ui.order.status.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCard;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.ui.main.home.marketing.viewholder.PlaceholderViewHolder;
import com.melveto.android.ui.order.status.viewholder.OrderStatusCardPasswordViewHolder;
import com.melveto.android.ui.order.status.viewholder.OrderStatusFooterViewHolder;
import com.melveto.android.ui.order.status.viewholder.OrderStatusHeaderViewHolder;
import com.melveto.android.ui.order.status.viewholder.OrderStatusOrderInfoViewHolder;
import com.melveto.android.ui.order.status.viewholder.OrderStatusRedeemUrlViewHolder;
import com.melveto.android.ui.order.status.viewholder.OrderStatusRedemptionCodeViewHolder;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UrlUtils;

import java.util.List;

public class OrderStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative id for card rows that cannot be shown; onCreateViewHolder gives them an empty View
     * and onBindViewHolder binds nothing to them.
     */
    private static final int VIEW_TYPE_PLACEHOLDER = -0x1;
    private static final int VIEW_TYPE_HEADER = 0x1;
    private static final int VIEW_TYPE_ORDER_INFO = 0x2;
    private static final int VIEW_TYPE_CARD_NUMBER_PASSWORD = 0x3;
    private static final int VIEW_TYPE_CARD_REDEEM_URL = 0x4;
    private static final int VIEW_TYPE_CARD_REDEMPTION_CODE = 0x5;
    private static final int VIEW_TYPE_FOOTER = 0x6;

    /**
     * Order read by the header and order-info rows; if it is null, those holders return before
     * touching their views.
     */
    private PrivilegeOrder mPrivilegeOrder;
    /**
     * Cards parsed from the order; null when the order is missing, is not status 6, has no
     * return-recharge text, or no PrivilegeCard comes back from parsing.
     */
    private List<PrivilegeCard.Card> mPrivilegeCardList;

    public void setPrivilegeOrder(PrivilegeOrder privilegeOrder) {
        mPrivilegeOrder = privilegeOrder;
        // Cleared first so that a new order without cards never keeps the previous order's list.
        mPrivilegeCardList = null;
        // Cards are only delivered with a successfully recharged order (status 6)
        if (mPrivilegeOrder != null && mPrivilegeOrder.getOrderStatus() == 6) {
            String returnRechargeArgs = mPrivilegeOrder.getReturnRechargeArgs();
            if (!StringUtils.isNullOrEmpty(returnRechargeArgs)) {
                // The null check below keeps the list null when no PrivilegeCard object comes
                // back.
                PrivilegeCard privilegeCard = JsonUtils.fromJson(returnRechargeArgs, PrivilegeCard.class);
                if (privilegeCard != null) {
                    // getCardList may itself give null or an empty list; getItemCount and
                    // getItemViewType both treat that as no cards.
                    mPrivilegeCardList = privilegeCard.getCardList();
                }
            }
        }
        // Both the row count and the row kinds can change, so the whole list is refreshed rather
        // than single items.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout without attaching it to parent, so RecyclerView
        // can add the view itself.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new OrderStatusHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_status_header, parent, false));
            case VIEW_TYPE_ORDER_INFO:
                return new OrderStatusOrderInfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_status_order_info, parent, false));
            case VIEW_TYPE_CARD_NUMBER_PASSWORD:
                return new OrderStatusCardPasswordViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_status_card_number_password, parent, false));
            case VIEW_TYPE_CARD_REDEEM_URL:
                return new OrderStatusRedeemUrlViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_status_card_redeem_url, parent, false));
            case VIEW_TYPE_CARD_REDEMPTION_CODE:
                return new OrderStatusRedemptionCodeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_status_card_redeemption_code, parent, false));
            case VIEW_TYPE_FOOTER:
                return new OrderStatusFooterViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_status_footer, parent, false));
            default:
                // Reached for VIEW_TYPE_PLACEHOLDER: a bare View with no layout, so an unusable
                // card still holds its position but shows nothing.
                return new PlaceholderViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Card rows use position - 2 because the header and order info take positions 0 and 1;
        // footer and placeholder rows have no case here and get no data.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                ((OrderStatusHeaderViewHolder) holder).bind(mPrivilegeOrder);
                break;
            case VIEW_TYPE_ORDER_INFO:
                ((OrderStatusOrderInfoViewHolder) holder).bind(mPrivilegeOrder);
                break;
            case VIEW_TYPE_CARD_NUMBER_PASSWORD:
                ((OrderStatusCardPasswordViewHolder) holder).bind(mPrivilegeCardList.get(position - 2));
                break;
            case VIEW_TYPE_CARD_REDEEM_URL:
                ((OrderStatusRedeemUrlViewHolder) holder).bind(mPrivilegeCardList.get(position - 2));
                break;
            case VIEW_TYPE_CARD_REDEMPTION_CODE:
                ((OrderStatusRedemptionCodeViewHolder) holder).bind(mPrivilegeCardList.get(position - 2));
                break;
        }
    }

    /**
     * With two cards this returns 5, laid out as header 0, order info 1, cards 2 and 3, footer 4;
     * with no cards it returns 3.
     */
    @Override
    public int getItemCount() {
        // Cards plus header, order info and footer
        return (mPrivilegeCardList == null ? 0 : mPrivilegeCardList.size()) + 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 2 through size + 1 are card rows, and a null or empty list sends position 2
        // straight to the footer; with 3 cards, position 4 maps to card index 2 and position 5 is
        // the footer.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position == 1) {
            return VIEW_TYPE_ORDER_INFO;
        } else if (position > 1 && mPrivilegeCardList != null && !mPrivilegeCardList.isEmpty() && position <= mPrivilegeCardList.size() + 1) {
            return getPrivilegeCardViewType(position - 2);
        } else {
            return VIEW_TYPE_FOOTER;
        }
    }

    /**
     * Chooses a card row kind from the card at list index position; an index past the end, a null
     * card or an empty card number gives VIEW_TYPE_PLACEHOLDER.
     */
    private int getPrivilegeCardViewType(int position) {
        if (position < mPrivilegeCardList.size()) {
            PrivilegeCard.Card card = mPrivilegeCardList.get(position);
            if (card != null && !StringUtils.isNullOrEmpty(card.getCardNumber())) {
                // A non-empty password takes priority, so the row shows number and password even
                // when the number looks like a URL.
                if (!StringUtils.isNullOrEmpty(card.getCardPwd())) {
                    return VIEW_TYPE_CARD_NUMBER_PASSWORD;
                } else if (UrlUtils.isUrl(card.getCardNumber())) {
                    return VIEW_TYPE_CARD_REDEEM_URL;
                } else {
                    return VIEW_TYPE_CARD_REDEMPTION_CODE;
                }
            }
        }
        return VIEW_TYPE_PLACEHOLDER;
    }
}
