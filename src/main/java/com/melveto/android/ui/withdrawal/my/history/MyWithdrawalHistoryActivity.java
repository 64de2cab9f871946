/*
 * Shows the user's withdrawal orders one month at a time, chosen with a year label that opens a
 * year-only picker and a 12-cell month grid. onCreate runs initData to set up the ViewModel and
 * three calendars, then initView to wire the views, flag the selected year's available months,
 * select the latest one and load it. mSelectedCalendar is the shared state: month clicks, year
 * picks and setSelectedMonth change it, and every fetch and every result check reads it.
 * getOrderHistory skips months before the history start and drops results for a month no longer
 * selected.
 */
package com.melveto.android.ui.withdrawal.my.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.ui.withdrawal.my.history.adapter.MonthAdapter;
import com.melveto.android.ui.withdrawal.my.history.adapter.MyWithdrawalHistoryAdapter;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 显示提交提现订单列表 */
public class MyWithdrawalHistoryActivity extends BaseActivity {

    /**
     * Starts the screen with no extras; what it shows comes from server time and the stored access
     * token.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MyWithdrawalHistoryActivity.class);
        context.startActivity(starter);
    }

    private static final int ORDER_HISTORY_MONTH_INTERVAL = 0;
    private static final int MONTH_OF_YEAR = 12;
    /**
     * Lower bound of the history. The year picker starts at January of HISTORY_START_YEAR.
     * getOrderHistory compares HISTORY_START_MONTH as a 1-based month, so July 2020 (index 6, 6 +
     * 1 = 7 < 8) gets no request and August 2020 does.
     */
    private static final int HISTORY_START_YEAR = 2020;
    private static final int HISTORY_START_MONTH = 8;

    @BindView(R.id.csv_status_view) ContentStatusView mCsvStatusView;
    @BindView(R.id.sp_toolbar_withdrawal_order_history)
    SpToolbar mSpToolbar;
    @BindView(R.id.tv_withdrawal_order_history_year)
    TextView mTvYear;
    @BindView(R.id.gv_withdrawal_order_history_month)
    GridView mGvMonth;
    @BindView(R.id.rv_recycler_view)
    RecyclerView mRvHistory;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.cl_order_history_container)
    ConstraintLayout mClContainer;

    private TimePickerView mPvYear;
    private MonthAdapter mMonthAdapter;

    private MyWithdrawalHistoryAdapter mMyWithdrawalHistoryAdapter;
    /**
     * Selected year and month. Its yyyyMM form is both the request parameter and the key used to
     * drop stale results.
     */
    private Calendar mSelectedCalendar;
    private Calendar mStartCalendar;
    private Calendar mEndCalendar;

    private MyWithdrawalHistoryViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_withdrawal_history);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(MyWithdrawalHistoryViewModel.class);

        // Keeps the current day and time of day but moves to January 2020; it is used only as the
        // picker's lower range.
        mStartCalendar = Calendar.getInstance();
        mStartCalendar.set(Calendar.YEAR, HISTORY_START_YEAR);
        mStartCalendar.set(Calendar.MONTH, 0);
        mEndCalendar = Calendar.getInstance();
        mEndCalendar.setTimeInMillis(ServerTimer.getInstance().getServerTime());
        // One month past server time, so the server's current month passes the strict month
        // comparison in setAvailableMonth. For example, a server time in March makes the end April,
        // which leaves March selectable.
        mEndCalendar.add(Calendar.MONTH, 1);
        // A separate calendar, so month and year edits to the selection never move mEndCalendar.
        // It starts at the server's month (the end's year is the next one in December).
        mSelectedCalendar = Calendar.getInstance();
        mSelectedCalendar.setTimeInMillis(ServerTimer.getInstance().getServerTime());
    }

    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(this::finish);

        mTvYear.setText(getString(R.string.order_history_year,
                mSelectedCalendar.get(Calendar.YEAR)));

        mMyWithdrawalHistoryAdapter = new MyWithdrawalHistoryAdapter();

        mMonthAdapter = new MonthAdapter(this, R.layout.item_order_history_month);

        // Must come after the month adapter is created and before the first fetch, because it can
        // move mSelectedCalendar to the last available month, and the fetch then loads that month.
        setAvailableMonth();
        getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar);
        mMonthAdapter.setOnMonthClickListener(position -> {
            // Day 1 is set before the month because Calendar is lenient. On the 31st, setting
            // February would roll into March, so the fetch and the stale-result key would name the
            // wrong month.
            mSelectedCalendar.set(Calendar.DAY_OF_MONTH, 1);
            mSelectedCalendar.set(Calendar.MONTH, position);
            mMonthAdapter.setSelectedIndex(position);
            getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar);
        });
        mGvMonth.setAdapter(mMonthAdapter);

        // Each month arrives in one request with no paging, so only pull-to-refresh is enabled,
        // and it reloads the selected month.
        mSrlRefreshLayout.setEnableLoadMore(false);
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout ->
                getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar));

        mCsvStatusView.setOnActionClickListener(() ->
                getOrderHistory(UserManager.getInstance().getAccessToken(), mSelectedCalendar));

        mRvHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvHistory.setAdapter(mMyWithdrawalHistoryAdapter);
    }

    private void setAvailableMonth() {
        List<Boolean> availableList = new ArrayList<>(MONTH_OF_YEAR);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSelectedCalendar.getTime());
        calendar.set(Calendar.MONTH, 0);
        // A month is available only if its year and month come strictly before those of
        // mEndCalendar. This yields exactly 12 flags for the selected year.
        for (int i = 0; i < MONTH_OF_YEAR; i++) {
            availableList.add(TimeUtils.isMonthBefore(calendar, mEndCalendar));
            calendar.add(Calendar.MONTH, 1);
        }
        mMonthAdapter.setMonthList(availableList);
        setSelectedMonth(availableList);
    }

    /**
     * Selects the last true flag. Flags true at indexes 0 to 2 give last = 2, so March is
     * selected. With no true flag, mSelectedCalendar and the adapter's selection stay as they
     * were.
     */
    private void setSelectedMonth(List<Boolean> availableList) {
        int last = -1;
        for (int i = 0; i < availableList.size(); i++) {
            if (availableList.get(i)) {
                last = i;
            }
        }
        if (last == -1) {
            return;
        }
        mSelectedCalendar.set(Calendar.MONTH, last);
        mMonthAdapter.setSelectedIndex(last);
    }

    @OnClick(R.id.tv_withdrawal_order_history_year)
    public void onYearClicked() {
        // Built once, so setDate reads mSelectedCalendar only at that first build. setType shows
        // only the year column, limited to mStartCalendar..the server's current year.
        if (mPvYear == null) {
            // No month is added here, unlike mEndCalendar, so in December the picker does not
            // offer the next year that mEndCalendar falls in.
            Calendar rangeEnd = Calendar.getInstance();
            rangeEnd.setTimeInMillis(ServerTimer.getInstance().getServerTime());
            mPvYear = new TimePickerBuilder(this, (date, v) -> {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Only the year is taken from the picked date. setAvailableMonth then moves the
                // month to the last available one of the new year before the fetch reads it.
                mSelectedCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                mTvYear.setText(getString(R.string.order_history_year,
                        mSelectedCalendar.get(Calendar.YEAR)
                ));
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
                    .setCancelColor(Color.parseColor("#D7B884"))
                    .setSubmitColor(Color.parseColor("#D7B884"))
                    .setSubCalSize(14)
                    .setContentTextSize(16)
                    .setTextColorCenter(ContextCompat.getColor(this, R.color.colorText))
                    .setTextColorOut(ContextCompat.getColor(this, R.color.colorTextGray))
                    .setDividerColor(ContextCompat.getColor(this, android.R.color.transparent))
                    .setType(new boolean[]{true, false, false, false, false, false})
                    .build();
        }
        mPvYear.show();
    }

    private void getOrderHistory(String accessToken, Calendar calendar) {
        // Months before the history start get the empty state locally with no request.
        // finishRefresh still ends a refresh the user may have pulled.
        if (calendar.get(Calendar.YEAR) <= HISTORY_START_YEAR &&
                calendar.get(Calendar.MONTH) + 1 < HISTORY_START_MONTH) {
            mMyWithdrawalHistoryAdapter.setMaterialOrderDtoList(null);
            mCsvStatusView.setVisibility(View.VISIBLE);
            mCsvStatusView.orderListEmpty(false);
            mSrlRefreshLayout.finishRefresh();
            return;
        }

        String month = TimeUtils.timestamp2DateString(
                "yyyyMM", calendar.getTimeInMillis());
        // Every call observes a new LiveData with this activity's lifecycle, so observers from
        // earlier calls stay attached and can still deliver.
        mViewModel.getOrder(accessToken, month).observe(this, result -> {
            // A result is used only while its month equals the current selection. A slow reply for
            // a month the user has left is dropped instead of replacing the list.
            if (!month.equals(TimeUtils.timestamp2DateString(
                    "yyyyMM", mSelectedCalendar.getTimeInMillis()))) {
                return;
            }
            switch (result.getStatus()) {
                case LOADING:
                    mSrlRefreshLayout.autoRefreshAnimationOnly();
                    break;
                case SUCCESS:
                    mSrlRefreshLayout.finishRefresh();

                    // A null or empty list is shown the same way as the pre-history case; the
                    // return ends only this callback.
                    if (result.getData() == null || result.getData().isEmpty()) {
                        mMyWithdrawalHistoryAdapter.setMaterialOrderDtoList(null);
                        mCsvStatusView.setVisibility(View.VISIBLE);
                        mCsvStatusView.orderListEmpty(false);
                        return;
                    }

                    mCsvStatusView.setVisibility(View.GONE);
                    mMyWithdrawalHistoryAdapter.setMaterialOrderDtoList(result.getData());

                    break;
                case ERROR:
                    mSrlRefreshLayout.finishRefresh();
                    // An error shows the retry state and the result's message as a toast; the list
                    // keeps its earlier contents.
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.retry();
                    showShortToast(result.getMsg());
                    break;
                default:
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Only a picker that is showing is dismissed and dropped here.
        if (mPvYear != null && mPvYear.isShowing()) {
            mPvYear.dismiss();
            mPvYear = null;
        }
        super.onDestroy();
    }
}
