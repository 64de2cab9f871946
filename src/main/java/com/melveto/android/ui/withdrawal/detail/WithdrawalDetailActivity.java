/*
 * Shows the user's withdrawal history as a paged list. onCreate sets the layout, binds the views,
 * and then asks the view model for a paged LiveData built with the current access token. Each new
 * PagedList is passed to the adapter, which is then attached to the RecyclerView. The token is
 * read once, when the data is first set up.
 */
package com.melveto.android.ui.withdrawal.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.ui.withdrawal.detail.adapter.WithdrawalDetailAdapter;

public class WithdrawalDetailActivity extends BaseActivity {
    @BindView(R.id.sp_toolbar_withdrawal_detail)
    SpToolbar mSpToolbar;

    @BindView(R.id.rv_withdrawal_detail)
    RecyclerView mRvWithdrawalDetail;

    private WithdrawalDetailViewModel mViewModel;
    private WithdrawalDetailAdapter mWithdrawalDetailAdapter;

    /**
     * The Intent carries no extras, because the screen gets its token from UserManager.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawalDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_detail);
        // Binding must follow setContentView, since the lookups start from the window's decor
        // view.
        ButterKnife.bind(this);
        // initData runs first so the adapter exists before initView attaches it to the
        // RecyclerView.
        initData();
        initView();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(WithdrawalDetailViewModel.class);

        mWithdrawalDetailAdapter = new WithdrawalDetailAdapter();
        // Observing with the activity as owner delivers lists only while it is active. submitList
        // hands each new PagedList to the adapter.
        mViewModel.getOrderHistory(UserManager.getInstance().getAccessToken()).observe(this,
                withdrawalHistoryItems -> mWithdrawalDetailAdapter.submitList(withdrawalHistoryItems));
    }

    private void initView() {
        // The toolbar's back action simply closes this activity.
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
        mRvWithdrawalDetail.setLayoutManager(new LinearLayoutManager(this));
        mRvWithdrawalDetail.setAdapter(mWithdrawalDetailAdapter);
    }
}
