/*
 * Fills one order-status row for a privilege card that is redeemed on a web page. The constructor
 * looks up the row's views once, and bind() then writes the card's expiry and wires the button, so
 * a recycled holder only needs to be bound again with the next card.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCard;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.utils.TimeUtils;

public class OrderStatusRedeemUrlViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.btn_order_status_open_redeem_url)
    Button mBtnOrderStatusOpenRedeemUrl;
    @BindView(R.id.tv_order_status_card_expire_time)
    TextView mTvOrderStatusCardExpireTime;

    public OrderStatusRedeemUrlViewHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * A null card returns at once, which leaves whatever text and click listener an earlier bind
     * put on this reused row.
     */
    public void bind(final PrivilegeCard.Card card) {
        if (card == null) {
            return;
        }
        // 兑换码过期时间
        if (card.getCardDeadLine() >= 0) {
            mTvOrderStatusCardExpireTime.setText(
                    itemView.getContext().getString(R.string.order_detail_card_expire_time,
                            TimeUtils.timestamp2DateString("yyyy-MM-dd HH:mm:ss", card.getCardDeadLine())));
        } else {
            // A negative deadline clears the text instead of formatting a date, so a reused row
            // does not keep the previous card's expiry.
            mTvOrderStatusCardExpireTime.setText(null);
        }
        // 打开兑换码网址
        mBtnOrderStatusOpenRedeemUrl.setOnClickListener(
                v -> WebActivity.start(v.getContext(), null, card.getCardNumber()));

    }

}
