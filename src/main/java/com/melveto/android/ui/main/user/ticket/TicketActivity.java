/*
 * Lists the user's tickets from UserManager's ticket LiveData, either for browsing or, when
 * started with a non-zero privilege id, for picking one ticket that is valid for that privilege.
 * Each LiveData delivery is filtered by server time and by privilege id, then handed to
 * TicketAdapter with the select mode and the preselected ticket. Checked changes come back from
 * the adapter as a map from position to checked state. The activity keeps that map to total the
 * count and amount, and to carry the checked ticket across reloads. The chosen ticket leaves
 * through UserManager's selected-ticket LiveData before finish, not through the result Intent.
 */
package com.melveto.android.ui.main.user.ticket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.ApiSubscriber;
import com.melveto.android.api.exception.ApiException;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.api.response.LoginResponse;
import com.melveto.android.config.UserManager;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.main.user.ticket.adapter.TicketAdapter;
import com.melveto.android.ui.main.user.ticket.model.TicketLinkContent;
import com.melveto.android.ui.privilege.PrivilegeDetailActivity;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketActivity extends BaseActivity {
    private static final String TAG = "TicketActivity";

    /**
     * Zero means no privilege is specified; any other value turns on select mode and the privilege
     * filter.
     */
    private static final int DEFAULT_SPECIFY_PRIVILEGE_ID = 0;
    /**
     * Last map reported by the adapter. It stays null until the first checked change, and that
     * decides whether confirm reads positions or falls back to the preselected ticket.
     */
    private SparseBooleanArray mStateCheckedMap;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TicketActivity.class));
    }

    /**
     * A non-zero privilege id opens select mode, and a null selectedTicket leaves nothing
     * preselected. The picked ticket is not put into a result Intent, so callers read it from
     * UserManager.
     */
    public static void startForResult(Activity activity, int specifyPrivilegeId, int requestCode, Ticket selectedTicket) {
        Intent intent = new Intent(activity, TicketActivity.class);
        intent.putExtra("SPECIFY_PRIVILEGE_ID", specifyPrivilegeId);
        intent.putExtra("SELECTED_TICKET", selectedTicket);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.sp_toolbar_ticket)
    SpToolbar mSpToolbar;

    @BindView(R.id.srl_ticket_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;

    @BindView(R.id.rv_ticket)
    RecyclerView mRvTicket;

    @BindView(R.id.cy_ticket_confirm)
    ConstraintLayout mCyTicketConfirm;

    @BindView(R.id.tv_ticket_select_result_cout)
    TextView mTvSelectResultCount;

    @BindView(R.id.tv_ticket_select_result_amount)
    TextView mTvSelectResultAmount;

    private TicketAdapter mTicketAdapter;

    /**
     * Filtered list last given to the adapter; the positions in mStateCheckedMap index into it.
     */
    private List<Ticket> showTickets;

    /**
     * 是否进入选中状态，指定券码之后就加入选中状态
     */
    private boolean selectTicketMode = false;
    private int mSpecifyPrivilegeId;
    /**
     * Ticket passed in by the caller; the adapter matches it against the list by customer ticket
     * id.
     */
    private Ticket mDefaultSelectedTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket);
        ButterKnife.bind(this);

        // initData must run first, because initView uses the adapter it creates and the select
        // mode it sets.
        initData();
        initView();
    }

    private void initData() {
        mSpecifyPrivilegeId = getIntent().getIntExtra("SPECIFY_PRIVILEGE_ID", DEFAULT_SPECIFY_PRIVILEGE_ID);
        mDefaultSelectedTicket = getIntent().getParcelableExtra("SELECTED_TICKET");
        
        if (mSpecifyPrivilegeId != DEFAULT_SPECIFY_PRIVILEGE_ID) {
            selectTicketMode = true;
        }
        mTicketAdapter = new TicketAdapter();

        // Fires on every ticket update, including the one that follows a pull-to-refresh, so it
        // also stops the spinner.
        UserManager.getInstance().getTicketLiveData().observe(this, tickets ->
        {
            mSrlRefreshLayout.finishRefresh();
            // The checked positions index the list being replaced, so the checked ticket is found
            // there and checked again by id in the new list. The map is the adapter's own.
            Ticket checkedTicket = null;
            for (int i = 0; mStateCheckedMap != null && i < mStateCheckedMap.size(); i++) {
                if (mStateCheckedMap.valueAt(i)) {
                    // Read before showTickets is replaced below, while the positions still refer
                    // to the old list.
                    checkedTicket = showTickets.get(mStateCheckedMap.keyAt(i));
                    break;
                }
            }
            showTickets = filterTicketList(tickets);
            if (mStateCheckedMap != null) {
                mStateCheckedMap.clear();
                for (int i = 0; checkedTicket != null && i < showTickets.size(); i++) {
                    // Example: if ticket id 7 was checked at old position 2 and now sits at
                    // position 0, position 0 becomes true and every other position false. With no
                    // checked ticket the map is left empty.
                    mStateCheckedMap.put(i, showTickets.get(i).getCustomerTicketId() == checkedTicket.getCustomerTicketId());
                }
            }
            mCyTicketConfirm.setVisibility(selectTicketMode && showTickets != null && showTickets.size() > 0 ? View.VISIBLE : View.GONE);
            // The preselected ticket goes with every update, so the adapter marks it again by id
            // on each reload.
            mTicketAdapter.setTicketList(showTickets, selectTicketMode, mDefaultSelectedTicket);
        });
    }

    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(() -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });

        // All tickets arrive in one list, so there is no paging to load.
        mSrlRefreshLayout.setEnableLoadMore(false);
        // A failed refresh brings no ticket update, so its error stops the spinner.
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> UserManager.getInstance().getUserInfo(new ApiSubscriber<LoginResponse>() {
            @Override
            protected void onError(ApiException e) {
                refreshLayout.finishRefresh();
            }
        }));

        mTicketAdapter.setOnTicketClickListener(ticket -> {
            // In select mode a tap picks the ticket at once and closes the screen, without going
            // through the confirm bar.
            if (DEFAULT_SPECIFY_PRIVILEGE_ID != mSpecifyPrivilegeId) {
                setIntentResult(ticket);
            } else {
                //跳转优惠详情也需要判定类型
                if (ticket.getType() == 1 && !StringUtils.isNullOrEmpty(ticket.getLinkContent())) {
                    // Link content is JSON; a parse that gives null, or no privilege list id,
                    // opens nothing.
                    TicketLinkContent ticketLinkContent = JsonUtils.fromJson(ticket.getLinkContent(), TicketLinkContent.class);
                    if (ticketLinkContent != null && ticketLinkContent.getPrivilegeListId() != null && !ticketLinkContent.getPrivilegeListId().isEmpty()) {
                        PrivilegeDetailActivity.start(TicketActivity.this, null, 0, 0,
                                0, ticketLinkContent.getPrivilegeListId(), ticketLinkContent.getFlashSaleId(), ticket);
                    }
                }
            }
        });

        mTicketAdapter.setmOnTicketCheckedChangeListener(sparseBooleanArray -> {
            // Each checked change adds an observer bound to this activity's lifecycle, and that
            // observer sums over the reported map. It looks tickets up in showTickets, so
            // positions must match the list last given to the adapter. Example: positions 0 and 2
            // checked, with amounts 500 and 300, give a count of 2 and an amount of 800.
            UserManager.getInstance().getTicketLiveData().observe(this, tickets ->
            {
                int selectCount = 0;
                long amount = 0;
                for (int i = 0; i < sparseBooleanArray.size(); i++) {
                    if (sparseBooleanArray.valueAt(i)) {
                        selectCount++;
                        Ticket selectedTicket = showTickets.get(sparseBooleanArray.keyAt(i));
                        amount += selectedTicket.getAmount();
                    }
                }
                showCheckResult(amount, selectCount);
                // Stored after summing, so confirm and the next reload use the adapter's latest
                // state.
                mStateCheckedMap = sparseBooleanArray;
            });
        });

        mRvTicket.setLayoutManager(new LinearLayoutManager(this));
        mRvTicket.setAdapter(mTicketAdapter);
        
        //条目初始化
        if (mDefaultSelectedTicket != null && selectTicketMode) {
            // The preselected ticket counts as one only when it has both link content and usable
            // ids; otherwise the bar starts at zero.
            if (!StringUtils.isNullOrEmpty(mDefaultSelectedTicket.getLinkContent()) && !StringUtils.isNullOrEmpty(mDefaultSelectedTicket.getUsableId())) {
                showCheckResult(mDefaultSelectedTicket.getAmount(), 1);
            } else {
                showCheckResult(0, 0);
            }
        }
    }

    @OnClick(R.id.cy_ticket_confirm)
    public void onConfirmSelect(View view) {
        // Before any checked change, confirm returns the ticket the caller passed in, which may be
        // null.
        if (mStateCheckedMap != null) {
            // If no position is checked, this freshly constructed Ticket is what gets returned.
            Ticket selectedTicket = new Ticket();
            for (int i = 0; i < mStateCheckedMap.size(); i++) {
                if (mStateCheckedMap.valueAt(i)) {
                    selectedTicket = showTickets.get(mStateCheckedMap.keyAt(i));
                    break;
                }
            }
            setIntentResult(selectedTicket);
        } else {
            setIntentResult(mDefaultSelectedTicket);
        }
    }

    private void showCheckResult(long amountLong, int selectCount) {
        // The amount arrives as a long and is formatted by StringUtils.formatPrice, then the
        // currency symbol string is put in front of it.
        String amount = StringUtils.formatPrice(amountLong);
        mTvSelectResultAmount.setText(String.format("%s%s", getString(R.string.symbol_rmb), amount));
        // The count is placed between the two ticket_selected string resources.
        mTvSelectResultCount.setText(String.format("%s%s%s", getString(R.string.ticket_selected), selectCount, getString(R.string.ticket_selected_copies)));
    }

    private void setIntentResult(Ticket ticket) {
        // The choice is published through the shared LiveData; no setResult carries the ticket.
        UserManager.getInstance().setSelectedTicketLiveDataValue(ticket);
        finish();
    }

    /**
     * Returns a new list, and an empty one for null input. Without a specified privilege it keeps
     * each ticket whose end time is still after server time. With one, a ticket must also be of
     * type 1 and have a usable id list that contains the privilege id.
     */
    private List<Ticket> filterTicketList(List<Ticket> oldList) {
        List<Ticket> newList = new ArrayList<>();
        // Server time, not device time, decides expiry.
        long now = ServerTimer.getInstance().getServerTime();

        boolean isSpecifyPrivilege = DEFAULT_SPECIFY_PRIVILEGE_ID != mSpecifyPrivilegeId;

        if (oldList == null) {
            return newList;
        }

        if (!isSpecifyPrivilege || oldList == null || oldList.isEmpty()) {
            for (Ticket ticket : oldList) {
                if (now < ticket.getEndTime()) {
                    newList.add(ticket);
                }
            }
        } else { //只展示指定的券，且在有效期内
            for (Ticket ticket : oldList) {
                if (ticket.getType() != 1
                        || StringUtils.isNullOrEmpty(ticket.getUsableId())
                        || now >= ticket.getEndTime()) {
                    continue;
                }
                // Example: usable ids "12,34" with privilege 34 give the pieces 12 and 34; 34
                // matches, so the ticket is added once and the loop stops.
                String[] optionalValue = ticket.getUsableId().split(",");
                // A string of only commas splits into an empty array.
                if (optionalValue.length == 0) {
                    continue;
                }
                for (String string : optionalValue) {
                    try {
                        if (mSpecifyPrivilegeId == Integer.parseInt(string)) {
                            newList.add(ticket);
                            break;
                        }
                    } catch (Exception exception) {
                        // A piece that is not a plain integer, for example one with spaces around
                        // it, is logged and skipped, and the remaining pieces are still tried.
                        Logger.e(TAG, exception);
                    }
                }
            }
        }
        return newList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }
}
