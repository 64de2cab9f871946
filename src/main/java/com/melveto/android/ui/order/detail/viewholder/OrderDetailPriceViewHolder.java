/*
 * Fills the price summary row of an order detail list from a PrivilegeOrder. It shows the product
 * name, original price, discount, the amount actually paid and a status label, plus a refund
 * section for refund statuses. All money text is the RMB symbol from resources followed by
 * StringUtils.formatPrice of a long amount. The paid amount comes from the order's payment
 * records, and the same text is reused as the refund amount.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.PayOrder;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.utils.StringUtils;

import java.util.List;

public class OrderDetailPriceViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.tv_order_detail_privilege_name)
  TextView mTvPrivilegeName;
  @BindView(R.id.tv_order_detail_status)
  TextView mTvStatus;
  @BindView(R.id.tv_order_detail_original_price)
  TextView mTvOriginalPrice;
  @BindView(R.id.tv_order_detail_discount)
  TextView mTvDiscount;
  @BindView(R.id.tv_order_detail_price_confirm)
  TextView mTvPriceConfirm;
  @BindView(R.id.cl_order_detail_refund)
  ConstraintLayout mClRefund;
  @BindView(R.id.tv_order_detail_refund_status)
  TextView mTvRefundStatus;
  @BindView(R.id.tv_order_detail_refund_amount)
  TextView mTvRefundAmount;

  public OrderDetailPriceViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  public void bind(PrivilegeOrder o) {
    // A null order leaves every view showing whatever it held before.
    if (o == null) {
      return;
    }

    mTvPrivilegeName.setText(StringUtils.splice(o.getBrandName(),
        o.getPrivilegeSpecificationsName(), o.getPrivilegeName()));

    String originalPrice = String.format("%s%s",
        itemView.getContext().getString(R.string.symbol_rmb),
        StringUtils.formatPrice(o.getOriginalPrice()));
    mTvOriginalPrice.setText(originalPrice);

    // The discount is the original price minus the order price; for example, 5000 and 4200 give
    // formatPrice(800).
    String discount = String.format("%s%s", itemView.getContext().getString(R.string.symbol_rmb),
        StringUtils.formatPrice(o.getOriginalPrice() - o.getPrice()));
    mTvDiscount.setText(discount);

    // The last payment whose pay type isn't 3 gives the paid amount; otherwise the order price
    List<PayOrder> payOrderList = o.getPayOrderList();
    PayOrder thirdPartPayment = null;
    // The loop overwrites on every match, so the last one wins. Pay types [3, 1, 2] pick the type
    // 2 entry, while [3] or an empty list leaves null and falls back to o.getPrice().
    for (PayOrder payOrder : payOrderList) {
      if (payOrder.getPayType() != 3) {
        thirdPartPayment = payOrder;
      }
    }
    long paid = thirdPartPayment != null ? thirdPartPayment.getPayAmount() : o.getPrice();
    String priceConfirm = String.format("%s%s",
        itemView.getContext().getString(R.string.symbol_rmb), StringUtils.formatPrice(paid));
    mTvPriceConfirm.setText(priceConfirm);

    // Statuses 1, 2, 6 and 4 hide the refund section, while 3 and 5 show it with a matching label
    // and background. Any other value changes neither the status text nor the refund visibility.
    switch (o.getOrderStatus()) {
      case 1:
        mClRefund.setVisibility(View.GONE);
        mTvStatus.setText(R.string.order_status_unpaid);
        break;
      case 2:
        mClRefund.setVisibility(View.GONE);
        mTvStatus.setText(R.string.order_status_recharging);
        break;
      case 6:
        mClRefund.setVisibility(View.GONE);
        mTvStatus.setText(R.string.order_status_recharged);
        break;
      case 4:
        mClRefund.setVisibility(View.GONE);
        mTvStatus.setText(R.string.order_status_canceled);
        break;
      case 3:
        mClRefund.setVisibility(View.VISIBLE);
        mTvStatus.setText(R.string.order_status_refunding);
        // The refund amount shown is the same paid-amount text computed above, not a separate
        // refund figure.
        mTvRefundAmount.setText(priceConfirm);
        mTvRefundStatus.setText(R.string.order_status_refunding);
        mTvRefundStatus.setBackgroundResource(R.drawable.shape_background_order_detail_status_refunding);
        break;
      case 5:
        mClRefund.setVisibility(View.VISIBLE);
        mTvStatus.setText(R.string.order_status_refunded);
        mTvRefundAmount.setText(priceConfirm);
        mTvRefundStatus.setText(R.string.order_status_refunded);
        mTvRefundStatus.setBackgroundResource(R.drawable.shape_background_order_detail_status_refunded);
        break;
    }
  }
}
