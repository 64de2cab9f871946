/*
 * Shows a privilege card's number, password and deadline in a list row, and hands the number or
 * the password to a copy listener when its copy button is tapped. bind stores the card, and both
 * click handlers read that stored card, so a tap before any non-null bind reports nothing. The
 * listener is set separately and may stay null, in which case every tap is ignored.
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

public class OrderDetailCardNumberPasswordHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_order_detail_card_number)
    TextView mTvCardNumber;
    @BindView(R.id.tv_order_detail_card_password)
    TextView mTvCardPassword;
    @BindView(R.id.tv_order_detail_card_expire_time)
    TextView mTvCardExpireTime;

    /**
     * Card from the last bind call with a non-null argument; null until then, and kept unchanged
     * when bind later receives null.
     */
    private PrivilegeCard.Card mPrivilegeCard;

    private OnCopyClickListener mOnCopyClickListener;

    public OrderDetailCardNumberPasswordHolder(View view) {
        super(view);

        // Fills the @BindView fields and attaches the @OnClick handlers, so the text views are
        // null until this constructor runs.
        ButterKnife.bind(this, view);
    }

    public void bind(PrivilegeCard.Card privilegeCard) {
        if (privilegeCard == null) return;

        mPrivilegeCard = privilegeCard;

        // A null or empty number leaves the number view with whatever text it already had.
        if (!StringUtils.isNullOrEmpty(mPrivilegeCard.getCardNumber())) {
            this.mTvCardNumber.setText(
                    itemView.getContext().getString(
                            R.string.order_detail_card_number,
                            mPrivilegeCard.getCardNumber()));
        }
        // The password follows the same rule: a null or empty value leaves the view's text
        // unchanged.
        if (!StringUtils.isNullOrEmpty(mPrivilegeCard.getCardPwd())) {
            this.mTvCardPassword.setText(
                    itemView.getContext().getString(
                            R.string.order_detail_card_password,
                            mPrivilegeCard.getCardPwd()));
        }
        // The deadline is written on every non-null bind, formatted by TimeUtils as year-month-day
        // followed by 24-hour hour:minute:second.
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

    @OnClick(R.id.btn_order_detail_copy_card_number)
    public void onCopyCardNumberClicked() {
        // Copies only when a listener is set, a card has been bound and its number is non-empty.
        if (mOnCopyClickListener != null
                && mPrivilegeCard != null
                && !StringUtils.isNullOrEmpty(mPrivilegeCard.getCardNumber())) {
            mOnCopyClickListener
                    .onCopyClicked(mPrivilegeCard.getCardNumber());
        }
    }

    @OnClick(R.id.btn_order_detail_copy_card_password)
    public void onCopyCardPasswordClicked() {
        // Same three conditions as the number button, checked against the password instead.
        if (mOnCopyClickListener != null
                && mPrivilegeCard != null
                && !StringUtils.isNullOrEmpty(mPrivilegeCard.getCardPwd())) {
            mOnCopyClickListener
                    .onCopyClicked(mPrivilegeCard.getCardPwd());
        }
    }
}
