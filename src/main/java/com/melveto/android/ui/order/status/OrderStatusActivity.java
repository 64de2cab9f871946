/*
 * Shows the state of one order, whose id comes from the launching intent, while polling the server
 * under a mask with a countdown. initData starts a one-second interval that queries the order up
 * to COUNTDOWN_SECONDS times. Each query's LiveData drives the refresh header, the adapter and the
 * activity result. Polling stops and the mask hides once a returned order has a status other than
 * 2, or when the interval completes. Pull-to-refresh issues further single queries.
 */
package com.melveto.android.ui.order.status;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.order.status.adapter.OrderStatusAdapter;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.StringUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class OrderStatusActivity extends BaseActivity {

    private static final int COUNTDOWN_SECONDS = 5;

    @BindView(R.id.sp_toolbar_order_status)
    SpToolbar mSpToolbar;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.rv_recycler_view)
    RecyclerView mRvOrderStatus;
    @BindView(R.id.ll_order_status_mask)
    LinearLayout mLlMask;
    @BindView(R.id.tv_order_status_countdown)
    TextView mTvOrderStatusCountdown;

    private OrderStatusViewModel mViewModel;
    private String mOrderId;
    private OrderStatusAdapter mOrderStatusAdapter;

    private Disposable mDisposable;

    /**
     * The result code this screen sets is the order's status number, not RESULT_OK.
     */
    public static void startForResult(Activity activity, int requestCode, String orderId) {
        Intent intent = new Intent(activity, OrderStatusActivity.class);
        intent.putExtra("ORDER_ID", orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        ButterKnife.bind(OrderStatusActivity.this);

        initView();
        initData();
    }

    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(this::finish);

        mSrlRefreshLayout.setEnableLoadMore(false);
        // Refresh reruns the same single query for the stored id. Load-more is off because the
        // screen holds one order.
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> {
            queryOrder(mOrderId);
        });

        mOrderStatusAdapter = new OrderStatusAdapter();
        mRvOrderStatus.setLayoutManager(new LinearLayoutManager(OrderStatusActivity.this));
        mRvOrderStatus.setAdapter(mOrderStatusAdapter);
    }

    private void initData() {
        mViewModel = new ViewModelProvider(OrderStatusActivity.this).get(OrderStatusViewModel.class);

        mOrderId = getIntent().getStringExtra("ORDER_ID");
        // Without an id, no polling starts and mDisposable stays null, which onDestroy checks for.
        if (StringUtils.isNullOrEmpty(mOrderId)) {
            showShortToast(R.string.error_order_id);
            return;
        }

        // Poll the order once per second for a few seconds while the mask is shown
        mDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .take(COUNTDOWN_SECONDS)
                .compose(RxUtils.observableIOToMain())
                .doOnComplete(() -> {
                    // Reached after the fifth tick if no response ended polling earlier; the mask
                    // hides whatever the status is.
                    mLlMask.setVisibility(View.GONE);
                })
                .subscribe(count -> {
                    queryOrder(mOrderId);
                    // count runs from 0 to 4, so the text shows 5, 4, 3, 2, 1. The first query
                    // fires one second after start.
                    mTvOrderStatusCountdown.setText(getString(R.string.order_status_countdown,
                            (COUNTDOWN_SECONDS - count)));
                });
    }

    private void queryOrder(String orderId) {
        mViewModel.queryOrder(UserManager.getInstance().getAccessToken(), orderId)
                .observe(OrderStatusActivity.this, orderDetailResponse -> {
                    switch (orderDetailResponse.getStatus()) {
                        case LOADING:
                            // Plays only the header animation, without invoking the refresh
                            // listener again.
                            mSrlRefreshLayout.autoRefreshAnimationOnly();
                            break;
                        case SUCCESS:
                            mSrlRefreshLayout.finishRefresh();

                            // The adapter receives the data even when it is null, but the result
                            // and the mask are only touched for a non-null order.
                            mOrderStatusAdapter.setPrivilegeOrder(orderDetailResponse.getData());
                            if (orderDetailResponse.getData() != null) {
                                setResult(orderDetailResponse.getData().getOrderStatus());
                                // Status 2 keeps polling. Any other status lifts the mask and
                                // disposes the interval, which also stops its doOnComplete from
                                // running.
                                if (orderDetailResponse.getData().getOrderStatus() != 2) {
                                    mLlMask.setVisibility(View.GONE);
                                    mDisposable.dispose();
                                }
                            }
                            break;
                        case ERROR:
                            mSrlRefreshLayout.finishRefresh();
                            showShortToast(orderDetailResponse.getMsg());
                            break;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Polling may already have been disposed by a final status, or never started, hence both
        // checks.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        setResult(RESULT_CANCELED);
    }
}
