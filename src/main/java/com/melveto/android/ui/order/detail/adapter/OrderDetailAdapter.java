/*
 * Builds the order-detail list as a RecyclerView adapter whose row layout comes from several
 * inputs set separately: the order, its cards, the enabled payment channels and the recommended
 * materials. Rows follow a fixed order: one price row, one row per card, one order-info row, a
 * payment row only while the order is unpaid, then one recommendation row for each pair of
 * materials. getItemCount and getItemViewType work this layout out afresh from the current fields
 * on every call, and onBindViewHolder recomputes indexes from the same counts, so the three must
 * be changed together. Clicks inside rows are forwarded to listeners set by the screen, and each
 * of those listeners may be null.
 */
package com.melveto.android.ui.order.detail.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.PrivilegeCard;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.ui.base.BaseTrackerViewHolder;
import com.melveto.android.ui.main.home.marketing.viewholder.PlaceholderViewHolder;
import com.melveto.android.ui.material.viewholder.MaterialRecommendViewHolder;
import com.melveto.android.ui.order.detail.listener.OnCopyClickListener;
import com.melveto.android.ui.order.detail.listener.OnOpenRedeemUrlClickListener;
import com.melveto.android.ui.order.detail.listener.OnPaymentChannelSelectListener;
import com.melveto.android.ui.order.detail.listener.OnRecommendationClickListener;
import com.melveto.android.ui.order.detail.viewholder.OrderDetailCardNumberPasswordHolder;
import com.melveto.android.ui.order.detail.viewholder.OrderDetailCardRedeemUrlViewHolder;
import com.melveto.android.ui.order.detail.viewholder.OrderDetailCardRedemptionCodeViewHolder;
import com.melveto.android.ui.order.detail.viewholder.OrderDetailInfoViewHolder;
import com.melveto.android.ui.order.detail.viewholder.OrderDetailPaymentViewHolder;
import com.melveto.android.ui.order.detail.viewholder.OrderDetailPriceViewHolder;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type for a card row whose card is null or has no card number. It gets a bare View and
     * nothing is bound to it.
     */
    private static final int VIEW_TYPE_PLACEHOLDER = -1;
    private static final int VIEW_TYPE_RECHARGE_ORDER_PRICE = 1;
    private static final int VIEW_TYPE_RECHARGE_ORDER_CARD_NUMBER_PASSWORD = 2;
    private static final int VIEW_TYPE_RECHARGE_ORDER_CARD_REDEEM_URL = 3;
    private static final int VIEW_TYPE_RECHARGE_ORDER_CARD_REDEMPTION_CODE = 4;
    private static final int VIEW_TYPE_RECHARGE_ORDER_INFO = 5;
    private static final int VIEW_TYPE_RECHARGE_ORDER_PAYMENT = 6;
    private static final int VIEW_TYPE_RECOMMEND = 7;

    /**
     * Passed unchanged, together with mMaterialsListId, to every recommendation row when it binds.
     */
    private int mPageId;
    private int mMaterialsListId;
    /**
     * Set in setPrivilegeOrder. It decides whether the payment row exists, which in turn moves the
     * position where recommendation rows begin.
     */
    private boolean mUnpaid;
    /**
     * Expanded state of the single order-info row. It is shared across rebinds and reset to
     * collapsed whenever a new order is set.
     */
    private boolean mIsExpand;
    /**
     * Enabled payment channel tokens. The payment row looks in this set for "WECHAT" and "ALI".
     */
    private HashSet<String> mPayEnableDataList;
    private List<PrivilegeCard.Card> mPrivilegeCardList;
    /**
     * Recommended materials grouped in pairs and keyed from 1 upward in row order. Its size is the
     * number of recommendation rows.
     */
    private SparseArray<List<MaterialDto>> mMaterialArray;
    private PrivilegeOrder mPrivilegeOrder;

    /**
     * Screen callbacks. Each may be null, and every forwarding lambda checks for null only at the
     * moment a click arrives.
     */
    private OnCopyClickListener mOnCopyClickListener;
    private OnOpenRedeemUrlClickListener mOnOpenRedeemUrlClickListener;
    private OnPaymentChannelSelectListener mOnPaymentChannelSelectListener;
    private OnRecommendationClickListener mOnRecommendationClickListener;

    public OrderDetailAdapter(int pageId, int materialsListId) {
        mPageId = pageId;
        mMaterialsListId = materialsListId;
    }

    public void setPrivilegeOrder(PrivilegeOrder privilegeOrder) {
        mPrivilegeOrder = privilegeOrder;
        // order status 1 means the order is still unpaid
        mUnpaid = privilegeOrder != null &&
                privilegeOrder.getOrderStatus() == 1;
        // Setting a new order always brings the info row back collapsed.
        mIsExpand = false;

        // This always refreshes, because the unpaid flag can add or remove the payment row and so
        // shift every position after it.
        notifyDataSetChanged();
    }

    public void setPayEnable(HashSet<String> payEnableList) {
        mPayEnableDataList = payEnableList;

        // The field is replaced even with null or an empty set, but only a non-empty set triggers
        // a refresh. Clearing it therefore shows only when something else refreshes the list.
        if (mPayEnableDataList != null && !mPayEnableDataList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setPrivilegeCardList(List<PrivilegeCard.Card> privilegeCardList) {
        mPrivilegeCardList = privilegeCardList;

        // The same rule as setPayEnable applies. A null or empty list is stored but does not
        // refresh, and the row count changes only on the next refresh.
        if (mPrivilegeCardList != null && !mPrivilegeCardList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setMaterialList(List<MaterialDto> materialList) {
        // Null or empty input is ignored entirely: the previous pairs stay in place and no refresh
        // happens.
        if (materialList != null && !materialList.isEmpty()) {
            mMaterialArray = new SparseArray<>();
            // Walks the list two items at a time and gives each pair the next key. For 5
            // materials, key 1 holds items 0 and 1, key 2 holds items 2 and 3, and key 3 holds
            // only item 4, which makes 3 rows.
            for (int i = 0, id = 1;i < materialList.size(); i += 2, id++) {
                List<MaterialDto> tempList = new ArrayList<>(2);
                tempList.add(materialList.get(i));
                if (i + 1 < materialList.size()) {
                    tempList.add(materialList.get(i + 1));
                }

                // append suits this loop because the keys rise strictly, so the SparseArray stays
                // sorted without a search.
                mMaterialArray.append(id, tempList);
            }

            notifyDataSetChanged();
        }
    }

    public void setOnCopyClickListener(OnCopyClickListener listener) {
        mOnCopyClickListener = listener;
    }

    public void setOnOpenRedeemUrlClickListener(OnOpenRedeemUrlClickListener listener) {
        mOnOpenRedeemUrlClickListener = listener;
    }

    public void setOnPaymentChannelSelectListener(OnPaymentChannelSelectListener listener) {
        mOnPaymentChannelSelectListener = listener;
    }

    public void setOnRecommendationClickListener(OnRecommendationClickListener listener) {
        mOnRecommendationClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type that getItemViewType can return has its own case. Anything else, including
        // VIEW_TYPE_PLACEHOLDER, gets a bare View with no layout.
        switch (viewType) {
            case VIEW_TYPE_RECHARGE_ORDER_PRICE:
                return new OrderDetailPriceViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_detail_price, parent, false));
            case VIEW_TYPE_RECHARGE_ORDER_CARD_NUMBER_PASSWORD:
                return new OrderDetailCardNumberPasswordHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_detail_card_number_password, parent, false));
            case VIEW_TYPE_RECHARGE_ORDER_CARD_REDEEM_URL:
                return new OrderDetailCardRedeemUrlViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_detail_card_redeem_url, parent, false));
            case VIEW_TYPE_RECHARGE_ORDER_CARD_REDEMPTION_CODE:
                return new OrderDetailCardRedemptionCodeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_detail_card_redemption_code, parent, false));
            case VIEW_TYPE_RECHARGE_ORDER_INFO:
                return new OrderDetailInfoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_detail_info, parent, false));
            case VIEW_TYPE_RECHARGE_ORDER_PAYMENT:
                return new OrderDetailPaymentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_order_detail_payment, parent, false));
            case VIEW_TYPE_RECOMMEND:
                return new MaterialRecommendViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_material_recommend, parent, false));
            default:
                return new PlaceholderViewHolder(new View(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder is cast using the type getItemViewType gives for this position, so the cast
        // matches the holder that onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_RECHARGE_ORDER_PRICE:
                ((OrderDetailPriceViewHolder) holder).bind(mPrivilegeOrder);
                break;
            case VIEW_TYPE_RECHARGE_ORDER_CARD_NUMBER_PASSWORD:
                // With no cards there is nothing to show, so the holder is left untouched.
                if (mPrivilegeCardList == null || mPrivilegeCardList.isEmpty()) {
                    return;
                }

                // Card rows begin right after the price row, so position 1 maps to card index 0.
                // The size check skips any position beyond the current list.
                int cardPasswordPosition = position - 1;
                if (cardPasswordPosition < mPrivilegeCardList.size()) {
                    OrderDetailCardNumberPasswordHolder viewHolder =
                            (OrderDetailCardNumberPasswordHolder) holder;
                    viewHolder.bind(mPrivilegeCardList.get(cardPasswordPosition));
                    // The copy callback is set again on every bind. It reads mOnCopyClickListener
                    // when the click happens, so a listener set after binding is still used.
                    viewHolder.setOnCopyClickListener(content -> {
                        if (mOnCopyClickListener != null) {
                            mOnCopyClickListener.onCopyClicked(content);
                        }
                    });
                }
                break;
            case VIEW_TYPE_RECHARGE_ORDER_CARD_REDEEM_URL:
                if (mPrivilegeCardList == null || mPrivilegeCardList.isEmpty()) {
                    return;
                }

                // Uses the same position-to-card mapping as the number-and-password row.
                int urlPosition = position - 1;
                if (urlPosition < mPrivilegeCardList.size()) {
                    OrderDetailCardRedeemUrlViewHolder viewHolder =
                            (OrderDetailCardRedeemUrlViewHolder) holder;
                    viewHolder.bind(mPrivilegeCardList.get(urlPosition));
                    viewHolder.setOnOpenRedeemUrlClickListener(url -> {
                        if (mOnOpenRedeemUrlClickListener != null) {
                            mOnOpenRedeemUrlClickListener.onOpenRedeemUrlClicked(url);
                        }
                    });
                }
                break;
            case VIEW_TYPE_RECHARGE_ORDER_CARD_REDEMPTION_CODE:
                if (mPrivilegeCardList == null || mPrivilegeCardList.isEmpty()) {
                    return;
                }

                // Uses the same position-to-card mapping, and copies are forwarded the same way as
                // from the number-and-password row.
                int cardPosition = position - 1;
                if (cardPosition < mPrivilegeCardList.size()) {
                    OrderDetailCardRedemptionCodeViewHolder cardRedemptionCodeViewHolder =
                            (OrderDetailCardRedemptionCodeViewHolder) holder;
                    cardRedemptionCodeViewHolder.bind(mPrivilegeCardList.get(cardPosition));
                    cardRedemptionCodeViewHolder.setOnCopyClickListener(content -> {
                        if (mOnCopyClickListener != null) {
                            mOnCopyClickListener.onCopyClicked(content);
                        }
                    });
                }
                break;
            case VIEW_TYPE_RECHARGE_ORDER_INFO:
                OrderDetailInfoViewHolder viewHolder = (OrderDetailInfoViewHolder) holder;
                viewHolder.bind(mPrivilegeOrder, mIsExpand);
                // Toggling flips the shared mIsExpand and redraws only this row. The lambda keeps
                // the position it was given at bind time.
                viewHolder.setOnExpandClickListener(() -> {
                    mIsExpand = !mIsExpand;
                    notifyItemChanged(position);
                });
                break;
            case VIEW_TYPE_RECHARGE_ORDER_PAYMENT:
                OrderDetailPaymentViewHolder paymentViewHolder = (OrderDetailPaymentViewHolder) holder;
                // The holder receives the whole channel set, which may be null if setPayEnable has
                // not been called.
                paymentViewHolder.bind(mPayEnableDataList);
                paymentViewHolder.setOnPaymentChannelSelectListener(paymentChannelId -> {
                    if (mOnPaymentChannelSelectListener != null) {
                        mOnPaymentChannelSelectListener.onPaymentChannelSelected(paymentChannelId);
                    }
                });

                // After binding, the holder is told to select each enabled channel it finds:
                // WECHAT first, then ALI, so when both are enabled the Alipay call comes last.
                // This runs on every bind of the payment row, including after each
                // notifyDataSetChanged.
                if (mPayEnableDataList != null && !mPayEnableDataList.isEmpty()) {
                    if (mPayEnableDataList.contains("WECHAT")) {
                        paymentViewHolder.onWechatClicked();
                    }
                    if (mPayEnableDataList.contains("ALI")) {
                        paymentViewHolder.onAlipayClicked();
                    }
                }
                break;
            case VIEW_TYPE_RECOMMEND:
                // Without material pairs there is no data, so the row is left unbound.
                if (mMaterialArray == null || mMaterialArray.size() == 0) {
                    return;
                }

                // Pairs are keyed from 1, counted from the first recommendation row.
                List<MaterialDto> materialDataList = mMaterialArray.get(position - (getItemCount() - mMaterialArray.size()) + 1);
                // Example for the key lookup above: 2 cards, an unpaid order and 5 materials give
                // 3 pairs and 8 rows. Rows 5 to 7 are recommendations, so position 5 looks up key
                // 5 - (8 - 3) + 1 = 1 and position 7 looks up key 3.
                MaterialDto data1 = null;
                MaterialDto data2 = null;
                // A missing pair leaves both slots null. A pair with one material, as at the end
                // of an odd count, leaves only data2 null.
                if (materialDataList != null && !materialDataList.isEmpty()) {
                    data1 = materialDataList.get(0);
                    if (materialDataList.size() > 1) {
                        data2 = materialDataList.get(1);
                    }
                }

                MaterialRecommendViewHolder materialRecommendViewHolder =
                        (MaterialRecommendViewHolder) holder;
                // The last argument is true only for the first recommendation row, at position
                // getItemCount minus the number of pairs. In the example above that is position 5.
                materialRecommendViewHolder.bind(mPageId, mMaterialsListId,
                        holder.itemView.getContext().getString(R.string.material_detail_recommend_title),
                        data1, data2, position == getItemCount() - mMaterialArray.size());
                materialRecommendViewHolder.setOnRecommendationClickListener((currentItem, clickedItem) -> {
                    if (mOnRecommendationClickListener != null) {
                        mOnRecommendationClickListener.onRecommendationClicked(currentItem, clickedItem);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts rows in the same order that getItemCount's partner getItemViewType assigns them.
        // For 2 cards, an unpaid order and 3 pairs this gives 1 + 2 + 1 + 1 + 3 = 8.
        int itemsCount = 0;

        // Price item
        itemsCount++;

        // Privilege card items
        itemsCount += getPrivilegeCardCount();

        // Order Info
        itemsCount++;

        if (mUnpaid) {
            // Payment Info
            itemsCount++;
        }

        // Pairs are counted only after setMaterialList has been given a non-empty list.
        if (mMaterialArray != null) {
            // Materials
            itemsCount += mMaterialArray.size();
        }

        return itemsCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_RECHARGE_ORDER_PRICE;
        } else {
            int count = getPrivilegeCardCount();

            // Positions 1 to count are card rows, mapped to card indexes from 0. With no cards,
            // position 1 equals count + 1 and becomes the info row.
            if (count > 0 && position <= count) {
                return getPrivilegeCardViewType(position - 1);
            } else if (position == count + 1) {
                return VIEW_TYPE_RECHARGE_ORDER_INFO;
            } else if (mUnpaid && position == count + 2) {
                return VIEW_TYPE_RECHARGE_ORDER_PAYMENT;
            } else {
                return VIEW_TYPE_RECOMMEND;
            }
        }
    }

    private int getPrivilegeCardCount() {
        // A null list counts as zero cards, so no card rows are laid out.
        return mPrivilegeCardList == null ? 0 : mPrivilegeCardList.size();
    }

    private int getPrivilegeCardViewType(int position) {
        // The index is checked against the list size, but the list must not be null.
        // getItemViewType ensures this by calling only when the card count is positive.
        if (position < mPrivilegeCardList.size()) {
            PrivilegeCard.Card card = mPrivilegeCardList.get(position);

            // A card with no number gets the placeholder. Otherwise, a password selects the
            // number-and-password row, a number that UrlUtils recognises as a URL selects the
            // redeem-link row, and any other number is shown as a redemption code.
            if (card != null && !StringUtils.isNullOrEmpty(card.getCardNumber())) {
                if (!StringUtils.isNullOrEmpty(card.getCardPwd())) {
                    return VIEW_TYPE_RECHARGE_ORDER_CARD_NUMBER_PASSWORD;
                } else if (UrlUtils.isUrl(card.getCardNumber())) {
                    return VIEW_TYPE_RECHARGE_ORDER_CARD_REDEEM_URL;
                } else {
                    return VIEW_TYPE_RECHARGE_ORDER_CARD_REDEMPTION_CODE;
                }
            }
        }

        return VIEW_TYPE_PLACEHOLDER;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders that extend BaseTrackerViewHolder receive the attach callback; others are
        // left alone.
        if (holder instanceof BaseTrackerViewHolder) {
            ((BaseTrackerViewHolder) holder).onViewAttachedToWindow();
        }
    }
}
