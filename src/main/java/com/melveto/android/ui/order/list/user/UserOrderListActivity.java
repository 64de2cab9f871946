/*
 * Shows the signed-in user's orders, filtered by a tab indicator, as a paged list with
 * pull-to-refresh. The starting filter comes from the launch intent. onCreate wires the views
 * first, then initData builds the adapter, the tabs and the first query, and initView observes the
 * shared request status. Every query, whether from a tab, a refresh, a retry or a return from the
 * detail screen, goes through getOrderListByType. That method swaps in a fresh paged LiveData and
 * drops the old one.
 */
package com.melveto.android.ui.order.list.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.config.UserManager;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.main.MainPageIndex;
import com.melveto.android.ui.order.detail.OrderDetailActivity;
import com.melveto.android.ui.order.list.adapter.OrderListAdapter;
import com.melveto.android.ui.order.list.adapter.OrderTypeNavigatorAdapter;
import com.melveto.android.ui.order.list.history.OrderHistoryActivity;
import com.melveto.android.ui.order.list.user.model.OrderTypeIndex;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.SpToolbar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @desc 用户订单列表
 */
public class UserOrderListActivity extends BaseActivity {

    private static final String TAG = "UserOrderListActivity";

    /**
     * Intent extra key that carries the order type id chosen by the caller.
     */
    private static final String ORDER_GATHER_STATUS = "ORDER_GATHER_STATUS";

    @BindView(R.id.sp_toolbar_user_order_list)
    SpToolbar mSpToolbar;
    @BindView(R.id.mi_user_order_list)
    MagicIndicator mMiUserOrderList;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.rv_recycler_view)
    RecyclerView mRvUserOrderList;
    @BindView(R.id.csv_status_view)
    ContentStatusView mCsvStatusView;

    /**
     * Type id sent with each query. It is 1 to 4, matching the typeId values of the indicator
     * tabs.
     */
    private int mCurrentOrderType;
    //订单列表适配器
    private OrderListAdapter mOrderListAdapter;
    //ViewModel
    private UserOrderListViewModel mViewModel;
    //当前观察的订单列表
    private LiveData<PagedList<PrivilegeOrder>> mOrderListLiveData;

    /**
     * 启动UserOrderListActivity
     *
     * @param context         上下文
     * @param orderGatherType 订单类型
     */
    public static void start(Context context, int orderGatherType) {
        // The caller passes a type id, for example 3 for the cancelled tab. onCreate reads it back
        // under the same key.
        Intent intent = new Intent(context, UserOrderListActivity.class);
        intent.putExtra(ORDER_GATHER_STATUS, orderGatherType);
        context.startActivity(intent);
    }

    /**
     * onCreate
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_order_list);
        // Binding has to happen before initData and initView, because both touch the bound views.
        ButterKnife.bind(this);
        // The ViewModel must exist before initData, since initData issues the first query through
        // it.
        mViewModel = new ViewModelProvider(this).get(UserOrderListViewModel.class);
        //读取订单类型
        try {
            // The default of 1 is the "all" tab's type id, used when the caller passed nothing.
            mCurrentOrderType = getIntent().getIntExtra(ORDER_GATHER_STATUS, 1);
        } catch (Exception e) {
            Logger.e(TAG, e);
            showShortToast(R.string.user_order_list_type_error);
            // Returning here skips initData and initView, so the screen stays without data or
            // listeners.
            return;
        }
        initData();
        //加载视图
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The adapter is created before the first query, because the list observer submits into
        // it.
        mOrderListAdapter = new OrderListAdapter();
        // Request code 1015 must match the check in onActivityResult so that the list reloads
        // after the detail screen closes.
        mOrderListAdapter.setOnOrderClickListener(privilegeOrder -> OrderDetailActivity.
                startForResult(UserOrderListActivity.this, 1015, privilegeOrder.getOrderId()));
        getOrderListByType(UserManager.getInstance().getAccessToken(), mCurrentOrderType);

        //初始化指示器
        List<OrderTypeIndex> orderTypeIndexList = new ArrayList<>();
        // Each tab pairs its position (0 to 3) with the type id it queries (1 to 4).
        orderTypeIndexList.add(new OrderTypeIndex(0, 1, getString(R.string.user_order_list_all)));
        orderTypeIndexList.add(new OrderTypeIndex(1, 2, getString(R.string.user_order_list_pending)));
        orderTypeIndexList.add(new OrderTypeIndex(2, 3, getString(R.string.user_order_list_cancel)));
        orderTypeIndexList.add(new OrderTypeIndex(3, 4, getString(R.string.user_order_list_completed)));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        OrderTypeNavigatorAdapter orderTypeNavigatorAdapter = new OrderTypeNavigatorAdapter(orderTypeIndexList);
        orderTypeNavigatorAdapter.setOnOrderTypeClickListener((index, typeId) -> {
            // Tapping the tab that is already selected does nothing, so it does not fire a
            // duplicate query.
            if (typeId != mCurrentOrderType) {
                mCurrentOrderType = typeId;
                mMiUserOrderList.onPageSelected(index);
                //更新列表
                getOrderListByType(UserManager.getInstance().getAccessToken(), mCurrentOrderType);
            }
        });
        // Adjust mode spreads the four tabs across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(orderTypeNavigatorAdapter);
        mMiUserOrderList.setNavigator(commonNavigator);

        //设置选中的指示器
        int selectedIndex = 0;
        // Finds the tab for the starting type. For example, type 3 gives index 2. An unknown type
        // leaves index 0 selected while the query still uses that unknown type.
        for (OrderTypeIndex index : orderTypeIndexList) {
            if (index.getTypeId() == mCurrentOrderType) {
                selectedIndex = index.getIndex();
                break;
            }
        }
        mMiUserOrderList.onPageSelected(selectedIndex);
    }


    /**
     * 初始化视图
     */
    private void initView() {
        //toolbar
        mSpToolbar.setOnToolbarBackClickListener(this::finish);

        //请求状态
        mViewModel.getApiResult().observe(this, result -> {
            // Every data source writes to the same status LiveData, so this switch reacts to
            // initial loads and to page appends alike.
            switch (result.getStatus()) {
                case LOADING:
                    // Only the header animation runs; the refresh listener is not fired, so no
                    // second query starts.
                    mSrlRefreshLayout.autoRefreshAnimationOnly();
                    break;
                case SUCCESS:
                    mSrlRefreshLayout.finishRefresh();
                    mSrlRefreshLayout.finishLoadMore(true);
                    mCsvStatusView.setVisibility(View.GONE);
                    break;
                // The data source sends this after a short or empty page. Load-more is then
                // switched off for the rest of this screen's life.
                case LOAD_END:
                    //没有更多数据
                    mSrlRefreshLayout.finishLoadMoreWithNoMoreData();
                    //关闭上拉加载
                    mSrlRefreshLayout.setEnableLoadMore(false);
                    break;
                // For an empty first page, the data source sends Success, LoadEnd and Empty in
                // that order, so the status view ends up visible.
                case EMPTY:
                    mSrlRefreshLayout.finishRefresh();
                    mSrlRefreshLayout.finishLoadMore(true);
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    // The pending tab (type 2) gets its own empty-state variant.
                    mCsvStatusView.orderListEmpty(mCurrentOrderType == 2);
                    mCsvStatusView.setOnActionClickListener(() -> {
                        // The empty-state action asks the main screen to show its privilege page,
                        // then closes this one.
                        MainPageIndex.getInstance().setValue(MainPageIndex.INDEX_PRIVILEGE);
                        finish();
                    });
                    break;
                case ERROR:
                    mSrlRefreshLayout.finishRefresh();
                    mSrlRefreshLayout.finishLoadMore(false);
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.retry();
                    // Retry re-queries whatever type is current at click time, not the type that
                    // failed.
                    mCsvStatusView.setOnActionClickListener(() -> getOrderListByType(UserManager.getInstance().getAccessToken(), mCurrentOrderType));
                    // The error toast is shown as well as the retry view.
                    showShortToast(result.getMsg());
                    break;
                default:
                    break;
            }
        });

        //下拉刷新
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> getOrderListByType(UserManager.getInstance().getAccessToken(), mCurrentOrderType));
        //列表
        mRvUserOrderList.setLayoutManager(new LinearLayoutManager(UserOrderListActivity.this));
        mRvUserOrderList.setAdapter(mOrderListAdapter);
    }

    /**
     * 根据类型查询订单列表
     *
     * @param accessToken 访问令牌
     * @param typeId      订单类型
     */
    private void getOrderListByType(String accessToken, int typeId) {
        // Removing the observers on the old LiveData keeps a previous type's pages from
        // overwriting the adapter after a switch.
        if (mOrderListLiveData != null) {
            mOrderListLiveData.removeObservers(this);
        }
        // Each call builds a new paged LiveData, so the list restarts from page 1. This is how
        // pull-to-refresh reloads.
        mOrderListLiveData = mViewModel.getOrderListByType(accessToken, typeId);
        mOrderListLiveData.observe(this, list -> mOrderListAdapter.submitList(list));
    }


    /**
     * 点击历史订单
     */
    @OnClick(R.id.tv_user_order_list_history)
    public void onHistoryClicked() {
        OrderHistoryActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads on any result code, so changes made on the detail screen show up even
        // when it closed without setting a result.
        if (requestCode == 1015) {
            getOrderListByType(UserManager.getInstance().getAccessToken(), mCurrentOrderType);
        }
    }
}
