/*
 * Shows a privilege card's deadline and, when its open button is tapped, passes the bound card's
 * number to a redeem listener. bind stores the card for the click handler. Until a non-null card
 * is bound, or while no listener is set, taps do nothing.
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
import com.melveto.android.ui.order.detail.listener.OnOpenRedeemUrlClickListener;
import com.melveto.android.utils.TimeUtils;

public class OrderDetailCardRedeemUrlViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_order_detail_card_expire_time)
    TextView mTvCardExpireTime;

    /**
     * Set only by bind with a non-null card; a later null bind keeps the previous card.
     */
    private PrivilegeCard.Card mPrivilegeCard;

    private OnOpenRedeemUrlClickListener mOnOpenRedeemUrlClickListener;

    public OrderDetailCardRedeemUrlViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(PrivilegeCard.Card privilegeCard) {
        if (privilegeCard == null) return;

        mPrivilegeCard = privilegeCard;

        // Uses the same date pattern as the other card holders and is written on every non-null
        // bind.
        this.mTvCardExpireTime.setText(
                itemView.getContext().getString(
                        R.string.order_detail_card_expire_time,
                        TimeUtils.timestamp2DateString(
                                "yyyy-MM-dd HH:mm:ss",
                                mPrivilegeCard.getCardDeadLine())));
    }

    public void setOnOpenRedeemUrlClickListener(OnOpenRedeemUrlClickListener listener) {
        this.mOnOpenRedeemUrlClickListener = listener;
    }

    @OnClick(R.id.btn_order_detail_open_redeem_url)
    public void onOpenRedeemUrlClicked() {
        // Needs only a listener and a bound card; the number is passed exactly as getCardNumber
        // returns it.
        if (mOnOpenRedeemUrlClickListener != null
                && mPrivilegeCard != null) {
            mOnOpenRedeemUrlClickListener
                    .onOpenRedeemUrlClicked(mPrivilegeCard.getCardNumber());
        }
    }
}
