/*
 * Fills the order information card: order id, payment channel and serial number, payment, creation
 * and completion times, plus a foldable section. bind picks the first payment record in channel 1
 * or 2, then uses the order status to decide which rows are visible and which payment fields are
 * filled. The caller passes the expansion state on each bind. The expand tap only notifies the
 * listener and changes no view itself, so the fold changes only when bind runs again with the new
 * flag.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.api.model.PayOrder;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.ui.order.detail.listener.OnExpandClickListener;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

import java.util.List;

public class OrderDetailInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_order_detail_expand)
    ImageView mIvExpand;
    @BindView(R.id.tv_order_detail_expand)
    TextView mTvExpand;
    @BindView(R.id.tv_order_detail_id)
    TextView mTvId;
    @BindView(R.id.cl_order_detail_payment_channel)
    ConstraintLayout mClPaymentChannel;
    @BindView(R.id.tv_order_detail_payment_channel)
    TextView mTvPaymentChannel;
    @BindView(R.id.cl_order_detail_third_part_payment_id)
    ConstraintLayout mClThirdPartPaymentId;
    @BindView(R.id.tv_order_detail_third_part_payment_id)
    TextView mTvThirdPartPaymentId;
    @BindView(R.id.cl_order_detail_payment_time)
    ConstraintLayout mClPaymentTime;
    @BindView(R.id.tv_order_detail_payment_time)
    TextView mTvPaymentTime;
    @BindView(R.id.tv_order_detail_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.cl_order_detail_complete_time)
    ConstraintLayout mClCompleteTime;
    @BindView(R.id.tv_order_detail_complete_time)
    TextView mTvCompleteTime;
    @BindView(R.id.cl_order_detail_expandable_info)
    ConstraintLayout mClExpandableInfo;

    /**
     * Optional; while null, expand taps are ignored.
     */
    private OnExpandClickListener mOnExpandClickListener;

    public OrderDetailInfoViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(PrivilegeOrder order, boolean isExpanded) {
        if (order == null) return;

        // A null or empty id leaves the id view with its previous text.
        if (!StringUtils.isNullOrEmpty(order.getOrderId())) {
            this.mTvId.setText(order.getOrderId());
        }

        // Stays null when the list is null, empty or has no channel-1 or channel-2 entry; statuses
        // 2, 3 and 6 then show the payment rows without setting their serial number or time.
        PayOrder payment = null;
        List<PayOrder> paymentList = order.getPayOrderList();
        if (paymentList != null && !paymentList.isEmpty()) {
            // Use the first payment made through channel 1 (Alipay) or 2 (WeChat)
            for (PayOrder paymentOrder : paymentList) {
                // Trace for channels [3, 2, 1]: 3 is skipped, 2 sets the second label and payment,
                // and the break below ends the loop, so the channel-1 entry is never examined.
                if (paymentOrder.getPayChannel() == 1 ||
                        paymentOrder.getPayChannel() == 2) {
                    // The enclosing check limits the channel to 1 or 2, so one of the two cases
                    // always runs and assigns payment.
                    switch (paymentOrder.getPayChannel()) {
                        case 1:
                            this.mTvPaymentChannel.setText(R.string.order_detail_payment_channel_alipay);
                            payment = paymentOrder;
                            break;

                        case 2:
                            this.mTvPaymentChannel.setText(R.string.order_detail_payment_channel_wechat);
                            payment = paymentOrder;
                            break;
                    }
                    // Exits the for loop, not the switch, so later payments are ignored.
                    break;
                }
            }
        }

        // A status that matches no case leaves all four rows with the visibility they had from
        // this holder's previous bind.
        switch (order.getOrderStatus()) {
            // Status 1 hides every payment row and the completion row.
            case 1:
                this.mClThirdPartPaymentId.setVisibility(View.GONE);
                this.mClPaymentChannel.setVisibility(View.GONE);
                this.mClPaymentTime.setVisibility(View.GONE);
                this.mClCompleteTime.setVisibility(View.GONE);
                break;

            // Statuses 2 and 3 show the payment rows and hide the completion row.
            case 2:
            case 3:
                this.mClThirdPartPaymentId.setVisibility(View.VISIBLE);
                this.mClPaymentChannel.setVisibility(View.VISIBLE);
                this.mClPaymentTime.setVisibility(View.VISIBLE);
                this.mClCompleteTime.setVisibility(View.GONE);
                if (payment != null) {
                    this.mTvThirdPartPaymentId.setText(payment.getPaySerialNumber());
                    this.mTvPaymentTime.setText(
                            TimeUtils.timestamp2DateString(
                                    "yyyy-MM-dd HH:mm:ss",
                                    payment.getPaySuccessTime()));
                }
                break;

            // Status 4 shows only the completion row, using the order's update time.
            case 4:
                this.mClThirdPartPaymentId.setVisibility(View.GONE);
                this.mClPaymentChannel.setVisibility(View.GONE);
                this.mClPaymentTime.setVisibility(View.GONE);
                this.mClCompleteTime.setVisibility(View.VISIBLE);
                this.mTvCompleteTime.setText(
                        TimeUtils.timestamp2DateString(
                                "yyyy-MM-dd HH:mm:ss",
                                order.getUpdateTime()));
                break;

            // Status 6 shows every row, and fills the payment fields when a payment was found.
            case 6:
                this.mClThirdPartPaymentId.setVisibility(View.VISIBLE);
                this.mClPaymentChannel.setVisibility(View.VISIBLE);
                this.mClPaymentTime.setVisibility(View.VISIBLE);
                this.mClCompleteTime.setVisibility(View.VISIBLE);
                if (payment != null) {
                    this.mTvThirdPartPaymentId.setText(payment.getPaySerialNumber());
                    this.mTvPaymentTime.setText(
                            TimeUtils.timestamp2DateString(
                                    "yyyy-MM-dd HH:mm:ss",
                                    payment.getPaySuccessTime()));
                }
                // The completion time here is the order's update time, as in status 4.
                this.mTvCompleteTime.setText(
                        TimeUtils.timestamp2DateString(
                                "yyyy-MM-dd HH:mm:ss",
                                order.getUpdateTime()));
                break;
        }

        // The creation time is written for every status, including ones that match no case.
        this.mTvCreateTime.setText(
                TimeUtils.timestamp2DateString(
                        "yyyy-MM-dd HH:mm:ss",
                        order.getCreateTime()));

        // Label, icon and section visibility change together, so the three always agree with
        // isExpanded.
        if (isExpanded) {
            this.mTvExpand.setText(R.string.order_detail_fold);
            this.mIvExpand.setImageResource(R.drawable.ic_order_detail_expandable_info_fold);
            this.mClExpandableInfo.setVisibility(View.VISIBLE);
        } else {
            this.mTvExpand.setText(R.string.order_detail_expand);
            this.mIvExpand.setImageResource(R.drawable.ic_order_detail_expandable_info_expand);
            this.mClExpandableInfo.setVisibility(View.GONE);
        }
    }

    public void setOnExpandClickListener(OnExpandClickListener listener) {
        this.mOnExpandClickListener = listener;
    }

    /**
     * The tap area uses a different id from the section it folds, so it stays visible while the
     * section is hidden.
     */
    @OnClick(R.id.cl_order_detail_expanded_area)
    public void onExpandClicked() {
        if (mOnExpandClickListener != null) {
            mOnExpandClickListener.onExpandClicked();
        }
    }
}
