/*
 * Binds one privilege order into a list row: brand name, status label, original and paid prices
 * with the RMB symbol, and creation time. Row clicks go to a listener that is set from outside.
 * For unpaid orders (status 1), a self-rescheduling runnable posted on the status-tip view counts
 * down to the order's cancel deadline, measured against server time. Callers can pause and resume
 * that countdown with stopCountDown and startCountDown, and bind stops the previous countdown
 * before rebinding, because a recycled holder may still have a pending callback.
 */
package com.melveto.android.ui.order.list.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PayOrder;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.constants.Constants;
import com.melveto.android.ui.order.list.listener.OnOrderClickListener;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

import java.util.concurrent.TimeUnit;

public class OrderListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_order_list_name)
    TextView mTvName;
    @BindView(R.id.tv_order_list_status_tip)
    TextView mTvStatusTip;
    @BindView(R.id.tv_order_list_status)
    TextView mTvStatus;
    @BindView(R.id.tv_order_list_origin_price)
    TextView mTvOriginPrice;
    @BindView(R.id.tv_order_list_price)
    TextView mTvPrice;
    @BindView(R.id.tv_order_list_create_time)
    TextView mTvCreateTime;

    private OnOrderClickListener mOnOrderClickListener;
    /**
     * Non-null only while an unpaid order's countdown is live; startCountDown and stopCountDown do
     * nothing when it is null.
     */
    private CountDownRunnable mCountDownRunnable;

    public OrderListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(PrivilegeOrder privilegeOrder) {
        if (privilegeOrder == null) {
            return;
        }

        mTvName.setText(privilegeOrder.getBrandName());
        // Removes the runnable left by a previously bound order; otherwise it would keep rewriting
        // this recycled row's tip and status. Nulling the field afterwards leaves nothing to
        // restart for orders that are not unpaid.
        stopCountDown();
        mCountDownRunnable = null;
        // Statuses outside 1 to 6 leave the status text and the tip visibility exactly as the
        // previous binding left them.
        switch (privilegeOrder.getOrderStatus()) {
            case 1:
                mTvStatusTip.setVisibility(View.VISIBLE);
                mTvStatus.setText(R.string.order_status_unpaid);

                mCountDownRunnable = new CountDownRunnable(privilegeOrder.getCreateTime());
                // The first tick runs after one second, so until then the visible tip still shows
                // whatever text it had before.
                mTvStatusTip.postDelayed(mCountDownRunnable, TimeUnit.SECONDS.toMillis(1));
                break;
            case 2:
                mTvStatusTip.setVisibility(View.GONE);
                mTvStatus.setText(R.string.order_status_recharging);
                break;
            case 6:
                mTvStatusTip.setVisibility(View.GONE);
                mTvStatus.setText(R.string.order_status_recharged);
                break;
            case 4:
                mTvStatusTip.setVisibility(View.GONE);
                mTvStatus.setText(R.string.order_status_canceled);
                break;
            case 3:
                mTvStatusTip.setVisibility(View.GONE);
                mTvStatus.setText(R.string.order_status_refunding);
                break;
            case 5:
                mTvStatusTip.setVisibility(View.GONE);
                mTvStatus.setText(R.string.order_status_refunded);
                break;
            default:
                break;
        }

        String originPrice = StringUtils.formatPrice(privilegeOrder.getOriginalPrice());
        mTvOriginPrice.setText(String.format("%s%s",
                itemView.getContext().getString(R.string.symbol_rmb),
                originPrice));

        // The last pay order whose pay type is not 3 determines the displayed price
        PayOrder cashPayOrder = null;
        // For example, pay types [3, 1, 2] pick the type-2 entry. If every entry has type 3, or
        // the list is empty, the order's own price is shown instead. The list must not be null, or
        // the loop throws.
        for (PayOrder payOrder : privilegeOrder.getPayOrderList()) {
            if (payOrder.getPayType() != 3) {
                cashPayOrder = payOrder;
            }
        }
        String price = StringUtils.formatPrice(cashPayOrder != null ? cashPayOrder.getPayAmount()
                : privilegeOrder.getPrice());
        mTvPrice.setText(String.format("%s%s",
                itemView.getContext().getString(R.string.symbol_rmb),
                price));

        String createTime = TimeUtils.timestamp2DateString("yyyy-MM-dd HH:mm:ss",
                privilegeOrder.getCreateTime());
        mTvCreateTime.setText(createTime);

        // The lambda captures this order, so each bind installs a fresh listener. The listener
        // field is read at click time, so it may be set after binding.
        itemView.setOnClickListener(v -> {
            if (mOnOrderClickListener != null) {
                mOnOrderClickListener.onOrderClicked(privilegeOrder);
            }
        });
    }

    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        mOnOrderClickListener = onOrderClickListener;
    }

    /**
     * Posts without a delay, so a resumed countdown refreshes its text at once instead of after a
     * second.
     */
    public void startCountDown() {
        if (mCountDownRunnable != null) {
            mTvStatusTip.post(mCountDownRunnable);
        }
    }

    public void stopCountDown() {
        if (mCountDownRunnable != null) {
            mTvStatusTip.removeCallbacks(mCountDownRunnable);
        }
    }

    private class CountDownRunnable implements Runnable {

        private long mCreateTime;

        private CountDownRunnable(long createTime) {
            mCreateTime = createTime;
        }

        @Override
        public void run() {
            // If an order was created at server time T and the cancel interval is D, then at
            // server time T + D - 90000 the remaining 90000 is formatted as minutes. At or past T
            // + D, the row switches to canceled.
            long left = mCreateTime + Constants.ORDER_CANCEL_INTERVAL
                    - ServerTimer.getInstance().getServerTime();
            if (left <= 0) {
                // The row is shown as canceled locally, without refetching. Clearing the field
                // turns later start and stop calls into no-ops.
                mTvStatusTip.removeCallbacks(mCountDownRunnable);
                mTvStatusTip.setVisibility(View.GONE);
                mTvStatus.setText(R.string.order_status_canceled);

                mCountDownRunnable = null;
                return;
            }

            mTvStatusTip.setText(
                    itemView.getContext().getString(R.string.privilege_order_list_purchase,
                            TimeUtils.millis2MinString(left)));
            // Reschedules itself every second until the deadline passes or stopCountDown removes
            // it.
            mTvStatusTip.postDelayed(mCountDownRunnable, TimeUnit.SECONDS.toMillis(1));
        }
    }
}
