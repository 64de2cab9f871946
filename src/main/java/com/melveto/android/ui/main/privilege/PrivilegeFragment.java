/*
 * Shows marketing blocks above a category list and a brand list grouped by category, all fed by
 * PrivilegeViewModel. The first lazy load sets up the views, then the adapters, listeners and
 * requests; pull-to-refresh and the status view's action button repeat the requests. Tapping a
 * category collapses the app bar and smooth-scrolls the brand list to that category. Manual
 * scrolling of the brand list highlights the category whose row is at the scroll position. A flag
 * set during the tap-driven scroll keeps the two from fighting.
 */
package com.melveto.android.ui.main.privilege;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.ui.base.BaseFragment;
import com.melveto.android.ui.main.privilege.adapter.MarketingBlockAdapter;
import com.melveto.android.ui.main.privilege.adapter.PrivilegeBrandListAdapter;
import com.melveto.android.ui.main.privilege.adapter.PrivilegeCategoryAdapter;
import com.melveto.android.ui.main.privilege.widget.PrivilegeBrandListItemDecoration;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.utils.LinkDispatcher;

public class PrivilegeFragment extends BaseFragment {
    /**
     * Duration in milliseconds of the tap-driven smooth scroll; the click-scroll flag is cleared
     * 10 ms after it ends.
     */
    private static final int DEFAULT_SMOOTH_SCROLL_DURATION = 250;

    @BindView(R.id.csv_status_view)
    ContentStatusView mCsvStatusView;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.rv_marketing_block)
    RecyclerView mRvMarketingBlock;
    @BindView(R.id.rv_privilege_category)
    RecyclerView mRvPrivilegeCategory;
    @BindView(R.id.nsv_privilege_brand_list_container)
    NestedScrollView mNsvPrivilegeBrandListContainer;
    @BindView(R.id.rv_privilege_brand_list)
    RecyclerView mRvPrivilegeBrandList;

    private PrivilegeViewModel mViewModel;

    private MarketingBlockAdapter mMarketingBlockAdapter;
    private PrivilegeCategoryAdapter mPrivilegeCategoryAdapter;
    private PrivilegeBrandListAdapter mPrivilegeBrandListAdapter;

    /**
     * True while the app bar is not fully collapsed; kept current by the offset listener.
     */
    private boolean mIsAppBarExpanded;
    /**
     * Set while a category tap is scrolling the brand list, so the scroll listener does not change
     * the selected category during the animation.
     */
    private boolean mIsClickToScroll;

    public PrivilegeFragment() {
        // Required empty public constructor
    }

    public static PrivilegeFragment newInstance() {
        return new PrivilegeFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_privilege;
    }

    @Override
    protected boolean onLazyLoad() {
        initView();
        initData();
        return true;
    }

    private void initView() {
        mCsvStatusView.setOnActionClickListener(this::getPageData);
        mSrlRefreshLayout.setEnableLoadMore(false);
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> getPageData());
        // The offset is 0 when fully expanded and minus the total scroll range when collapsed:
        // with a range of 300, offset -120 gives true and -300 gives false.
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> mIsAppBarExpanded = Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange());
        mRvMarketingBlock.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPrivilegeCategory.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPrivilegeBrandList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPrivilegeBrandList.addItemDecoration(new PrivilegeBrandListItemDecoration());
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(PrivilegeViewModel.class);

        mIsAppBarExpanded = true;

        mMarketingBlockAdapter = new MarketingBlockAdapter(this, 15);
        mMarketingBlockAdapter.setOnMarketingBlockClickListener((marketingBlockDto, blockDetailDto) -> {
            LinkDispatcher.dispatchMarketingBlock(getContext(), SourcePosition.PRIVILEGE, 15, marketingBlockDto, blockDetailDto);
        });
        mRvMarketingBlock.setAdapter(mMarketingBlockAdapter);

        mPrivilegeCategoryAdapter = new PrivilegeCategoryAdapter();
        mPrivilegeCategoryAdapter.setOnPrivilegeCategoryTitleClickListener(privilegeCategoryId -> {
            if (mIsAppBarExpanded) {
                mAppBarLayout.setExpanded(false, true);
            }

            int targetPosition = mPrivilegeBrandListAdapter.getPrivilegeCategoryPosition(privilegeCategoryId); // 目标分类，在列表中的位置
            // Categories the brand list adapter does not know are ignored.
            if (targetPosition == PrivilegeBrandListAdapter.NO_POSITION) {
                return;
            }

            // Posted to the message queue so it runs after the current click handling. The child
            // at targetPosition is read as that category's row, so child index and adapter
            // position are treated as the same, and that child's Y inside the list becomes the
            // scroll target.
            mNsvPrivilegeBrandListContainer.post(() -> {
                int targetScrollY = (int) mRvPrivilegeBrandList.getChildAt(targetPosition).getY();
                mNsvPrivilegeBrandListContainer.smoothScrollTo(0, targetScrollY, DEFAULT_SMOOTH_SCROLL_DURATION);
                mIsClickToScroll = true;
                // Clears the flag 260 ms later, just after the 250 ms scroll, so manual scrolling
                // drives the selection again.
                mNsvPrivilegeBrandListContainer.postDelayed(() -> mIsClickToScroll = false, DEFAULT_SMOOTH_SCROLL_DURATION + 10);
            });
        });
        mRvPrivilegeCategory.setAdapter(mPrivilegeCategoryAdapter);

        mPrivilegeBrandListAdapter = new PrivilegeBrandListAdapter(15);
        mPrivilegeBrandListAdapter.setOnPrivilegeBrandClickListener((privilegeCategoryId, privilegeBrandDto) -> {
            LinkDispatcher.dispatchPrivilege(getContext(), SourcePosition.PRIVILEGE, 15, 4, privilegeCategoryId, privilegeBrandDto.getLinkType(), privilegeBrandDto.getLinkContent());
        });
        mRvPrivilegeBrandList.setAdapter(mPrivilegeBrandListAdapter);

        mNsvPrivilegeBrandListContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (mIsClickToScroll) { // 点击列表跳转时，不联动选中效果
                return;
            }

            // Finds the child whose vertical span contains scrollY and selects the category at the
            // same index. For example, with children at tops 0, 400 and 900 and heights 400, 500
            // and 300, scrollY 650 falls in 400..899, so index 1 is selected and the category list
            // scrolls to show it.
            int count = mRvPrivilegeBrandList.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mRvPrivilegeBrandList.getChildAt(i);
                int viewTop = (int) view.getY();
                int viewHeight = view.getHeight();

                if (scrollY >= viewTop && scrollY < viewTop + viewHeight) {
                    mPrivilegeCategoryAdapter.setSelectedPosition(i);
                    mRvPrivilegeCategory.scrollToPosition(i);
                    break;
                }
            }
        });

        // Requests start only after all adapters and listeners exist, since the observers write
        // into them.
        getPageData();
    }

    private void getPageData() {
        getMarketingBlockByPageId();
        getPrivilegeCategoryList();
    }

    private void getMarketingBlockByPageId() {
        // The same value 15 is passed as pageId to both requests; marketing results only fill the
        // adapter, and loading or error states leave the block list as it was.
        mViewModel.getMarketingBlockList(15).observe(this, listApiResult -> {
            switch (listApiResult.getStatus()) {
                case SUCCESS:
                    mMarketingBlockAdapter.setMarketingBlockList(listApiResult.getData());
                    break;
                case ERROR:
                    break;
            }
        });
    }

    private void getPrivilegeCategoryList() {
        mViewModel.getPrivilegeCategoryList(15).observe(this, listApiResult -> {
            switch (listApiResult.getStatus()) {
                case LOADING:
                    // The refresh header animates only when the status view is hidden, so a load
                    // behind the status view shows no refresh animation.
                    if (mCsvStatusView.getVisibility() == View.GONE) {
                        mSrlRefreshLayout.autoRefreshAnimationOnly();
                    }
                    break;
                case SUCCESS:
                    mSrlRefreshLayout.setEnableRefresh(true);
                    // Also ends the loading animation when the data arrives before it reaches the
                    // refreshing state.
                    mSrlRefreshLayout.finishRefresh();
                    mCsvStatusView.setVisibility(View.GONE);

                    // Both adapters get the same list, keeping category positions aligned between
                    // the category list and the brand list for the click and scroll lookups.
                    mPrivilegeCategoryAdapter.setPrivilegeCategoryList(listApiResult.getData());
                    mPrivilegeBrandListAdapter.setPrivilegeCategoryList(listApiResult.getData());
                    break;
                case ERROR:
                    // On error, refresh is disabled and the status view is shown in its retry
                    // state, whose action calls getPageData again; the message from the result is
                    // shown as a toast.
                    mSrlRefreshLayout.setEnableRefresh(false);
                    mSrlRefreshLayout.finishRefresh(false);
                    mCsvStatusView.retry();
                    mCsvStatusView.setVisibility(View.VISIBLE);

                    showShortToast(listApiResult.getMsg());
                    break;
            }
        });
    }
}
