/*
 * Shows the payment channel choices for an order in a RecyclerView row and reports which one the
 * user picks. ButterKnife.bind in the constructor fills the view fields and routes clicks on the
 * two channel rows to onWechatClicked and onAlipayClicked. Each click handler selects its own
 * icon, clears the other, and passes the matching ThirdPartPayType to the listener if one is set.
 * bind only ever makes channel rows visible, based on the pay type strings in the set it is given.
 */
package com.melveto.android.ui.order.detail.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.thirdpart.pay.ThirdPartPayType;
import com.melveto.android.ui.order.detail.listener.OnPaymentChannelSelectListener;

import java.util.HashSet;

public class OrderDetailPaymentViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.iv_order_detail_payment_channel_wechat)
  ImageView mIvPaymentChannelWechat;
  @BindView(R.id.iv_order_detail_payment_channel_alipay)
  ImageView mIvPaymentChannelAlipay;
  @BindView(R.id.cl_order_detail_payment_channel_wechat)
  ConstraintLayout mClOrderDetailPaymentChannelWechat;
  @BindView(R.id.cl_order_detail_payment_channel_alipay)
  ConstraintLayout mClOrderDetailPaymentChannelAlipay;

  /**
   * Optional. When it is null, clicks still update the icon selection but nothing is reported.
   */
  private OnPaymentChannelSelectListener mOnPaymentChannelSelectListener;

  public OrderDetailPaymentViewHolder(View itemView) {
    super(itemView);

    ButterKnife.bind(this, itemView);
  }

  public void setOnPaymentChannelSelectListener(OnPaymentChannelSelectListener listener) {
    mOnPaymentChannelSelectListener = listener;
  }

  @OnClick(R.id.cl_order_detail_payment_channel_wechat)
  public void onWechatClicked() {
    // After either click exactly one icon is selected, which keeps the two channels mutually
    // exclusive on screen.
    mIvPaymentChannelWechat.setSelected(true);
    mIvPaymentChannelAlipay.setSelected(false);
    if (mOnPaymentChannelSelectListener != null) {
      mOnPaymentChannelSelectListener.onPaymentChannelSelected(ThirdPartPayType.WECHAT);
    }
  }

  @OnClick(R.id.cl_order_detail_payment_channel_alipay)
  public void onAlipayClicked() {
    mIvPaymentChannelWechat.setSelected(false);
    mIvPaymentChannelAlipay.setSelected(true);
    if (mOnPaymentChannelSelectListener != null) {
      mOnPaymentChannelSelectListener.onPaymentChannelSelected(ThirdPartPayType.ALIPAY);
    }
  }

  /**
   * Never hides a row, so a null or empty set leaves visibility as it already was. Rows are
   * matched by the exact strings "WECHAT" and "ALI"; for example, a set holding only "ALI" makes
   * only the Alipay row visible.
   */
  public void bind(HashSet<String> enabledPayType) {
    if (enabledPayType == null || enabledPayType.isEmpty()) {
      return;
    }

    if (enabledPayType.contains("WECHAT")) {
      mClOrderDetailPaymentChannelWechat.setVisibility(View.VISIBLE);
    }

    if (enabledPayType.contains("ALI")) {
      mClOrderDetailPaymentChannelAlipay.setVisibility(View.VISIBLE);
    }
  }
}
