/*
 * Shows one ticket row and decides whether it can be used. bind fills in the amount, title, expiry
 * date and remark. It styles the row as usable only while the ticket's invalid time is ahead of
 * the server clock and its status is to-be-used. Otherwise it greys the row, labels the button by
 * status, and removes both click handlers. Clicks on a usable row go to the listener the adapter
 * sets, which is read at click time.
 */
package com.melveto.android.ui.withdrawal.ticket.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.TransferTicket;
import com.melveto.android.ui.withdrawal.ticket.listener.OnWithdrawalTicketClickListener;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

public class WithdrawalTicketViewHolder extends RecyclerView.ViewHolder {

    /**
     * Status codes compared against getStatus(). Only STATUS_TO_BE_USED can make a row usable; the
     * other two choose the disabled button's text.
     */
    private static final int STATUS_TO_BE_USED = 1;
    private static final int STATUS_USED = 2;
    private static final int STATUS_EXPIRED = 3;

    @BindView(R.id.cl_withdrawal_ticket)
    ConstraintLayout mClWithdrawalTicket;
    @BindView(R.id.tv_withdrawal_ticket_amount)
    TextView mTvWithdrawalTicketAmount;
    @BindView(R.id.tv_withdrawal_ticket_amount_unit)
    TextView mTvWithdrawalTicketAmountUnit;
    @BindView(R.id.v_divider)
    ImageView mDivider;
    @BindView(R.id.tv_withdrawal_ticket_title)
    TextView mTvWithdrawalTicketTitle;
    @BindView(R.id.tv_withdrawal_ticket_deadline)
    TextView mTvWithdrawalTicketDeadline;
    @BindView(R.id.tv_withdrawal_ticket_remark)
    TextView mTvWithdrawalTicketRemark;
    @BindView(R.id.btn_withdrawal_ticket_use)
    Button mBtnWithdrawalTicketUse;

    @BindColor(R.color.colorText)
    int mColorTextValid;

    @BindDrawable(R.drawable.shape_background_withdrawal_ticket_valid_selected)
    Drawable mBackgroundSelected;
    @BindDrawable(R.drawable.shape_background_withdrawal_ticket_valid_unselected)
    Drawable mBackgroundUnSelected;
    @BindDrawable(R.drawable.shape_background_withdrawal_ticket_invalid)
    Drawable mBackgroundInvalid;
    @BindDrawable(R.drawable.img_withdrawal_ticket_divider_valid)
    Drawable mBackgroundDividerValid;
    @BindDrawable(R.drawable.img_withdrawal_ticket_divider_invalid)
    Drawable mBackgroundDividerInvalid;

    /**
     * Not loaded from resources; the constructor sets it from a fixed color string.
     */
    private int mColorTextInvalid;

    private OnWithdrawalTicketClickListener mOnWithdrawalTicketClickListener;

    public WithdrawalTicketViewHolder(View itemView) {
        super(itemView);
        // Fills every @BindView, @BindColor and @BindDrawable field through the matching
        // _ViewBinding class, so the fields are ready before bind is called.
        ButterKnife.bind(this, itemView);
        mColorTextInvalid = Color.parseColor("#BEBEBE");
    }

    public void bind(TransferTicket transferTicket, boolean selected) {
        mTvWithdrawalTicketAmount.setText(StringUtils.formatPrice(transferTicket.getAmount()));
        mTvWithdrawalTicketTitle.setText(transferTicket.getTitle());
        // The expiry shown comes from the same invalid time used in the validity check, formatted
        // as year-month-day.
        mTvWithdrawalTicketDeadline.setText(itemView.getContext().getString(R.string.withdrawal_ticket_expire_time,
                TimeUtils.timestamp2DateString("yyyy-MM-dd", transferTicket.getInvalidTime())));
        mTvWithdrawalTicketRemark.setText(transferTicket.getRemark());

        //是否失效
        boolean isInvalid = !(transferTicket.getInvalidTime() > ServerTimer.getInstance().getServerTime() &&
                transferTicket.getStatus() == STATUS_TO_BE_USED);
        // Both branches set the same properties, including listeners and enabled state, because a
        // recycled holder may still carry the other branch's settings.
        if (!isInvalid) {
            //字体颜色
            mTvWithdrawalTicketAmount.setTextColor(mColorTextValid);
            mTvWithdrawalTicketAmountUnit.setTextColor(mColorTextValid);
            mTvWithdrawalTicketTitle.setTextColor(mColorTextValid);
            //分割线
            mDivider.setImageDrawable(mBackgroundDividerValid);
            //提现券有效期
            mTvWithdrawalTicketDeadline.setTextColor(Color.parseColor("#919191"));
            //提现券备注
            mTvWithdrawalTicketRemark.setTextColor(Color.parseColor("#919191"));
            //使用按钮
            mBtnWithdrawalTicketUse.setText(R.string.withdrawal_ticket_use);
            mBtnWithdrawalTicketUse.setTextColor(Color.parseColor("#F0D8BB"));
            //选中按钮点击监听器
            itemView.setOnClickListener(view -> {
                if (mOnWithdrawalTicketClickListener != null) {
                    mOnWithdrawalTicketClickListener.onWithdrawalTicketClicked(transferTicket);
                }
            });
            //使用按钮点击监听器
            mBtnWithdrawalTicketUse.setOnClickListener(view -> {
                if (mOnWithdrawalTicketClickListener != null) {
                    mOnWithdrawalTicketClickListener.onTicketUseClicked(transferTicket);
                }
            });
            mBtnWithdrawalTicketUse.setEnabled(true);

            //背景
            if (selected) {
                mClWithdrawalTicket.setBackground(mBackgroundSelected);
            } else {
                mClWithdrawalTicket.setBackground(mBackgroundUnSelected);
            }
        } else {
            //字体颜色
            mTvWithdrawalTicketAmount.setTextColor(mColorTextInvalid);
            mTvWithdrawalTicketAmountUnit.setTextColor(mColorTextInvalid);
            //分割线
            mDivider.setImageDrawable(mBackgroundDividerInvalid);
            mTvWithdrawalTicketTitle.setTextColor(mColorTextInvalid);
            mTvWithdrawalTicketDeadline.setTextColor(mColorTextInvalid);
            // Next, the button label is chosen: status 2 shows used and status 3 shows expired. A
            // status-1 ticket past its invalid time falls to the blank label.
            mTvWithdrawalTicketRemark.setTextColor(mColorTextInvalid);
            //使用按钮
            if (transferTicket.getStatus() == STATUS_USED) {
                mBtnWithdrawalTicketUse.setText(R.string.withdrawal_ticket_used);
            } else if (transferTicket.getStatus() == STATUS_EXPIRED) {
                mBtnWithdrawalTicketUse.setText(R.string.withdrawal_ticket_expired);
            } else {
                mBtnWithdrawalTicketUse.setText("");
            }

            mBtnWithdrawalTicketUse.setTextColor(Color.parseColor("#FFFFFF"));
            // Clearing both listeners and disabling the button stops handlers left from an earlier
            // usable binding from firing for this ticket.
            itemView.setOnClickListener(null);
            mBtnWithdrawalTicketUse.setOnClickListener(null);
            mBtnWithdrawalTicketUse.setEnabled(false);
            mClWithdrawalTicket.setBackground(mBackgroundInvalid);
        }
    }

    /**
     * Called by the adapter right after bind; the click lambdas see the new value without
     * rebinding.
     */
    public void setOnWithdrawalTicketClickListener(OnWithdrawalTicketClickListener onWithdrawalTicketClickListener) {
        this.mOnWithdrawalTicketClickListener = onWithdrawalTicketClickListener;
    }
}
