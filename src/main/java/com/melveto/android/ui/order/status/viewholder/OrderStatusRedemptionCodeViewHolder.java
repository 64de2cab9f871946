/*
 * Fills one order-status row that shows a redemption code. The constructor caches the row's three
 * views, and bind() writes the code and its expiry and sets a button that copies the code,
 * reporting the result in a short toast. Binding a recycled holder again replaces both the text
 * and the listener.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCard;
import com.melveto.android.ui.widget.ToastCompat;
import com.melveto.android.utils.KeyboardUtils;
import com.melveto.android.utils.TimeUtils;

public class OrderStatusRedemptionCodeViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_order_status_redemption_code)
    TextView mTvOrderStatusRedemptionCode;
    @BindView(R.id.tv_order_status_card_expire_time)
    TextView mTvOrderStatusExpireTime;
    @BindView(R.id.btn_order_detail_copy_redemption_code)
    Button mBtnCopyRedemptionCode;

    public OrderStatusRedemptionCodeViewHolder(@NonNull View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    /**
     * A null card returns without touching the row, so it keeps the previous card's text and copy
     * action.
     */
    public void bind(final PrivilegeCard.Card card) {
        if (card == null) {
            return;
        }
        // 充值码
        mTvOrderStatusRedemptionCode.setText(
                itemView.getContext().getString(R.string.order_detail_redemption_code, card.getCardNumber()));
        // 充值码过期时间
        mTvOrderStatusExpireTime.setText(
                itemView.getContext().getString(R.string.order_detail_card_expire_time,
                        TimeUtils.timestamp2DateString("yyyy-MM-dd HH:mm:ss", card.getCardDeadLine())));
        // 复制充值码
        mBtnCopyRedemptionCode.setOnClickListener(v -> {
            // The lambda captures the card passed to this bind, so a tap copies that card's
            // number. The boolean from copyToClipboard picks the success or failure toast.
            if (KeyboardUtils.copyToClipboard(itemView.getContext(), card.getCardNumber())) {
                ToastCompat.makeText(v.getContext(), R.string.order_status_copy_success, Toast.LENGTH_SHORT).show();
            } else {
                ToastCompat.makeText(v.getContext(), R.string.order_status_copy_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
