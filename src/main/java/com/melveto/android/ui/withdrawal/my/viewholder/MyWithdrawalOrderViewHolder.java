/*
 * Shows one commission order row: the amount, image, title, order number, creation time, and an
 * action label. The label's background, text and clickability all come from the order's status
 * code. An outside caller registers an OnOrderClickListener through setOnOrderClickListener. Only
 * a settled order that has not been received passes a tap on the label on to that listener.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.MaterialOrderDto;
import com.melveto.android.ui.withdrawal.my.listener.OnOrderClickListener;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.glide.GlideApp;

/**
 * 提现 - 我的提现 订单列表 ViewHolder
 */
public class MyWithdrawalOrderViewHolder extends RecyclerView.ViewHolder {

    /**
     * 订单状态 - 未付款
     */
    private static final int STATUS_UNPAID = 1;

    /**
     * 订单状态 - 已付款
     */
    private static final int STATUS_PAID = 2;

    /**
     * 订单状态 - 已完成
     */
    private static final int STATUS_COMPLETED = 3;

    /**
     * 订单状态 - 已失效
     */
    private static final int STATUS_INVALID = -1;

    /**
     * 订单状态 - 结算
     */
    private static final int STATUS_SETTLED = 4;

    @BindView(R.id.tv_my_withdrawal_order_amount)
    TextView tvMyWithdrawalOrderAmount;
    @BindView(R.id.tv_my_withdrawal_order_countdown)
    TextView tvMyWithdrawalOrderCountdown;
    @BindView(R.id.iv_my_withdrawal_order_img)
    ImageView ivMyWithdrawalOrderImg;
    @BindView(R.id.tv_my_withdrawal_order_title)
    TextView tvMyWithdrawalOrderTitle;
    @BindView(R.id.tv_my_withdrawal_order_number)
    TextView tvMyWithdrawalOrderNumber;
    @BindView(R.id.tv_my_withdrawal_order_create_time)
    TextView tvMyWithdrawalOrderCreateTime;
    @BindView(R.id.tv_my_withdrawal_order_action)
    TextView tvMyWithdrawalOrderAction;

    /**
     * May be null or set after bind; the click lambda reads this field when the tap happens, so a
     * listener set later still receives clicks.
     */
    private OnOrderClickListener mOnOrderClickListener;

    public MyWithdrawalOrderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 绑定数据
     *
     * @param materialOrderDto 数据
     */
    public void bind(MaterialOrderDto materialOrderDto) {
        // 用户佣金
        tvMyWithdrawalOrderAmount.setText(StringUtils.formatPrice(materialOrderDto.getUserCommission()));
        // 图片
        GlideApp.with(ivMyWithdrawalOrderImg)
                .load(materialOrderDto.getPicUrl())
                .placeholder(R.drawable.img_placeholder_square)
                .into(ivMyWithdrawalOrderImg);
        // 描述
        tvMyWithdrawalOrderTitle.setText(materialOrderDto.getTitle());
        // 订单号
        tvMyWithdrawalOrderNumber.setText(tvMyWithdrawalOrderNumber.getContext()
                .getString(R.string.my_withdrawal_order_number, materialOrderDto.getOrderId()));
        // 下单时间
        tvMyWithdrawalOrderCreateTime.setText(tvMyWithdrawalOrderCreateTime.getContext()
                .getString(R.string.my_withdrawal_order_create_time, materialOrderDto.getCreateTime()));
        // Row holders are reused, so any listener left from an earlier settled order is removed
        // before the status decides whether this row gets one. Every status except an unreceived
        // settled order leaves the label unclickable.
        tvMyWithdrawalOrderAction.setOnClickListener(null);
        // 订单状态
        switch (materialOrderDto.getStatus()) {
            // Unpaid, paid and completed orders share one background and differ only in text.
            case STATUS_UNPAID:
            case STATUS_PAID:
            case STATUS_COMPLETED:
                tvMyWithdrawalOrderAction.setBackgroundResource(
                        R.drawable.shape_background_textview_my_withdrawal_status_other);
                // Maps the status to its text: 1 gives the unpaid string, 2 the paid string, and
                // anything else reaching this case (only 3) the completed string.
                tvMyWithdrawalOrderAction.setText(
                        materialOrderDto.getStatus() == STATUS_UNPAID
                                ? R.string.my_withdrawal_order_status_unpaid
                                : (materialOrderDto.getStatus() == STATUS_PAID
                                        ? R.string.my_withdrawal_order_status_paid
                                        : R.string.my_withdrawal_order_status_completed));
                break;
            case STATUS_INVALID:
                // Both invalid variants use the unavailable background. Only the text differs,
                // chosen by comparing the order's expire time with the server clock, so an expire
                // time equal to the server time takes the first branch.
                tvMyWithdrawalOrderAction.setBackgroundResource(
                        R.drawable.shape_background_textview_my_withdrawal_status_invailable);
                if (materialOrderDto.getExpireTime() >= ServerTimer.getInstance().getServerTime()) {
                    tvMyWithdrawalOrderAction.setText(R.string.my_withdrawal_order_status_expired);
                } else {
                    tvMyWithdrawalOrderAction.setText(R.string.my_withdrawal_order_status_invalid);
                }
                break;
            case STATUS_SETTLED:
                // A settled order is only actionable while isReceive() is false; once received it
                // shows the unavailable style and the received text.
                if(!materialOrderDto.isReceive()) {
                    tvMyWithdrawalOrderAction.setBackgroundResource(
                            R.drawable.shape_background_textview_my_withdrawal_status_available);
                    tvMyWithdrawalOrderAction.setText(R.string.my_withdrawal_order_status_available);
                    // The lambda captures the order bound in this call, so the listener gets the
                    // row's current data even after the holder is rebound later.
                    tvMyWithdrawalOrderAction.setOnClickListener(v -> {
                        if (mOnOrderClickListener != null) {
                            mOnOrderClickListener.onOrderClicked(materialOrderDto);
                        }
                    });
                } else {
                    tvMyWithdrawalOrderAction.setBackgroundResource(
                            R.drawable.shape_background_textview_my_withdrawal_status_invailable);
                    tvMyWithdrawalOrderAction.setText(R.string.my_withdrawal_order_status_received);
                }
                break;
            // Any other status code changes neither background nor text, so the label keeps
            // whatever it already showed; only its click listener has been cleared.
            default:
                break;
        }
    }

    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        mOnOrderClickListener = onOrderClickListener;
    }
}
