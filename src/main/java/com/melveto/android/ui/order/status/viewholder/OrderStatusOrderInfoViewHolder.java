/*
 * Fills the order-info row with a short status label, order id, creation time and, when present,
 * the recharge account. The account comes from the order's privilege-parameter JSON, parsed into
 * the nested PrivilegeParameter class on every bind.
 */
package com.melveto.android.ui.order.status.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

public class OrderStatusOrderInfoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_order_detail_status)
    TextView mTvOrderDetailStatus;
    @BindView(R.id.tv_order_status_order_id)
    TextView mTvOrderStatusOrderId;
    @BindView(R.id.tv_order_status_order_time)
    TextView mTvOrderStatusOrderTime;
    @BindView(R.id.tv_order_status_order_account)
    TextView mTvOrderStatusOrderAccount;

    public OrderStatusOrderInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(PrivilegeOrder privilegeOrder) {
        if (privilegeOrder == null) {
            return;
        }

        // Short labels for the same status codes the header uses; status 5 is labelled canceled
        // here, and other codes leave the label unchanged.
        switch (privilegeOrder.getOrderStatus()) {
            case 2:
                mTvOrderDetailStatus.setText(R.string.order_status_recharging);
                break;
            case 3:
                mTvOrderDetailStatus.setText(R.string.order_status_refunding);
                break;
            case 5:
                mTvOrderDetailStatus.setText(R.string.order_status_canceled);
                break;
            case 6:
                mTvOrderDetailStatus.setText(R.string.order_status_recharged);
                break;
            default:
                break;
        }

        mTvOrderStatusOrderId.setText(privilegeOrder.getOrderId());
        // Creation time is formatted as yyyy-MM-dd HH:mm:ss through TimeUtils.
        mTvOrderStatusOrderTime.setText(TimeUtils.timestamp2DateString("yyyy-MM-dd HH:mm:ss",
                privilegeOrder.getCreateTime()));
        PrivilegeParameter privilegeParameter = JsonUtils.fromJson(privilegeOrder.getPrivilegeParameter(),
                PrivilegeParameter.class);
        // The account view is shown only when parsing yields a non-empty RechargeAccount;
        // otherwise GONE removes it so it takes no space in the layout.
        if (privilegeParameter != null && !StringUtils.isNullOrEmpty(privilegeParameter.RechargeAccount)) {
            mTvOrderStatusOrderAccount.setVisibility(View.VISIBLE);
            mTvOrderStatusOrderAccount.setText(privilegeParameter.RechargeAccount);
        } else {
            mTvOrderStatusOrderAccount.setVisibility(View.GONE);
        }
    }

    /**
     * Holds just the one field this row reads from the parameter JSON; nothing here assigns it, so
     * its value comes only from JsonUtils.fromJson.
     */
    private static class PrivilegeParameter {
        private String RechargeAccount;
    }
}
