/*
 * Shows the user's withdrawal orders, filtered by a source row and an order-type tab, with a
 * recommendations list fed into the same adapter. onCreate binds the views, then initData wires up
 * the order adapter and starts the first order and material loads, then initView sets up refresh,
 * tracking and the two filters. Filter clicks and pull-to-refresh all reload through getOrderList
 * using the shared mCurrentSource and mCurrentType, so each reload combines the latest choice of
 * both filters. Tapping an order either claims it through the view model or, for other user
 * statuses, opens a privilege dialog that onDestroy dismisses.
 */
package com.melveto.android.ui.withdrawal.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.MaterialOrderDto;
import com.melveto.android.config.PageInfoHolder;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.PrivilegeDialog;
import com.melveto.android.ui.withdrawal.my.adapter.MaterialSourceAdapter;
import com.melveto.android.ui.withdrawal.my.adapter.MyWithdrawalOrderAdapter;
import com.melveto.android.ui.withdrawal.my.adapter.OrderTypeNavigatorAdapter;
import com.melveto.android.ui.withdrawal.my.history.MyWithdrawalHistoryActivity;
import com.melveto.android.ui.withdrawal.my.model.MaterialSourceItem;
import com.melveto.android.ui.withdrawal.my.model.OrderTypeItem;
import com.melveto.android.utils.SpanUtils;
import com.melveto.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MyWithdrawalActivity extends BaseActivity {

    /**
     * These match the type codes given to the order-type tabs in initOrderType (1, 2, 3);
     * setNotice compares the requested type against ORDER_TYPE_TO_BE_RECORDED.
     */
    private static final int ORDER_TYPE_TO_BE_RECORDED = 1;
    private static final int ORDER_TYPE_RECEIVED = 2;
    private static final int ORDER_TYPE_INVALID = 3;

    /**
     * Zero means no filter for both source and type, and it equals the code of the first item in
     * each filter list built in initMaterialSource and initOrderType.
     */
    private static final int DEFAULT_SOURCE_ALL = 0;
    private static final int DEFAULT_ORDER_TYPE_ALL = 0;

    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlSwipeRefresh;
    @BindView(R.id.rv_recycler_view)
    RecyclerView mRvWithdrawalOrder;
    @BindView(R.id.rv_my_withdrawal_material_source)
    RecyclerView mRvMaterialSource;
    @BindView(R.id.mi_my_withdrawal_order_type)
    MagicIndicator mMiOrderType;
    @BindView(R.id.ll_my_withdrawal_notice)
    LinearLayout mLlMyWithdrawalNotice;
    @BindView(R.id.tv_my_withdrawal_notice)
    TextView mTvMyWithdrawalNotice;

    @BindAnim(R.anim.anim_top_in)
    Animation mSelectorShowAnim;
    @BindAnim(R.anim.anim_top_out)
    Animation mSelectorHideAnim;
    @BindAnim(R.anim.anim_fade_in)
    Animation mMaskShowAnim;
    @BindAnim(R.anim.anim_fade_out)
    Animation mMaskHideAnim;

    private MyWithdrawalViewModel mViewModel;
    private MyWithdrawalOrderAdapter mMyWithdrawalOrderAdapter;
    /**
     * Replaced each time a user with a non-claiming status taps an order, and kept so onDestroy
     * can dismiss it if it is still showing.
     */
    private PrivilegeDialog mPrivilegeDialog;

    /**
     * Current filter selections, read on every reload; a filter click updates only its own field,
     * so the other filter's choice is kept.
     */
    private int mCurrentSource;
    private int mCurrentType;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyWithdrawalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_withdrawal);
        // Binding must come before initData and initView, since both use the bound RecyclerViews
        // and refresh layout; initData creates the adapter and starts the first load before
        // initView attaches the refresh listener.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(MyWithdrawalViewModel.class);
        mCurrentSource = DEFAULT_SOURCE_ALL;
        mCurrentType = DEFAULT_ORDER_TYPE_ALL;

        // The adapter gets the page key 18 and that page's first materials list id, the same id
        // used below for the recommendation request.
        mMyWithdrawalOrderAdapter = new MyWithdrawalOrderAdapter(18,
                PageInfoHolder.getInstance().getFirstMaterialsListId(18));
        mMyWithdrawalOrderAdapter.setOnCourseClickListener(() ->
                WebActivity.start(this, null, Constants.URL_WITHDRAWAL_COURSE));
        mMyWithdrawalOrderAdapter.setOnOrderClickListener(dto -> {
            // Only user statuses 601 and 603 claim an order directly; any other status gets a
            // privilege dialog built from the current status and phone-binding flag. setNotice
            // hides the notice for these same two statuses.
            if (UserManager.getInstance().getUserStatus() == 601
                    || UserManager.getInstance().getUserStatus() == 603) {
                receiveOrder(dto);
            } else {
                mPrivilegeDialog = new PrivilegeDialog.Builder(this)
                        .setSourcePosition(SourcePosition.PRIVILEGE)
                        .setUserStatus(UserManager.getInstance().getUserStatus())
                        .setBindPhone(UserManager.getInstance().isBindPhone()).build();
                mPrivilegeDialog.show();
            }
        });
        // Recommendation taps open the material detail with the clicked position and that
        // material's id.
        mMyWithdrawalOrderAdapter.setOnRecommendationClickListener((position, dto) ->
                MaterialDetailActivity.start(this, 18,
                        2, position, dto.getMaterialsId()));
        mRvWithdrawalOrder.setLayoutManager(new LinearLayoutManager(this));
        mRvWithdrawalOrder.setAdapter(mMyWithdrawalOrderAdapter);

        int listId = PageInfoHolder.getInstance().getFirstMaterialsListId(18);
        // -1 means no list id is held for this page, so no recommendation request is made and the
        // adapter is never given a material list here.
        if (listId != -1) {
            mViewModel.getMaterialList(listId).observe(this, apiResult -> {
                // Only SUCCESS changes the adapter; loading and errors leave the recommendations
                // as they were.
                switch (apiResult.getStatus()) {
                    case SUCCESS:
                        List<MaterialDto> materialList = apiResult.getData();
                        mMyWithdrawalOrderAdapter.setMaterialList(materialList);
                        break;
                    case ERROR:
                    case LOADING:
                    default:
                        break;
                }
            });
        }

        // The first load uses the defaults (0, 0), so all sources and all types are requested.
        getOrderList(mCurrentSource, mCurrentType);
    }

    private void initView() {
        // Only pull-to-refresh is enabled, and it reloads with whatever filters are currently
        // selected.
        mSrlSwipeRefresh.setEnableLoadMore(false);
        mSrlSwipeRefresh.setOnRefreshListener(refreshLayout -> getOrderList(mCurrentSource, mCurrentType));
        Tracker.getInstance().logCommon(TraceEvent.VIEW, 18);
        initMaterialSource();
        initOrderType();
    }

    @OnClick(R.id.iv_my_withdrawal_toolbar_back)
    public void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_my_withdrawal_toolbar_history)
    public void onHistoryClicked() {
        MyWithdrawalHistoryActivity.start(this);
    }

    @OnClick(R.id.tv_my_withdrawal_help)
    public void onHelpClicked() {
        WebActivity.start(this, null, "http://mob.app.example/feedback");
    }

    @OnClick(R.id.btn_my_withdrawal_notice)
    public void onNoticeClicked() {
        WebActivity.start(this, SourcePosition.USER,
                com.melveto.android.constants.Constants.URL_SUPER_CARD);
    }

    /**
     * Each call gets a fresh LiveData from the view model and observes it for the activity's
     * lifetime. LOADING plays only the refresh animation, so it does not fire the refresh listener
     * again; SUCCESS and ERROR end the animation. The captured source and type, not the fields,
     * are handed to setNotice and the adapter, so a result stays tied to the filters it was
     * requested with.
     */
    private void getOrderList(int source, int type) {
        mViewModel.getOrder(UserManager.getInstance().getAccessToken(), source, type)
                .observe(this, apiResult -> {
            switch (apiResult.getStatus()) {
                case LOADING:
                    mSrlSwipeRefresh.autoRefreshAnimationOnly();
                    break;
                case SUCCESS:
                    mSrlSwipeRefresh.finishRefresh();
                    setNotice(source, type, apiResult.getData());
                    mMyWithdrawalOrderAdapter.setMaterialOrderList(type, apiResult.getData());
                    break;
                case ERROR:
                    mSrlSwipeRefresh.finishRefresh();
                    showShortToast(apiResult.getMsg());
                    break;
                default:
                    break;
            }
        });
    }

    private void receiveOrder(MaterialOrderDto dto) {
        // On success, autoRefresh is used which, unlike the animation-only call in getOrderList,
        // fires the refresh listener and so reloads the orders with the current filters; user info
        // is also refetched with a null callback.
        mViewModel.receiveOrder(UserManager.getInstance().getAccessToken(), dto.getMaterialOrderId())
                .observe(this, response -> {
                    switch (response.getStatus()) {
                        case SUCCESS:
                            mSrlSwipeRefresh.autoRefresh();
                            UserManager.getInstance().getUserInfo(null);
                            break;
                        case ERROR:
                            showShortToast(response.getMsg());
                            break;
                        case LOADING:
                        default:
                            break;
                    }
                });
    }

    // Shows the total pending commission to users who cannot receive orders yet.
    private void setNotice(Integer source, int type, List<MaterialOrderDto> list) {
        // Users with status 601 or 603 always have the notice hidden. For others it is updated
        // only when the request was for all sources, the to-be-recorded type and a non-empty list;
        // every other case returns and leaves the notice as it was.
        if (UserManager.getInstance().getUserStatus() == 601
                || UserManager.getInstance().getUserStatus() == 603) {
            mLlMyWithdrawalNotice.setVisibility(View.GONE);
            return;
        }
        if (source != DEFAULT_SOURCE_ALL || type != ORDER_TYPE_TO_BE_RECORDED || list == null || list.isEmpty()) {
            return;
        }

        // Sums the user commission over the list, skipping null entries and zero amounts. For
        // example, commissions 150, 0 and 250 plus one null entry give 400, which is then
        // formatted by StringUtils.formatPrice.
        long commissionAmountTotal = 0;
        for (MaterialOrderDto dto : list) {
            if (dto == null || dto.getUserCommission() == 0) {
                continue;
            }
            commissionAmountTotal += dto.getUserCommission();
        }

        // A zero total leaves the notice unchanged. Otherwise the text is built from four spans:
        // label, currency symbol, amount and unit, where the symbol and amount share one colour,
        // the label and unit another, and the amount alone uses size 16 instead of 12.
        if (commissionAmountTotal > 0) {
            mLlMyWithdrawalNotice.setVisibility(View.VISIBLE);
            SpanUtils.with(mTvMyWithdrawalNotice)
                    .append(getString(R.string.my_withdrawal_notice_amount)).setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#222222"))
                    .append(getString(R.string.symbol_rmb)).setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#FF4C00"))
                    .append(StringUtils.formatPrice(commissionAmountTotal))
                    .setFontSize(16, true).setForegroundColor(Color.parseColor("#FF4C00"))
                    .append(getString(R.string.my_withdrawal_unit)).setFontSize(12, true)
                    .setForegroundColor(Color.parseColor("#222222"))
                    .create();
        }
    }

    /**
     * Each source item carries a code 0 to 3 that goes unchanged into the order request, with 0
     * equal to DEFAULT_SOURCE_ALL.
     */
    private void initMaterialSource() {
        List<MaterialSourceItem> dataList = new ArrayList<>();
        dataList.add(new MaterialSourceItem(R.string.my_withdrawal_source_all, R.drawable.ic_my_withdrawal_channel_all, 0));
        dataList.add(new MaterialSourceItem(R.string.my_withdrawal_source_taobao, R.drawable.ic_my_withdrawal_channel_taobao, 1));
        dataList.add(new MaterialSourceItem(R.string.my_withdrawal_source_pinduoduo, R.drawable.ic_my_withdrawal_channel_pingduoduo, 2));
        dataList.add(new MaterialSourceItem(R.string.my_withdrawal_source_jindong, R.drawable.ic_my_withdrawal_channel_jindong, 3));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.HORIZONTAL, false);
        mRvMaterialSource.setLayoutManager(layoutManager);

        MaterialSourceAdapter adapter = new MaterialSourceAdapter(dataList);
        // A click marks the item selected, scrolls it into view and reloads with the new source
        // and the current type.
        adapter.setOnMaterialSourceClickListener((position, source) -> {
            adapter.setSelectedPosition(position);
            mRvMaterialSource.smoothScrollToPosition(position);
            mCurrentSource = source;
            getOrderList(mCurrentSource, mCurrentType);
        });
        mRvMaterialSource.setAdapter(adapter);
    }

    /**
     * Type tabs carry codes 0 to 3, matching DEFAULT_ORDER_TYPE_ALL and the ORDER_TYPE constants.
     * Adjust mode makes the tabs share the indicator's width instead of scrolling.
     */
    private void initOrderType() {
        List<OrderTypeItem> dataList = new ArrayList<>();
        dataList.add(new OrderTypeItem(R.string.my_withdrawal_status_all, 0));
        dataList.add(new OrderTypeItem(R.string.my_withdrawal_status_to_be_recorded, 1));
        dataList.add(new OrderTypeItem(R.string.my_withdrawal_status_received, 2));
        dataList.add(new OrderTypeItem(R.string.my_withdrawal_status_invalid, 3));

        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        OrderTypeNavigatorAdapter adapter = new OrderTypeNavigatorAdapter(dataList);
        adapter.setOnOrderTypeClickListener((position, type) -> {
            // The indicator is moved to the clicked tab by hand, then the list reloads with the
            // new type and the current source.
            mMiOrderType.onPageSelected(position);
            mCurrentType = type;
            getOrderList(mCurrentSource, mCurrentType);
        });
        navigator.setAdapter(adapter);
        mMiOrderType.setNavigator(navigator);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity; the
        // reference is cleared only in that case.
        if (mPrivilegeDialog != null && mPrivilegeDialog.isShowing()) {
            mPrivilegeDialog.dismiss();
            mPrivilegeDialog = null;
        }
    }
}
