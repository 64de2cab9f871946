/*
 * Shows a product detail screen where the user picks a specification, then one entry from a grid
 * that mixes ordinary privileges and flash-sale offers, and then buys it. Launch parameters come
 * from the intent, the view model loads specification items, and setPrivilegeDetail fills the grid
 * and auto-selects an entry; onPrivilegeFlashSaleClicked then sets the name, icon, Q&A, discount,
 * ticket card and buy button. After any grid click at most one of mCurrentPrivilege and
 * mCurrentFlashSalePrivilege is non-null, and onBuyNowClicked routes the order by which one is
 * set. The selected ticket is shared through UserManager's LiveData, whose observer redraws the
 * ticket card and discount, and a one-second timer reloads the data once the earliest flash sale
 * has ended.
 */
package com.melveto.android.ui.privilege;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.model.FlashSale;
import com.melveto.android.api.model.FlashSalePrivilege;
import com.melveto.android.api.model.Privilege;
import com.melveto.android.api.model.PrivilegeImgDto;
import com.melveto.android.api.model.PrivilegeQA;
import com.melveto.android.api.model.PrivilegeSpecification;
import com.melveto.android.api.model.Ticket;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.PrivilegeParams;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.login.LoginActivity;
import com.melveto.android.ui.main.user.ticket.TicketActivity;
import com.melveto.android.ui.main.user.ticket.model.TicketLinkContent;
import com.melveto.android.ui.order.list.user.UserOrderListActivity;
import com.melveto.android.ui.order.submit.SubmitOrderActivity;
import com.melveto.android.ui.privilege.adapter.PrivilegeDetailAdapter;
import com.melveto.android.ui.privilege.adapter.PrivilegeFlashSaleAdapter;
import com.melveto.android.ui.privilege.listener.OnPrivilegeFlashSaleClickListener;
import com.melveto.android.ui.privilege.model.PrivilegeDetailItem;
import com.melveto.android.ui.privilege.model.PrivilegeFlashSale;
import com.melveto.android.ui.privilege.model.PrivilegeFlashSaleItem;
import com.melveto.android.ui.privilege.widget.SpecificationItemDecoration;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.InnerGridView;
import com.melveto.android.ui.widget.SpToolbar;
import com.melveto.android.utils.ImageUtils;
import com.melveto.android.utils.JsonUtils;
import com.melveto.android.utils.RegexUtils;
import com.melveto.android.utils.RxUtils;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PrivilegeDetailActivity extends BaseActivity implements OnPrivilegeFlashSaleClickListener {
    private static final String TAG = "PrivilegeDetailActivity";
    /**
     * Compared with the selected item's account type in onBuyNowClicked; when they match, the
     * typed recharge account must pass the phone-number check.
     */
    private static final int ACCOUNT_TYPE_PHONE = 1;

    @BindView(R.id.sp_toolbar_privilege_detail)
    SpToolbar mSpToolbar;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.rv_privilege_detail_specification)
    RecyclerView mRvPrivilegeDetail;

    @BindView(R.id.iv_privilege_icon)
    ImageView mIvPrivilegeIcon;
    @BindView(R.id.tv_privilege_name)
    TextView mTvPrivilegeName;

    @BindView(R.id.igv_privilege)
    InnerGridView mIgvPrivilege;

    @BindView(R.id.cv_privilege_recharge_account)
    CardView mCvRechargeAccount;
    @BindView(R.id.et_privilege_recharge_account)
    EditText mEtRechargeAccount;

    @BindView(R.id.cv_privilege_ticket)
    CardView mCvPrivilegeTicket;
    @BindView(R.id.tv_privilege_ticket_amount_title)
    TextView mTvTicketAmountTitle;
    @BindView(R.id.tv_privilege_ticket_amount)
    TextView mTvTicketAmount;

    @BindView(R.id.cv_privilege_qa)
    CardView mCvPrivilegeQA;
    @BindView(R.id.tv_privilege_qa)
    TextView mTvPrivilegeQa;

    @BindView(R.id.tv_privilege_detail_discount)
    TextView mTvDiscount;
    @BindView(R.id.ll_privilege_detail_buy_now)
    LinearLayout mLlBuyNow;
    @BindView(R.id.tv_privilege_detail_buy_now)
    TextView mTvBuyNow;

    /**
     * Read once from the intent in initData; every reload reuses its privilege and flash-sale id
     * lists, and its optional ticket drives the initial preselection.
     */
    private PrivilegeParams mPrivilegeParams;
    /**
     * Mirror of UserManager's ticket LiveData, kept so setCurrentTicket can search it without
     * observing again; it stays null until that LiveData first delivers a value.
     */
    private List<Ticket> mTicketList;

    private PrivilegeDetailViewModel mViewModel;
    private PrivilegeDetailAdapter mPrivilegeDetailAdapter;
    private PrivilegeFlashSaleAdapter mPrivilegeFlashSaleAdapter;
    //更新限时抢购条目
    private Disposable mCountDownDisposable;

    //当前选中的套餐
    private Privilege mCurrentPrivilege;
    //当前选中的秒抢活动
    private FlashSale mFlashSale;
    //当前选中的秒抢套餐
    private FlashSalePrivilege mCurrentFlashSalePrivilege;
    //当前选中的优惠券
    private Ticket mCurrentTicket;

    /**
     * Convenience overload that launches without a preselected ticket, so the detail opens on the
     * first specification and the first grid entry.
     */
    public static void start(Context context, SourcePosition position, int pageId, int containerType, int containerId,
                             List<Integer> privilegeIdList, List<Integer> flashSaleIdList) {
        start(context, position, pageId, containerType, containerId, privilegeIdList, flashSaleIdList, null);
    }

    public static void start(Context context, SourcePosition position, int pageId, int containerType, int containerId,
                             List<Integer> privilegeIdList, List<Integer> flashSaleIdList, Ticket ticket) {
        // The id lists and the optional ticket travel in one PrivilegeParams, while the source
        // position is a separate extra; both keys must match the ones read back in initData and
        // onBuyNowClicked.
        PrivilegeParams privilegeParams = new PrivilegeParams(pageId, containerType, containerId, privilegeIdList,
                flashSaleIdList, ticket);
        Intent starter = new Intent(context, PrivilegeDetailActivity.class);
        starter.putExtra("SOURCE_POSITION", position);
        starter.putExtra("PRIVILEGE_PARAMS", privilegeParams);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privilege_detail);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view model cache is cleared on every return to the foreground; the pull-to-refresh
        // handler does the same before reloading.
        mViewModel.clearCache();
    }

    private void initView() {
        mSpToolbar.setOnToolbarBackClickListener(this::finish);

        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mViewModel.clearCache();
            getPrivilegeDetailList();
        });

        mPrivilegeDetailAdapter = new PrivilegeDetailAdapter();
        // Tapping a specification passes false, so the ticket-based preselection only happens when
        // the list loads, not when the user switches specifications.
        mPrivilegeDetailAdapter.setOnSpecificationClickListener(privilegeDetailItem ->
                setPrivilegeDetail(privilegeDetailItem, false));
        mRvPrivilegeDetail.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        mRvPrivilegeDetail.setAdapter(mPrivilegeDetailAdapter);
        mRvPrivilegeDetail.addItemDecoration(new SpecificationItemDecoration(this, 10));

        mPrivilegeFlashSaleAdapter = new PrivilegeFlashSaleAdapter(this);
        mPrivilegeFlashSaleAdapter.setOnPrivilegeFlashSaleClickListener(this);
        mIgvPrivilege.setAdapter(mPrivilegeFlashSaleAdapter);
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(PrivilegeDetailViewModel.class);

        // Without parameters there are no ids to request, so the screen shows an error toast and
        // closes before any observer is registered or data is requested.
        mPrivilegeParams = getIntent().getParcelableExtra("PRIVILEGE_PARAMS");
        if (mPrivilegeParams == null) {
            showShortToast(R.string.error_privilege);
            finish();
            return;
        }

        UserManager.getInstance().getTicketLiveData().observe(this,
                tickets -> mTicketList = tickets);

        getPrivilegeDetailList();

        // Each new selected ticket, including one chosen by setCurrentTicket, is copied into
        // mCurrentTicket, and then the ticket card and discount are redrawn for the current
        // privilege. Both calls handle the null privilege of a flash-sale selection by returning
        // early or hiding the card.
        UserManager.getInstance().getSelectedTicketLiveData().observe(this, ticket -> {
            mCurrentTicket = ticket;
            setTicketIfPresent(mCurrentPrivilege);
            setPrivilegeDiscount(mCurrentPrivilege);
        });
    }

    private void getPrivilegeDetailList() {
        mViewModel.getPrivilegeDetail(UserManager.getInstance().getAccessToken(),
                mPrivilegeParams.getPrivilegeListIdList(),
                mPrivilegeParams.getFlashSaleIdList())
                .observe(this, listApiResult -> {
                    // LOADING only plays the refresh animation. ERROR stops it and shows the
                    // message, leaving the old content in place. SUCCESS with a null or empty list
                    // closes the screen, because the selection code below reads index 0.
                    switch (listApiResult.getStatus()) {
                        case LOADING:
                            mSrlRefreshLayout.autoRefreshAnimationOnly();
                            break;
                        case SUCCESS:
                            mSrlRefreshLayout.finishRefresh();
                            if (listApiResult.getData() == null || listApiResult.getData().isEmpty()) {
                                showShortToast(R.string.error_privilege);
                                finish();
                                return;
                            }

                            mPrivilegeDetailAdapter.setPrivilegeDetailItemList(listApiResult.getData());
                            // Order matters: the adapter must hold the new items before
                            // setSelectedPosition and setPrivilegeDetail pick one of them.
                            setPrivilegeDetailIfTicketPresent(listApiResult.getData());
                            break;
                        case ERROR:
                            mSrlRefreshLayout.finishRefresh();
                            showShortToast(listApiResult.getMsg());
                            break;
                    }
                });
    }

    /**
     * Precondition: the list is non-empty, as the SUCCESS branch guarantees. If the launch
     * ticket's link content parses and its privilege id appears in some specification's privilege
     * list, that specification is selected with showPrivilege true. Otherwise, or if nothing
     * matches, index 0 is selected.
     */
    private void setPrivilegeDetailIfTicketPresent(List<PrivilegeDetailItem> privilegeDetailItemList) {
        if (mPrivilegeParams.getTicket() != null) {
            TicketLinkContent ticketLinkContent =
                    JsonUtils.fromJson(mPrivilegeParams.getTicket().getLinkContent(), TicketLinkContent.class);

            if (ticketLinkContent != null) {
                for (int i = 0; i < privilegeDetailItemList.size(); i++) {
                    PrivilegeDetailItem privilegeDetailItem = privilegeDetailItemList.get(i);
                    // Null items and items without a privilege list are skipped, so a match can
                    // come from any later specification. For example, if only item 2 holds the
                    // ticket's privilege id, items 0 and 1 are passed over.
                    if (privilegeDetailItem == null) {
                        continue;
                    }

                    PrivilegeSpecification privilegeSpecification = privilegeDetailItem.getPrivilegeSpecification();
                    if (privilegeSpecification == null || privilegeSpecification.getPrivilegeList() == null) {
                        continue;
                    }

                    List<Privilege> privilegeList = privilegeSpecification.getPrivilegeList();
                    for (int j = 0; j < privilegeList.size(); j++) {
                        Privilege privilege = privilegeList.get(j);
                        if (privilege.getPrivilegeId() == ticketLinkContent.getPrivilegeId()) {
                            mPrivilegeDetailAdapter.setSelectedPosition(i);
                            setPrivilegeDetail(privilegeDetailItemList.get(i), true);
                            return;
                        }
                    }
                }
            }
        }

        // Fallback to the first specification; if that item is null, setPrivilegeDetail returns at
        // once and the adapter still marks position 0.
        mPrivilegeDetailAdapter.setSelectedPosition(0);
        setPrivilegeDetail(privilegeDetailItemList.get(0), false);
    }

    /**
     * Rebuilds the grid for one specification: plain privileges are wrapped first, then flash-sale
     * items. The flash-sale items also supply end times for the countdown. With no flash-sale
     * items, any running countdown is stopped.
     */
    private void setPrivilegeDetail(PrivilegeDetailItem privilegeDetailItem, boolean showPrivilege) {
        if (privilegeDetailItem == null) {
            return;
        }

        List<PrivilegeFlashSale> privilegeFlashSaleList = new ArrayList<>();

        PrivilegeSpecification privilegeSpecification = privilegeDetailItem.getPrivilegeSpecification();
        if (privilegeSpecification != null) {
            List<Privilege> privilegeList = privilegeSpecification.getPrivilegeList();
            if (privilegeList != null && !privilegeList.isEmpty()) {
                for (Privilege privilege : privilegeList) {
                    privilegeFlashSaleList.add(new PrivilegeFlashSale.PrivilegeItem(privilege));
                }
            }
        }

        List<PrivilegeFlashSaleItem> privilegeFlashSaleItemList = privilegeDetailItem.getFlashSaleItemList();
        if (privilegeFlashSaleItemList != null && !privilegeFlashSaleItemList.isEmpty()) {
            List<Long> endTimeList = new ArrayList<>();

            for (PrivilegeFlashSaleItem privilegeFlashSaleItem : privilegeFlashSaleItemList) {
                privilegeFlashSaleList.add(new PrivilegeFlashSale.FlashSale(privilegeFlashSaleItem));
                endTimeList.add(privilegeFlashSaleItem.getFlashSale().getEndTime());
            }

            if (!endTimeList.isEmpty()) {
                startFlashSaleCountDown(endTimeList);
            } else {
                stopFlashSaleCountDown();
            }
        } else {
            stopFlashSaleCountDown();
        }

        // The grid follows each entry's position value, and Collections.sort is stable, so equal
        // positions keep insertion order with privileges before flash sales. For example,
        // privileges at 2 and 0 plus a flash sale at 1 sort to privilege 0, flash sale 1,
        // privilege 2.
        Collections.sort(privilegeFlashSaleList, (o1, o2) ->
                Integer.compare(o1.getPosition(), o2.getPosition()));

        mPrivilegeFlashSaleAdapter.setPrivilegeFlashSaleList(privilegeFlashSaleList);

        // showPrivilege is only true when setPrivilegeDetailIfTicketPresent found a launch ticket,
        // so getTicket() is non-null here. The loop selects the first type-1 entry whose privilege
        // id matches the ticket's link content.
        if (showPrivilege) {
            TicketLinkContent ticketLinkContent =
                    JsonUtils.fromJson(mPrivilegeParams.getTicket().getLinkContent(), TicketLinkContent.class);
            if (ticketLinkContent != null) {
                for (int i = 0; i < privilegeFlashSaleList.size(); i++) {
                    PrivilegeFlashSale privilegeFlashSale = privilegeFlashSaleList.get(i);
                    if (privilegeFlashSale.getType() != 1 || privilegeFlashSale.getPrivilege() == null) {
                        continue;
                    }
                    if (privilegeFlashSale.getPrivilege().getPrivilegeId() == ticketLinkContent.getPrivilegeId()) {
                        mPrivilegeFlashSaleAdapter.setSelectedPosition(i);
                        onPrivilegeFlashSaleClicked(privilegeFlashSale);
                        return;
                    }
                }
            }
        }

        // Default selection is the first sorted entry. The position is set even for an empty list,
        // but the click handler only runs when there is an entry to pass.
        mPrivilegeFlashSaleAdapter.setSelectedPosition(0);
        if (!privilegeFlashSaleList.isEmpty()) {
            onPrivilegeFlashSaleClicked(privilegeFlashSaleList.get(0));
        }
    }

    @Override
    public void onPrivilegeFlashSaleClicked(PrivilegeFlashSale privilegeFlashSale) {
        // Type 1 entries are handled as plain privileges read through getPrivilege. Re-tapping the
        // same Privilege object returns early. A reload creates new objects, so after a refresh
        // the same product is applied again.
        if (privilegeFlashSale.getType() == 1) {
            Privilege privilege = privilegeFlashSale.getPrivilege();
            if (privilege == null) {
                mCvPrivilegeTicket.setVisibility(View.GONE);
                return;
            }

            if (mCurrentPrivilege != null && mCurrentPrivilege == privilege) {
                return;
            }

            // Type 1 shows the recharge-account card with a hint naming the account, and type 2
            // hides it. Any other value leaves the card as it was.
            switch (privilege.getPrivilegeType()) {
                case 1:
                    mCvRechargeAccount.setVisibility(View.VISIBLE);
                    mEtRechargeAccount.setHint(getString(R.string.privilege_detail_please_input,
                            privilege.getAccountName()));
                    break;
                case 2:
                    mCvRechargeAccount.setVisibility(View.GONE);
                    break;
            }

            setBrandName(privilege);

            setBrandIcon(privilege);

            setQA(privilege);

            // The discount is drawn before setCurrentTicket runs, so it first uses the previous
            // ticket. It is redrawn with the new ticket when the selected-ticket observer in
            // initData receives the value that setCurrentTicket publishes.
            setPrivilegeDiscount(privilege);

            mLlBuyNow.setEnabled(true);
            mTvDiscount.setEnabled(true);
            mTvBuyNow.setText(R.string.privilege_detail_buy_now);
            mTvBuyNow.setTextColor(ContextCompat.getColor(this, R.color.colorTextShapeBackground));
            mTvDiscount.setTextColor(ContextCompat.getColor(this, R.color.colorTextShapeBackground));

            mCurrentPrivilege = privilege;
            mFlashSale = null;
            mCurrentFlashSalePrivilege = null;

            setCurrentTicket(privilege);
            setTicketIfPresent(mCurrentPrivilege);
        }

        // Type 2 entries are flash sales. FlashSalePrivilege is accepted wherever a Privilege is
        // expected, so the shared name, icon, Q&A and discount helpers are reused. Tickets are
        // always cleared here, so a flash-sale price never includes a ticket.
        if (privilegeFlashSale.getType() == 2) {
            PrivilegeFlashSaleItem privilegeFlashSaleItem = privilegeFlashSale.getFlashSaleItem();
            if (privilegeFlashSaleItem == null) {
                mCvPrivilegeTicket.setVisibility(View.GONE);
                mCurrentTicket = null;
                return;
            }

            FlashSalePrivilege flashSalePrivilege = privilegeFlashSaleItem.getFlashSalePrivilege();
            if (flashSalePrivilege == null) {
                mCvPrivilegeTicket.setVisibility(View.GONE);
                mCurrentTicket = null;
                return;
            }

            if (mCurrentFlashSalePrivilege != null && mCurrentFlashSalePrivilege == flashSalePrivilege) {
                return;
            }

            switch (flashSalePrivilege.getPrivilegeType()) {
                case 1:
                    mCvRechargeAccount.setVisibility(View.VISIBLE);
                    mEtRechargeAccount.setHint(getString(R.string.privilege_detail_please_input,
                            flashSalePrivilege.getAccountName()));
                    break;
                case 2:
                    mCvRechargeAccount.setVisibility(View.GONE);
                    break;
            }

            setBrandName(flashSalePrivilege);

            setBrandIcon(flashSalePrivilege);

            setQA(flashSalePrivilege);

            mCurrentTicket = null;
            setPrivilegeDiscount(flashSalePrivilege);

            FlashSale flashSale = privilegeFlashSaleItem.getFlashSale();
            long currentTime = ServerTimer.getInstance().getServerTime();
            if (flashSale != null) {
                // Buying is enabled only when stock is non-zero and start <= now < end. For
                // example, with start 100, end 200 and stock 5, now 150 enables the button, while
                // now 200 disables it and shows the finished label.
                if (flashSalePrivilege.getStock() != 0 && flashSale.getStartTime() <= currentTime
                        && currentTime < flashSale.getEndTime()) {
                    mLlBuyNow.setEnabled(true);
                    mTvDiscount.setEnabled(true);
                    mTvBuyNow.setText(R.string.privilege_detail_flash_sale_now);
                    mTvBuyNow.setTextColor(ContextCompat.getColor(this,
                            R.color.colorTextShapeBackground));
                    mTvDiscount.setTextColor(ContextCompat.getColor(this,
                            R.color.colorTextShapeBackground));
                } else {
                    mLlBuyNow.setEnabled(false);
                    mTvDiscount.setEnabled(false);
                    mTvBuyNow.setTextColor(Color.WHITE);
                    mTvDiscount.setTextColor(Color.WHITE);

                    // The label checks run in order, so the first true case wins. With now equal
                    // to start and stock 0, the purchase is disabled and the not-started label is
                    // shown rather than the out-of-stock one. A null flash sale leaves the button
                    // in its previous state.
                    if (currentTime <= flashSale.getStartTime()) {
                        mTvBuyNow.setText(R.string.privilege_detail_flash_sale_not_start);
                    } else if (flashSale.getEndTime() <= currentTime) {
                        mTvBuyNow.setText(R.string.privilege_detail_flash_sale_finished);
                    } else if (flashSalePrivilege.getStock() == 0) {
                        mTvBuyNow.setText(R.string.privilege_detail_flash_sale_out_of_limit);
                    } else {
                        mTvBuyNow.setText(R.string.privilege_detail_buy_now);
                    }
                }
            }

            // Switching the current selection to the flash sale keeps the one-selection rule that
            // onBuyNowClicked relies on; mFlashSale supplies the flash-sale id for the order.
            mCurrentPrivilege = null;
            mFlashSale = privilegeFlashSaleItem.getFlashSale();
            mCurrentFlashSalePrivilege = flashSalePrivilege;

            mCvPrivilegeTicket.setVisibility(View.GONE);
            mCurrentTicket = null;
        }
    }

    private void setBrandName(Privilege privilege) {
        mTvPrivilegeName.setText(privilege.getBrandName());
    }

    /**
     * Uses the image that ImageUtils returns for type 1. With no images or no match, the previous
     * icon stays on screen; otherwise Glide loads a circle-cropped image with the square
     * placeholder for both loading and failure.
     */
    private void setBrandIcon(Privilege privilege) {
        List<PrivilegeImgDto> privilegeImgDtoList = privilege.getImgList();
        if (privilegeImgDtoList == null || privilegeImgDtoList.isEmpty()) {
            return;
        }

        PrivilegeImgDto privilegeImgDto = ImageUtils.getPrivilegeImageByType(privilegeImgDtoList, 1);
        if (privilegeImgDto == null) {
            return;
        }

        GlideApp.with(mIvPrivilegeIcon)
                .load(privilegeImgDto.getImgUrl())
                .error(R.drawable.img_placeholder_square)
                .placeholder(R.drawable.img_placeholder_square)
                .circleCrop()
                .into(mIvPrivilegeIcon);
    }

    /**
     * Picks the first cached ticket that is strictly inside its validity window by server time,
     * has type 1, and lists this privilege's id in its comma-separated usable ids. For example,
     * usable ids "12,34" match privilege 34 on the second entry. Entries that fail
     * Integer.parseInt are logged and skipped. The result, possibly null, is always published to
     * the shared selected-ticket LiveData.
     */
    private void setCurrentTicket(Privilege privilege) {
        mCurrentTicket = null;
        if (mTicketList == null || mTicketList.isEmpty()) {
            UserManager.getInstance().setSelectedTicketLiveDataValue(null);
            return;
        }

        long currentTime = ServerTimer.getInstance().getServerTime();
        for (Ticket ticket : mTicketList) {
            if (ticket.getStartTime() >= currentTime || ticket.getEndTime() <= currentTime) {
                continue;
            }

            if (ticket.getType() != 1 || StringUtils.isNullOrEmpty(ticket.getUsableId())) {
                continue;
            }

            String[] privilegeIds = ticket.getUsableId().split(",");
            if (privilegeIds.length == 0) {
                continue;
            }

            for (String joinId : privilegeIds) {
                try {
                    if (privilege.getPrivilegeId() == Integer.parseInt(joinId)) {
                        mCurrentTicket = ticket;
                        break;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e);
                }
            }

            // Stops at the first matching ticket, so list order decides which ticket wins when
            // several apply.
            if (mCurrentTicket != null) {
                break;
            }
        }

        UserManager.getInstance().setSelectedTicketLiveDataValue(mCurrentTicket);
    }

    /**
     * With a ticket, fills the title and a two-size styled amount prefixed with a minus and the
     * currency symbol. If span building throws, the same text is set as plain coloured text. The
     * click listener captures this privilege's id for the ticket picker; with no ticket the card
     * is hidden.
     */
    private void setTicketIfPresent(Privilege privilege) {
        if (mCurrentTicket != null) {
            mCvPrivilegeTicket.setVisibility(View.VISIBLE);

            mTvTicketAmountTitle.setText(getString(R.string.ticket_amount_title,
                    StringUtils.formatPrice(mCurrentTicket.getAmount())));

            final String price = StringUtils.formatPrice(mCurrentTicket.getAmount());
            final int colorExp = Color.parseColor("#DA5C47");
            try {
                SpanUtils.with(mTvTicketAmount)
                        .append("-" + getString(R.string.symbol_rmb))
                        .setForegroundColor(colorExp)
                        .setFontSize(10, true)
                        .append(price)
                        .setForegroundColor(colorExp)
                        .setFontSize(16, true)
                        .create();
            } catch (Exception e) {
                Logger.e(TAG, e);
                mTvTicketAmount.setText(String.format("%s%s",
                        "-" + getString(R.string.symbol_rmb), price));
                mTvTicketAmount.setTextColor(colorExp);
            }

            mCvPrivilegeTicket.setOnClickListener(v -> {
                // Guards against repeated taps opening the ticket picker more than once.
                if (ViewUtils.isFastClick()) {
                    return;
                }

                TicketActivity.startForResult(this, privilege.getPrivilegeId(), 32705,
                        mCurrentTicket);
            });
        } else {
            mCvPrivilegeTicket.setVisibility(View.GONE);
        }
    }

    /**
     * Builds numbered entries of the form "1.question", newline, answer, newline, numbered from 1
     * in list order. When the result is empty the Q&A card is hidden.
     */
    private void setQA(Privilege privilege) {
        if (privilege == null) {
            return;
        }

        List<PrivilegeQA> privilegeQAList = privilege.getQaList();
        StringBuilder stringBuilder = new StringBuilder();

        if (privilegeQAList != null && !privilegeQAList.isEmpty()) {
            for (int i = 0; i < privilegeQAList.size(); i++) {
                PrivilegeQA privilegeQA = privilegeQAList.get(i);

                stringBuilder.append(String.format(Locale.getDefault(), "%d.%s",
                        i + 1, privilegeQA.getQuestion()));
                stringBuilder.append("\n");
                stringBuilder.append(privilegeQA.getAnswer());
                stringBuilder.append("\n");
            }
        }

        if (StringUtils.isNullOrEmpty(stringBuilder.toString())) {
            mCvPrivilegeQA.setVisibility(View.GONE);
        } else {
            mCvPrivilegeQA.setVisibility(View.VISIBLE);
            mTvPrivilegeQa.setText(stringBuilder.toString());
        }
    }

    /**
     * Shown saving = original price − price + selected ticket amount. For example, 3000 − 2500 +
     * 200 = 700 before formatting. With no ticket, the ticket term is skipped.
     */
    private void setPrivilegeDiscount(Privilege privilege) {
        if (privilege == null) {
            return;
        }

        // Both prices go through the same formatPrice call as ticket amounts, so the subtraction
        // and the ticket addition below are done in one common unit.
        long discount = privilege.getOriginalPrice() - privilege.getPrice();

        if (mCurrentTicket != null) {
            discount += mCurrentTicket.getAmount();
        }

        mTvDiscount.setText(getString(R.string.privilege_detail_discount_amount, StringUtils.formatPrice(discount)));
    }

    /**
     * Any earlier timer is disposed first, so at most one runs. Every second, on the main thread,
     * the earliest end time in the list is compared with server time; once it has passed, the
     * detail list is reloaded, which rebuilds the grid and restarts the timer.
     */
    private void startFlashSaleCountDown(List<Long> endTimeList) {
        stopFlashSaleCountDown();

        // 每秒更新一次
        mCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxUtils.observableIOToMain())
                .subscribe(aLong -> {
                    if (Collections.min(endTimeList) <= ServerTimer.getInstance().getServerTime()) {
                        getPrivilegeDetailList();
                    }
                });
    }

    private void stopFlashSaleCountDown() {
        if (mCountDownDisposable == null) {
            return;
        }

        if (!mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
            mCountDownDisposable = null;
        }
    }

    /**
     * Bound to the same text view that displays the Q&A answers, so tapping the answer text opens
     * the fixed feedback web page.
     */
    @OnClick(R.id.tv_privilege_qa)
    public void onFrequentlyAskedQuestionsClicked() {
        WebActivity.start(this, null, "http://mob.service.example/feedback");
    }

    @OnClick(R.id.tv_order_query)
    public void onQueryOrderClicked() {
        // Logged-out users are sent to login instead of the order list.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }

        UserOrderListActivity.start(this, 1);
    }

    /**
     * Checks run in order: fast click, login, a selected item, then the account for recharge
     * types. Any failure shows a toast or opens login and stops before an order is submitted.
     */
    @OnClick(R.id.ll_privilege_detail_buy_now)
    public void onBuyNowClicked() {
        if (ViewUtils.isFastClick()) {
            return;
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(this);
            return;
        }

        if (mCurrentPrivilege == null && mCurrentFlashSalePrivilege == null) {
            showShortToast(R.string.privilege_detail_error);
            return;
        }

        // Type and account type come from whichever selection is set; the guard above ensures at
        // least one of them is non-null.
        int privilegeType = mCurrentPrivilege == null ? mCurrentFlashSalePrivilege.getPrivilegeType() :
                mCurrentPrivilege.getPrivilegeType();
        int accountType = mCurrentPrivilege == null ? mCurrentFlashSalePrivilege.getAccountType() :
                mCurrentPrivilege.getAccountType();
        String account = null;
        // Only type 1 needs an account. It must be non-empty, and it must pass the phone check
        // when the account type equals ACCOUNT_TYPE_PHONE.
        if (privilegeType == 1) {
            account = mEtRechargeAccount.getText().toString();

            if (StringUtils.isNullOrEmpty(account)) {
                showShortToast(R.string.privilege_detail_input_account);
                return;
            }

            if (accountType == ACCOUNT_TYPE_PHONE && !RegexUtils.isPhone(account)) {
                showShortToast(R.string.privilege_detail_phone_error);
                return;
            }
        }

        // A source position that cannot be read is logged and passed on as null instead of
        // blocking the order.
        SourcePosition sourcePosition = null;
        try {
            sourcePosition = (SourcePosition) getIntent().getSerializableExtra("SOURCE_POSITION");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        // Plain privileges are ordered with the current ticket; flash sales are ordered with the
        // flash-sale id and no ticket.
        if (mCurrentPrivilege != null) {
            SubmitOrderActivity.start(this, sourcePosition, account,
                    mCurrentPrivilege, mCurrentTicket);
        } else if (mCurrentFlashSalePrivilege != null) {
            SubmitOrderActivity.start(this, sourcePosition, account,
                    mFlashSale.getFlashSaleId(), mCurrentFlashSalePrivilege);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing the timer here stops it from reloading data after the activity is gone.
        stopFlashSaleCountDown();
    }
}
