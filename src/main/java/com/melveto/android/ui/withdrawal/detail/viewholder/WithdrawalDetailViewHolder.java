/*
 * Fills one withdrawal history row from a TransferOrder: channel icon, account, negative amount,
 * creation time and status text. ButterKnife looks up the views once in the constructor. bind may
 * then run many times as the holder is recycled for other orders.
 */
package com.melveto.android.ui.withdrawal.detail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.TransferOrder;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

public class WithdrawalDetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * Status codes as returned by getOrderStatus; bind maps each one to its own status string.
     */
    private static final int TRANSFER_ORDER_STATUS_PENDING = 1;
    private static final int TRANSFER_ORDER_STATUS_SUCCESS = 2;
    private static final int TRANSFER_ORDER_STATUS_FAILED = 3;

    /**
     * Platform codes from getPlatform that pick the channel icon.
     */
    private static final int WITHDRAWAL_CHANNEL_ALIPAY = 1;
    private static final int WITHDRAWAL_CHANNEL_WECHAT = 2;

    @BindView(R.id.iv_withdrawal_detail_channel)
    ImageView mIvWithdrawalDetailChannel;
    @BindView(R.id.tv_withdrawal_detail)
    TextView mTvWithdrawalDetail;
    @BindView(R.id.tv_withdrawal_detail_time)
    TextView mTvWithdrawalDetailTime;
    @BindView(R.id.tv_withdrawal_detail_amount)
    TextView mTvWithdrawalDetailAmount;
    @BindView(R.id.tv_withdrawal_detail_status)
    TextView mTvWithdrawalDetailStatus;

    public WithdrawalDetailViewHolder(@NonNull View itemView) {
        super(itemView);
        // Fills the @BindView fields by id from itemView, so a missing view fails when the holder
        // is created rather than inside bind.
        ButterKnife.bind(this, itemView);
    }

    public void bind(TransferOrder order) {

        // Only codes 1 and 2 set an icon. Any other platform leaves whatever image the holder
        // already showed, from the layout or from an earlier bound order.
        if (order.getPlatform() == WITHDRAWAL_CHANNEL_ALIPAY) {
            mIvWithdrawalDetailChannel.setImageResource(R.drawable.img_withdrawal_channel_alipay);
        } else if (order.getPlatform() == WITHDRAWAL_CHANNEL_WECHAT) {
            mIvWithdrawalDetailChannel.setImageResource(R.drawable.img_withdrawal_channel_wechat);
        }

        mTvWithdrawalDetail.setText(order.getTransferAccount());
        // A minus sign is placed in front of whatever formatPrice returns.
        mTvWithdrawalDetailAmount.setText(String.format("-%s", StringUtils.formatPrice(order.getAmount())));
        // The creation time is rendered with a 24-hour pattern, from year down to seconds.
        mTvWithdrawalDetailTime.setText(TimeUtils.timestamp2DateString("yyyy-MM-dd HH:mm:ss", order.getCreateTime()));

        // Status codes other than 1 to 3 match no case, so the status text keeps its previous
        // value.
        switch (order.getOrderStatus()) {
            case TRANSFER_ORDER_STATUS_PENDING:
                mTvWithdrawalDetailStatus.setText(R.string.withdrawal_detail_status_pending);
                break;
            case TRANSFER_ORDER_STATUS_SUCCESS:
                mTvWithdrawalDetailStatus.setText(R.string.withdrawal_detail_status_success);
                break;
            case TRANSFER_ORDER_STATUS_FAILED:
                mTvWithdrawalDetailStatus.setText(R.string.withdrawal_detail_status_failed);
                break;
        }

    }
}
