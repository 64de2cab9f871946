/*
 * Shows one privilege order, lets the user pay for it or cancel it, and counts down the time left
 * to pay. onCreate reads the order id and loads the order and the recommended materials into a
 * single adapter. Each order load refreshes the adapter, asks for the enabled pay channels when
 * the status is 1, and loads card details when the privilege type is 2. It then updates the
 * notification and purchase bars and reports the status as the activity result. Paying fetches
 * server parameters, hands them to the third-party pay SDK, and opens the status page, whose
 * return triggers a reload. A runnable posted on the notification text ticks every second until
 * the payment window closes.
 */
package com.melveto.android.ui.order.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.PayOrder;
import com.melveto.android.api.model.PayParameter;
import com.melveto.android.api.model.PrivilegeCard;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.config.PageInfoHolder;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.thirdpart.ThirdPart;
import com.melveto.android.thirdpart.pay.ThirdPartPayException;
import com.melveto.android.thirdpart.pay.ThirdPartPayType;
import com.melveto.android.thirdpart.pay.callback.IThirdPartPayCallback;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.order.detail.adapter.OrderDetailAdapter;
import com.melveto.android.ui.order.status.OrderStatusActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.ui.widget.SuperCardDialog;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.KeyboardUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.TimeUtils;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.sp_toolbar_order_detail)
    SpToolbar mSpToolbar;
    @BindView(R.id.cl_order_detail_notification)
    ConstraintLayout mClNotification;
    @BindView(R.id.tv_order_detail_notification)
    TextView mTvNotification;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.rv_recycler_view)
    RecyclerView mRvOrderDetail;
    @BindView(R.id.cl_order_detail_purchase)
    ConstraintLayout mClPurchase;
    @BindView(R.id.tv_order_detail_purchase)
    TextView mTvPurchase;

    /**
     * Read once from the ORDER_ID extra and reused by every order, cancel and purchase request.
     */
    private String mOrderId;

    private OrderDetailViewModel mViewModel;
    private OrderDetailAdapter mOrderDetailAdapter;
    /**
     * The last order received from the server. The countdown changes its status locally when the
     * window expires.
     */
    private PrivilegeOrder mCurrentOrder;

    /**
     * Set only through the adapter's channel-select listener. onPurchaseClicked reads its id and
     * attemptPurchase switches on it.
     */
    private ThirdPartPayType mPayType;
    /**
     * Holds the single active ticker. setOrderStatus removes it before creating a new one, and it
     * is cleared when the countdown ends or the activity is destroyed.
     */
    private CountDownRunnable mCountDownRunnable;
    private SuperCardDialog mCancelOrderDialog;

    /**
     * Opens the page without waiting for a result. The result codes set later are ignored in that
     * case.
     */
    public static void start(Activity activity, String orderId) {
        Intent starter = new Intent(activity, OrderDetailActivity.class);
        starter.putExtra("ORDER_ID", orderId);
        activity.startActivity(starter);
    }

    /**
     * 启动页面
     *
     * @param activity    activity
     * @param requestCode requestCode
     * @param orderId     orderId
     */
    public static void startForResult(Activity activity, final int requestCode, String orderId) {
        // The caller's onActivityResult receives the order status as the resultCode, or 4 after a
        // cancel.
        Intent starter = new Intent(activity, OrderDetailActivity.class);
        starter.putExtra("ORDER_ID", orderId);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        mViewModel = new ViewModelProvider(this).get(OrderDetailViewModel.class);
        mOrderId = getIntent().getStringExtra("ORDER_ID");
        // With no id, the method returns after the toast. initData and initView never run, so the
        // adapter, listeners and recycler view stay unset while the activity stays open.
        if (TextUtils.isEmpty(mOrderId)) {
            showShortToast(R.string.error_order_id);
            return;
        }
        initData();
        initView();
    }

    private void initData() {
        // The same page code 31 is passed to the adapter and to MaterialDetailActivity. A returned
        // id of -1 means there is no material list to load.
        int tabMaterialId = PageInfoHolder.getInstance().getFirstMaterialsListId(31);
        mOrderDetailAdapter = new OrderDetailAdapter(31, tabMaterialId);
        // 获取特权订单信息
        getPrivilegeOrderInfo(UserManager.getInstance().getAccessToken(), mOrderId);

        if (tabMaterialId != -1) {
            // 获取素材配置
            getMaterialList(tabMaterialId);
        }
    }

    private void getPayEnableData() {
        mViewModel.queryPayEnable().observe(this, resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // Null or empty means no channel can be used, so the purchase button is
                    // disabled. Otherwise the adapter gets the set of enabled channel ids.
                    HashSet<String> payEnableList = resource.getData().getData();
                    if (payEnableList == null || payEnableList.isEmpty()) {
                        showShortToast(R.string.pay_enable_error);
                        mTvPurchase.setEnabled(false);
                    } else {
                        mOrderDetailAdapter.setPayEnable(payEnableList);
                    }
                    break;
                case ERROR:
                    showShortToast(resource.getMsg());
                    break;
            }
        });
    }

    private void initView() {
        // 返回按钮
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
        // 刷新
        mSrlRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads only the order. The material list is fetched once, in initData.
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout ->
                getPrivilegeOrderInfo(UserManager.getInstance().getAccessToken(), mOrderId));

        // 复制成功
        mOrderDetailAdapter.setOnCopyClickListener(copiedText -> {
            KeyboardUtils.copyToClipboard(OrderDetailActivity.this, copiedText);
            showShortToast(R.string.order_detail_copy_success);
        });

        // 点击链接
        mOrderDetailAdapter.setOnOpenRedeemUrlClickListener(url -> WebActivity.start(OrderDetailActivity.this, null, url));

        // 选择支付渠道
        mOrderDetailAdapter.setOnPaymentChannelSelectListener(payType -> mPayType = payType);

        // 点击素材
        mOrderDetailAdapter.setOnRecommendationClickListener((position, dto) -> MaterialDetailActivity.start(OrderDetailActivity.this, 31, 2, position, dto.getMaterialsId()));

        // recyclerView
        mRvOrderDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvOrderDetail.setAdapter(mOrderDetailAdapter);
    }

    private void getPrivilegeOrderInfo(String accessToken, String orderId) {
        // Each call observes a new LiveData tied to this activity's lifecycle. Both success and
        // error call finishRefresh so the refresh spinner stops.
        mViewModel.queryOrder(accessToken, orderId).observe(this, resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    mSrlRefreshLayout.finishRefresh();
                    PrivilegeOrder privilegeOrder = resource.getData();
                    if (privilegeOrder != null) {
                        mCurrentOrder = privilegeOrder;
                        mOrderDetailAdapter.setPrivilegeOrder(mCurrentOrder);
                        // Pay channels are queried only for status 1, the only status for which
                        // setOrderStatus shows the purchase bar.
                        if (mCurrentOrder != null && mCurrentOrder.getOrderStatus() == 1) {
                            getPayEnableData();
                        }

                        // Card details come from a separate request, and only privilege type 2
                        // makes it.
                        if (mCurrentOrder.getPrivilegeType() == 2) {
                            // 获取卡密
                            getPrivilegeDetail(accessToken, orderId);

                        }
                        setOrderStatus(mCurrentOrder);
                        // The raw status becomes the resultCode. For example, an order with status
                        // 1 returns resultCode 1 to the caller.
                        setResult(mCurrentOrder.getOrderStatus());
                    }
                    break;
                case ERROR:
                    mSrlRefreshLayout.finishRefresh();
                    showShortToast(resource.getMsg());
                    break;
            }
        });
    }

    // 获取卡密
    private void getPrivilegeDetail(String accessToken, String orderId) {
        mViewModel.getPrivilegeOrderDetail(accessToken, orderId).observe(this, resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    PrivilegeOrder privilegeOrder = resource.getData();
                    if (privilegeOrder != null) {
                        // returnRechargeArgs holds JSON for a PrivilegeCard. An empty value skips
                        // silently, while a parse that gives null or no cards shows an error
                        // toast.
                        if (!StringUtils.isNullOrEmpty(privilegeOrder.getReturnRechargeArgs())) {
                            PrivilegeCard privilegeCard = JsonUtils.fromJson(privilegeOrder.getReturnRechargeArgs(), PrivilegeCard.class);
                            if (privilegeCard != null && privilegeCard.getCardList() != null && !privilegeCard.getCardList().isEmpty()) {
                                mOrderDetailAdapter.setPrivilegeCardList(privilegeCard.getCardList());
                            } else {
                                showShortToast(R.string.error_privilege_card_info);
                            }
                        }
                    }
                    break;
                case ERROR:
                    showShortToast(resource.getMsg());
                    break;
            }
        });
    }

    // 获取素材配置
    private void getMaterialList(int materialsListId) {
        mViewModel.getMaterialList(materialsListId).observe(this, resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    // This also stops the refresh spinner, because both this request and the order
                    // request are started in initData.
                    mSrlRefreshLayout.finishRefresh();
                    List<MaterialDto> materialDtos = resource.getData();
                    if (materialDtos != null) {
                        mOrderDetailAdapter.setMaterialList(materialDtos);
                    }
                    break;
                case ERROR:
                    showShortToast(resource.getMsg());
                    break;
            }
        });
    }

    // 设置订单状态
    private void setOrderStatus(PrivilegeOrder privilegeOrder) {
        if (privilegeOrder == null) {
            return;
        }

        if (privilegeOrder.getOrderStatus() == 1) {
            mClNotification.setVisibility(View.VISIBLE);
            // The old ticker is removed first. Otherwise each reload would add another runnable,
            // and the text would update several times per second.
            if (mCountDownRunnable != null) {
                mTvNotification.removeCallbacks(mCountDownRunnable);
            }
            mCountDownRunnable = new CountDownRunnable(privilegeOrder.getCreateTime());
            // post runs the first tick on the main thread at once, and later ticks reschedule
            // themselves.
            mTvNotification.post(mCountDownRunnable);

            mClPurchase.setVisibility(View.VISIBLE);
            PayOrder payOrder = null;
            List<PayOrder> payOrders = privilegeOrder.getPayOrderList();
            // The last pay order whose payType is not 3 wins. For example, [type 1 paying 9.90,
            // type 3] shows 9.90. If there is no such entry, the order price is shown.
            for (PayOrder order : payOrders) {
                if (order.getPayType() != 3) {
                    payOrder = order;
                }
            }
            String price = StringUtils.formatPrice(payOrder != null ? payOrder.getPayAmount() : privilegeOrder.getPrice());
            mTvPurchase.setText(getString(R.string.order_detail_purchase, price));
        } else {
            mClNotification.setVisibility(View.GONE);
            mClPurchase.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_order_detail_cancel)
    public void onCancelClicked() {
        // The dialog is kept in a field so onDestroy can dismiss it if it is still showing.
        mCancelOrderDialog = new SuperCardDialog.Builder(this)
                .setMessage(getString(R.string.order_detail_cancel_confirm))
                .setNegative(getString(R.string.cancel), DialogInterface::dismiss)
                .setPositive(getString(R.string.ok), dialog -> {
                    dialog.dismiss();
                    attemptCancelOrder();
                })
                .build();
        mCancelOrderDialog.show();
    }

    private void attemptCancelOrder() {
        mViewModel.cancelOrder(UserManager.getInstance().getAccessToken(), mOrderId).observe(this, resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    showShortToast(R.string.order_detail_cancel_order_success);
                    // 重新获取订单详情
                    getPrivilegeOrderInfo(UserManager.getInstance().getAccessToken(), mOrderId);
                    setResult(4);
                    break;
                case ERROR:
                    showShortToast(resource.getMsg());
                    break;
            }
        });
    }

    @OnClick(R.id.tv_order_detail_purchase)
    public void onPurchaseClicked(final View view) {
        // The button stays unclickable until the server answers, so repeated taps cannot start
        // several payments. Both branches enable it again.
        view.setClickable(false);
        mViewModel.attemptPurchase(UserManager.getInstance().getAccessToken(), mOrderId, mPayType.getId()).observe(this, resource -> {
            switch (resource.getStatus()) {
                case SUCCESS:
                    PayParameter payParameter = resource.getData();
                    if (payParameter != null) {
                        attemptPurchase(mPayType, payParameter);
                    }
                    view.setClickable(true);
                    break;
                case ERROR:
                    showShortToast(resource.getMsg());
                    view.setClickable(true);
                    break;
            }
        });
    }

    private void attemptPurchase(ThirdPartPayType payType, PayParameter payParameter) {
        String payParams = null;
        // ALIPAY sends only the sign string, while WECHAT sends the whole parameter object as
        // JSON. Any other type leaves payParams null, and the error toast below is shown.
        switch (payType) {
            case ALIPAY:
                payParams = payParameter.getSign();
                break;
            case WECHAT:
                payParams = JsonUtils.toJson(payParameter);
                break;
        }

        if (StringUtils.isNullOrEmpty(payParams)) {
            showShortToast(R.string.error_payment_purchase);
            return;
        }

        ThirdPart.getInstance().pay(this, payType, payParams, new IThirdPartPayCallback() {
            @Override
            public void onSuccess() {
                // Request code 1015 is matched in onActivityResult, which reloads the order when
                // the status page returns.
                OrderStatusActivity.startForResult(OrderDetailActivity.this, 1015, mOrderId);
            }

            @Override
            public void onFailure(ThirdPartPayException e) {
                // Failures with an empty message stay silent. onCancel below does nothing, so a
                // cancelled payment leaves the page as it was.
                if (!StringUtils.isNullOrEmpty(e.getMessage())) {
                    showShortToast(e.getMessage());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the status page reloads the order, except resultCode 1.
        if (requestCode == 1015 && resultCode != 1) {
            getPrivilegeOrderInfo(UserManager.getInstance().getAccessToken(), mOrderId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticker is removed so it cannot touch views or the adapter after the activity is
        // gone.
        if (mCountDownRunnable != null) {
            mTvNotification.removeCallbacks(mCountDownRunnable);
            mCountDownRunnable = null;
        }
        // A dialog still showing at destroy time is dismissed so its window is not left attached
        // to a dead activity.
        if (mCancelOrderDialog != null && mCancelOrderDialog.isShowing()) {
            mCancelOrderDialog.dismiss();
            mCancelOrderDialog = null;
        }
    }

    /**
     * Inner runnable that reads and writes the activity's views, the current order and the
     * mCountDownRunnable field itself.
     */
    private class CountDownRunnable implements Runnable {

        private long mCreateTime;

        private CountDownRunnable(long createTime) {
            mCreateTime = createTime;
        }

        @Override
        public void run() {
            // The time left is createTime plus the cancel interval minus the server's clock,
            // treated as milliseconds. For example, createTime 1,000,000 and server time 1,600,000
            // with an interval of 900,000 leave 300,000 ms.
            long countDownTime = mCreateTime + Constants.ORDER_CANCEL_INTERVAL - ServerTimer.getInstance().getServerTime();
            // On expiry, status 4 is set locally with no server call. The adapter is refreshed,
            // and setOrderStatus keeps both bars hidden because the status is no longer 1.
            if (countDownTime <= 0) {
                mTvNotification.removeCallbacks(mCountDownRunnable);
                mClNotification.setVisibility(View.GONE);
                mClPurchase.setVisibility(View.GONE);
                mCountDownRunnable = null;
                mCurrentOrder.setOrderStatus(4);
                mOrderDetailAdapter.setPrivilegeOrder(mCurrentOrder);
                setOrderStatus(mCurrentOrder);
            } else {
                mTvNotification.setText(getString(R.string.order_detail_notification, TimeUtils.millis2MinString(countDownTime)));
                // The next tick is posted through the field rather than this. If setOrderStatus
                // has since replaced the field, the new runnable is the one that gets posted.
                mTvNotification.postDelayed(mCountDownRunnable, TimeUnit.SECONDS.toMillis(1));
            }
        }

    }

}
