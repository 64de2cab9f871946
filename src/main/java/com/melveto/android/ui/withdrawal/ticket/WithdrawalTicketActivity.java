/*
 * Lists the user's withdrawal tickets. onCreate creates the view model and adapter before
 * attaching the adapter to the list. onResume loads tickets through the view model each time the
 * screen comes forward, for example after returning from WithdrawalByTicketActivity. Tapping a
 * ticket selects it in the adapter; tapping its use action also opens the ticket withdrawal screen
 * for that ticket.
 */
package com.melveto.android.ui.withdrawal.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.api.model.TransferTicket;
import com.melveto.android.config.UserManager;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.ui.withdrawal.by.ticket.WithdrawalByTicketActivity;
import com.melveto.android.ui.withdrawal.ticket.adapter.WithdrawalTicketAdapter;
import com.melveto.android.ui.withdrawal.ticket.listener.OnWithdrawalTicketClickListener;

/**
 * 提现 - 提现券
 */
public class WithdrawalTicketActivity extends BaseActivity {

    /**
     * Entry point for opening this screen; it needs no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, WithdrawalTicketActivity.class);
        context.startActivity(starter);
    }

    @BindView(R.id.sp_toolbar_withdrawal_ticket)
    SpToolbar mSpToolbar;
    @BindView(R.id.rv_withdrawal_ticket)
    RecyclerView mRvWithdrawalTicket;

    private WithdrawalTicketAdapter mWithdrawalTicketAdapter;

    private WithdrawalTicketViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_ticket);
        ButterKnife.bind(this);
        // initData must run before initView, because initView attaches the adapter that initData
        // creates; reversing them would attach null.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume makes a new request and observes a fresh LiveData with this activity's
        // lifecycle, so the list reflects any ticket used on another screen.
        getWithdrawalTicket();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(WithdrawalTicketViewModel.class);

        // 提现券列表
        mWithdrawalTicketAdapter = new WithdrawalTicketAdapter();
        mWithdrawalTicketAdapter.setOnWithdrawalTicketClickListener(new OnWithdrawalTicketClickListener() {
            @Override
            public void onWithdrawalTicketClicked(TransferTicket transferTicket) {
                // A plain tap only moves the adapter's selection to this ticket.
                mWithdrawalTicketAdapter.setSelectedTransferTicket(transferTicket);
            }

            @Override
            public void onTicketUseClicked(TransferTicket transferTicket) {
                // Marks the ticket as selected before leaving, so the list still shows it chosen
                // when the user comes back.
                mWithdrawalTicketAdapter.setSelectedTransferTicket(transferTicket);
                WithdrawalByTicketActivity.start(WithdrawalTicketActivity.this, transferTicket);
            }
        });
    }

    private void initView() {
        // 标题栏
        mSpToolbar.setOnToolbarBackClickListener(this::finish);
        // 提现券列表
        mRvWithdrawalTicket.setLayoutManager(new LinearLayoutManager(this));
        mRvWithdrawalTicket.setAdapter(mWithdrawalTicketAdapter);
    }

    private void getWithdrawalTicket() {
        mViewModel.getTransferTicket(UserManager.getInstance().getAccessToken())
                .observe(this, result -> {
                    // LOADING changes nothing on screen; ERROR shows the result message as a short
                    // toast and keeps the list as it was.
                    switch (result.getStatus()) {
                        case SUCCESS:
                            mWithdrawalTicketAdapter.setTransferTicketList(result.getData());
                            break;
                        case ERROR:
                            showShortToast(result.getMsg());
                            break;
                        case LOADING:
                        default:
                            break;
                    }
                });
    }
}
