/*
 * Shows a redemption code, read from the card's number field, together with the card's deadline,
 * and hands the code to a copy listener when tapped. bind keeps the card for the click handler.
 * Copying therefore needs an earlier non-null bind and a listener that has been set.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCard;
import com.melveto.android.ui.order.detail.listener.OnCopyClickListener;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

public class OrderDetailCardRedemptionCodeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_order_detail_redemption_code)
    TextView mTvRedemptionCode;
    @BindView(R.id.tv_order_detail_card_expire_time)
    TextView mTvCardExpireTime;

    /**
     * Remains null until the first non-null bind; a later null bind does not replace it.
     */
    private PrivilegeCard.Card mPrivilegeCard;

    private OnCopyClickListener mOnCopyClickListener;

    public OrderDetailCardRedemptionCodeViewHolder(View view) {
        super(view);

        ButterKnife.bind(this, view);
    }

    public void bind(PrivilegeCard.Card privilegeCard) {
        if (privilegeCard == null) return;

        mPrivilegeCard = privilegeCard;

        // The code view is written only when the number is non-empty; otherwise it keeps its
        // current text.
        if (!StringUtils.isNullOrEmpty(mPrivilegeCard.getCardNumber())) {
            this.mTvRedemptionCode.setText(
                    itemView.getContext().getString(
                            R.string.order_detail_redemption_code,
                            mPrivilegeCard.getCardNumber()));
        }
        // The deadline is written on every non-null bind, with the same pattern as the other card
        // holders.
        this.mTvCardExpireTime.setText(
                itemView.getContext().getString(
                        R.string.order_detail_card_expire_time,
                        TimeUtils.timestamp2DateString(
                                "yyyy-MM-dd HH:mm:ss",
                                mPrivilegeCard.getCardDeadLine())));
    }

    public void setOnCopyClickListener(OnCopyClickListener listener) {
        this.mOnCopyClickListener = listener;
    }

    @OnClick(R.id.btn_order_detail_copy_redemption_code)
    public void onCopyRedemptionCodeClicked() {
        // Reports nothing unless a listener is set, a card has been bound and its number is
        // non-empty.
        if (mOnCopyClickListener != null
                && mPrivilegeCard != null
                && !StringUtils.isNullOrEmpty(mPrivilegeCard.getCardNumber())) {
            mOnCopyClickListener
                    .onCopyClicked(mPrivilegeCard.getCardNumber());
        }
    }
}
