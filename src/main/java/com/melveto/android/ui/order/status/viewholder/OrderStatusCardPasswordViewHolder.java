/*
 * Shows one card's number, password and expiry in a list row and lets the user copy the number or
 * the password to the clipboard, with a toast saying whether the copy worked. The adapter creates
 * this holder for cards that have both a number and a password and calls bind with each card;
 * ButterKnife fills the view fields in the constructor.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCard;
import com.melveto.android.ui.widget.MarqueeTextView;
import com.melveto.android.ui.widget.ToastCompat;
import com.melveto.android.utils.KeyboardUtils;
import com.melveto.android.utils.TimeUtils;

public class OrderStatusCardPasswordViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_order_status_card_number)
    MarqueeTextView mTvOrderStatusCardNumber;
    @BindView(R.id.btn_order_status_copy_card_number)
    Button mBtnOrderStatusCopyCardNumber;
    @BindView(R.id.tv_order_status_card_password)
    MarqueeTextView mTvOrderStatusCardPassword;
    @BindView(R.id.btn_order_status_copy_card_password)
    Button mBtnOrderStatusCopyCardPassword;
    @BindView(R.id.tv_order_status_card_expire_time)
    TextView mTvOrderStatusCardExpireTime;

    public OrderStatusCardPasswordViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(PrivilegeCard.Card card) {
        // Returns before touching any view when the card is null.
        if (card == null) {
            return;
        }

        mTvOrderStatusCardNumber.setText(card.getCardNumber());
        mTvOrderStatusCardPassword.setText(card.getCardPwd());
        // Listeners are set on every bind and replace the earlier ones; each lambda captures this
        // card, so a recycled row copies the card it now shows.
        mBtnOrderStatusCopyCardNumber.setOnClickListener(v -> {
            // copyToClipboard reports success as a boolean, which selects the success or the
            // failure toast.
            if (KeyboardUtils.copyToClipboard(itemView.getContext(), card.getCardNumber())) {
                ToastCompat.makeText(v.getContext(), R.string.order_status_copy_success,
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastCompat.makeText(v.getContext(), R.string.order_status_copy_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
        mBtnOrderStatusCopyCardPassword.setOnClickListener(v -> {
            if (KeyboardUtils.copyToClipboard(itemView.getContext(), card.getCardPwd())) {
                ToastCompat.makeText(v.getContext(), R.string.order_status_copy_success,
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastCompat.makeText(v.getContext(), R.string.order_status_copy_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
        // A deadline of 0 or more is formatted as yyyy-MM-dd HH:mm:ss into the expire-time string;
        // a negative deadline clears the text so a recycled row drops an earlier card's date.
        if (card.getCardDeadLine() >= 0) {
            mTvOrderStatusCardExpireTime.setText(itemView.getContext().getString(R.string.order_detail_card_expire_time,
                    TimeUtils.timestamp2DateString("yyyy-MM-dd HH:mm:ss", card.getCardDeadLine())));
        } else {
            mTvOrderStatusCardExpireTime.setText(null);
        }
    }
}
