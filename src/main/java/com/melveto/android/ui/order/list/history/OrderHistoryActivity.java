/*
 * Lets the user browse their order history one month at a time. A year label opens a year-only
 * picker, a twelve-cell month grid marks which months can be chosen, and a refreshable list shows
 * the chosen month's orders. mSelectedCalendar is the shared state that the picker, grid, refresh
 * and retry all edit or read before calling getOrderHistory, which swaps in a new paged list from
 * the view model. A separate status stream from the view model drives the refresh spinner and the
 * empty or error view.
 */
package com.melveto.android.ui.order.list.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeOrder;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.order.detail.OrderDetailActivity;
import com.melveto.android.ui.order.list.adapter.OrderListAdapter;
import com.melveto.android.ui.order.list.history.adapter.MonthAdapter;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderHistoryActivity extends BaseActivity {

    private static final int ORDER_HISTORY_MONTH_INTERVAL = 0;
    private static final int MONTH_OF_YEAR = 12;
    /**
     * The earliest year the picker offers; getOrderHistory also refuses to fetch anything before
     * it.
     */
    private static final int ORDER_HISTORY_START_YEAR = 2019;

    @BindView(R.id.cl_order_history_container)
    ConstraintLayout mClContainer;
    @BindView(R.id.sp_toolbar_order_history)
    SpToolbar mSpToolbar;
    @BindView(R.id.tv_order_history_year)
    TextView mTvYear;
    @BindView(R.id.gv_order_history_month)
    GridView mGvMonth;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.rv_recycler_view)
    RecyclerView mRvOrder;
    @BindView(R.id.csv_status_view)
    ContentStatusView mCsvStatusView;
    private TimePickerView mPvYear;
    /**
     * The year and month to show. Its day is set to 1 in initData, which stops month changes from
     * spilling over: on the 31st, setting the month to February would roll it into March.
     */
    private Calendar mSelectedCalendar;
    /**
     * The lower bound of the picker's year range: the start year, with the month set to January.
     */
    private Calendar mStartCalendar;
    /**
     * The bound that setAvailableMonth compares each month against.
     */
    private Calendar mEndCalendar;
    private OrderListAdapter mOrderListAdapter;
    private MonthAdapter mMonthAdapter;
    private OrderHistoryViewModel mViewModel;
    /**
     * The paged list now being observed, kept so the next fetch can drop its observers.
     */
    private LiveData<PagedList<PrivilegeOrder>> mOrderListLiveData;

    @BindColor(R.color.colorAccent)
    int mcolorAccent;

    public static void start(Context context) {
        Intent starter = new Intent(context, OrderHistoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);

        // Views must be bound before initView uses them, and initData must run before initView
        // because initView reads mSelectedCalendar and the month bounds.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(OrderHistoryViewModel.class);
        mStartCalendar = Calendar.getInstance();
        mStartCalendar.set(Calendar.YEAR, ORDER_HISTORY_START_YEAR);
        mStartCalendar.set(Calendar.MONTH, 0);
        mEndCalendar = Calendar.getInstance();
        mEndCalendar.setTimeInMillis(ServerTimer.getInstance().getServerTime());
        // One month past now, so the current month comes before it. Example: with now on
        // the 15th of March, the end is the 15th of April, so January through March are available
        // and April is not.
        mEndCalendar.add(Calendar.MONTH, 1);
        mSelectedCalendar = Calendar.getInstance();
        // Selection starts in the current server month's year; setAvailableMonth moves it to the
        // last available month before the first fetch.
        mSelectedCalendar.setTimeInMillis(ServerTimer.getInstance().getServerTime());
        mSelectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
    }

    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
        // The order_history_year string is formatted with the selected year as its argument.
        mTvYear.setText(getString(R.string.order_history_year, mSelectedCalendar.get(Calendar.YEAR)));
        mOrderListAdapter = new OrderListAdapter();
        // Opens the detail screen for the clicked order's id.
        mOrderListAdapter.setOnOrderClickListener(clickedOrder -> OrderDetailActivity.start(this, clickedOrder.getOrderId()));
        mMonthAdapter = new MonthAdapter(this, R.layout.item_order_history_month);
        // This must run before the first getOrderHistory, which fetches the month it selects.
        setAvailableMonth();
        getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar);
        // Tapping a cell changes only the month and keeps the year, then marks that cell and
        // refetches.
        mMonthAdapter.setOnMonthClickListener(index -> {
            mSelectedCalendar.set(Calendar.MONTH, index);
            mMonthAdapter.setSelectedIndex(index);
            getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar);
        });
        mGvMonth.setAdapter(mMonthAdapter);
        // Load-more is off; the paged list loads later pages itself as the list scrolls.
        mSrlRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh refetches the same month, which builds a new paged list from its first
        // page.
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar));
        mRvOrder.setLayoutManager(new LinearLayoutManager(this));
        mRvOrder.setAdapter(mOrderListAdapter);
        // The status view's action button, made visible on error or empty, repeats the same fetch.
        mCsvStatusView.setOnActionClickListener(() -> getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar));
        // Status comes from the view model's shared result stream, not from the paged list.
        // SUCCESS and EMPTY end the refresh, ERROR shows the retry state and the message, LOADING
        // only plays the header animation, and LOAD_END turns load-more off.
        mViewModel.getApiResult().observe(this, result -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    mSrlRefreshLayout.finishRefresh();
                    mSrlRefreshLayout.finishLoadMore(true);
                    mCsvStatusView.setVisibility(View.GONE);
                    break;
                case ERROR:
                    mSrlRefreshLayout.finishRefresh();
                    mSrlRefreshLayout.finishLoadMore(false);
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.retry();
                    showShortToast(result.getMsg());
                    break;
                case LOADING:
                    mSrlRefreshLayout.autoRefreshAnimationOnly();
                    break;
                case LOAD_END:
                    mSrlRefreshLayout.finishLoadMoreWithNoMoreData();
                    mSrlRefreshLayout.setEnableLoadMore(false);
                    break;
                case EMPTY:
                    mSrlRefreshLayout.finishRefresh();
                    mSrlRefreshLayout.finishLoadMore(true);
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.orderListEmpty(false);
                    break;
                default:
            }
        });
    }

    // 设置可选有效月份
    private void setAvailableMonth() {
        List<Boolean> monthAvailable = new ArrayList<>(MONTH_OF_YEAR);
        Calendar calendar = Calendar.getInstance();
        // Works on a copy, so stepping through the year leaves mSelectedCalendar's month as it is.
        calendar.setTime(mSelectedCalendar.getTime());
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        for (int i = 0; i < MONTH_OF_YEAR; i++) {
            // Each month from January is available if its year and month come before the end
            // calendar's. A whole year after the current month gives twelve false entries.
            monthAvailable.add(TimeUtils.isMonthBefore(calendar, mEndCalendar));
            calendar.add(Calendar.MONTH, 1);
        }
        // Twelve flags, where index 0 is January.
        mMonthAdapter.setMonthList(monthAvailable);
        setSelectedMonth(monthAvailable);
    }

    // 设置选中的月份
    private void setSelectedMonth(List<Boolean> available) {
        // Scans all twelve flags and keeps the last true one. Example: flags true for January to
        // March and false after that give 2, so March is selected.
        int selectedIndex = -1;
        for (int i = 0; i < available.size(); i++) {
            if (available.get(i)) {
                selectedIndex = i;
            }
        }
        // If no month is available, the month and the grid selection stay as they were, and the
        // fetch that follows uses that month.
        if (selectedIndex == -1) {
            return;
        }
        mSelectedCalendar.set(Calendar.MONTH, selectedIndex);
        mMonthAdapter.setSelectedIndex(selectedIndex);
    }

    @OnClick(R.id.tv_order_history_year)
    public void onYearClicked() {
        // The picker is built on the first tap and reused after that, so its range end is the
        // server time of that first tap.
        if (mPvYear == null) {
            Calendar rangeEnd = Calendar.getInstance();
            rangeEnd.setTimeInMillis(ServerTimer.getInstance().getServerTime());
            mPvYear = new TimePickerBuilder(this, (date, v) -> {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Only the year is taken from the picked date. The month is kept, and
                // setAvailableMonth then moves it to the last available month of the new year
                // before the fetch.
                mSelectedCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                mTvYear.setText(getString(R.string.order_history_year, mSelectedCalendar.get(Calendar.YEAR)));
                setAvailableMonth();
                getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar);
            }).setDate(mSelectedCalendar)
                    .setRangDate(mStartCalendar, rangeEnd)
                    .setItemVisibleCount(3)
                    .setDecorView(mClContainer)
                    .setTitleText(getString(R.string.order_history_select_time))
                    .setTitleSize(16)
                    .setTitleColor(ContextCompat.getColor(this, R.color.colorText))
                    .setTitleBgColor(Color.WHITE)
                    .setCancelText(getString(R.string.order_history_cancel))
                    .setSubmitText(getString(R.string.order_history_ok))
                    .setCancelColor(mcolorAccent)
                    .setSubmitColor(mcolorAccent)
                    .setSubCalSize(14)
                    .setContentTextSize(16)
                    .setTextColorCenter(ContextCompat.getColor(this, R.color.colorText))
                    .setTextColorOut(ContextCompat.getColor(this, R.color.colorTextGray))
                    .setDividerColor(ContextCompat.getColor(this, android.R.color.transparent))
                    .setType(new boolean[]{true, false, false, false, false, false})
                    .build();
        }
        // The year range is limited to the start year through the server's current year. Only the
        // year column is shown.
        mPvYear.show();
    }

    private void getOrderHistory(String accessToken, Calendar calendar) {
        // An earlier month's list, still loading, must not replace the one asked for now.
        if (mOrderListLiveData != null) {
            mOrderListLiveData.removeObservers(this);
        }
        // Years before ORDER_HISTORY_START_YEAR are never requested. The list is
        // cleared and the empty state shown.
        if (calendar.get(Calendar.YEAR) < ORDER_HISTORY_START_YEAR) {
            mOrderListAdapter.submitList(null);
            mCsvStatusView.setVisibility(View.VISIBLE);
            mCsvStatusView.orderListEmpty(false);
            mSrlRefreshLayout.finishRefresh();
            return;
        }
        // The month key uses the pattern yyyyMM; for March 2020 that is 202003.
        String yearMonth = TimeUtils.timestamp2DateString("yyyyMM", calendar.getTimeInMillis());
        // Each call builds a new paged list and data source, so loading starts again from the
        // first page.
        mOrderListLiveData = mViewModel.getOrderHistory(accessToken, yearMonth);
        mOrderListLiveData.observe(this, orderList -> mOrderListAdapter.submitList(orderList));
    }

    @Override
    protected void onDestroy() {
        // A picker that is still on screen is dismissed and dropped before the activity is
        // destroyed.
        if (mPvYear != null && mPvYear.isShowing()) {
            mPvYear.dismiss();
            mPvYear = null;
        }
        super.onDestroy();
    }
}
