/*
 * Shows one home page tab's marketing blocks as a paged list and passes its load state to the
 * parent's shared HomeViewModel. The page data comes in through the arguments bundle. onLazyLoad
 * resolves the parent's view model, then initData builds the adapter and starts loading, and
 * initView wires the result observer and scroll handling. Each load asks
 * MarketingBlockListViewModel for a new LiveData of paged items, whose pages go to the adapter,
 * while status results arrive separately through the view model's shared result LiveData. As the
 * user scrolls, the scroll state and an estimated vertical offset are pushed to HomeViewModel.
 */
package com.melveto.android.ui.main.home.marketing;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melveto.android.R;
import com.melveto.android.api.ApiStatus;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseFragment;
import com.melveto.android.ui.main.home.HomeViewModel;
import com.melveto.android.ui.main.home.marketing.adapter.MarketingBlockAdapter;
import com.melveto.android.ui.main.home.marketing.repo.MarketingBlockListItem;
import com.melveto.android.ui.main.home.marketing.viewholder.BannerViewHolder;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.utils.LinkDispatcher;

import java.util.List;

public class MarketingBlockListFragment extends BaseFragment {

    /**
     * Both views are assigned by MarketingBlockListFragment_ViewBinding and set back to null when
     * it unbinds.
     */
    @BindView(R.id.csv_status_view)
    ContentStatusView mCsvStatusView;
    @BindView(R.id.rv_recycler_view)
    RecyclerView mRvMaterialList;

    private MarketingBlockListViewModel mViewModel;
    /**
     * Scoped to the parent fragment, so sibling tabs under that parent share one instance; it
     * stays null when there is no parent.
     */
    private HomeViewModel mHomeViewModel;

    private PageInfo mPageInfo;
    private MarketingBlockAdapter mMarketingBlockAdapter;
    /**
     * Latest paged source this fragment observes, kept so its observers can be removed before a
     * reload replaces it.
     */
    private LiveData<PagedList<MarketingBlockListItem>> mMarketingBlockListLiveData;

    /**
     * Stores the page data under the PAGE_INFO key that initData reads back; without it initData
     * only shows an error toast and loads nothing.
     */
    public static MarketingBlockListFragment newInstance(PageInfo pageInfo) {
        Bundle args = new Bundle();
        args.putParcelable("PAGE_INFO", pageInfo);
        MarketingBlockListFragment fragment = new MarketingBlockListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so each tab keeps its own paging config and result stream.
        mViewModel = new ViewModelProvider(this).get(MarketingBlockListViewModel.class);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_material_list;
    }

    @Override
    protected boolean onLazyLoad() {
        // The parent view model must be resolved before initData, because initData subscribes to
        // refresh requests only when it exists.
        if (getParentFragment() != null) {
            mHomeViewModel = new ViewModelProvider(getParentFragment()).get(HomeViewModel.class);
        }
        initData();
        initView();

        return true;
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            showShortToast(R.string.error_page_info);
            return;
        }

        mPageInfo = bundle.getParcelable("PAGE_INFO");
        if (mPageInfo == null) {
            showShortToast(R.string.error_page_info);
            return;
        }

        // 统计
        Tracker.getInstance().logCommon(TraceEvent.VIEW, mPageInfo.getPageId());

        getMarketingBlock(mPageInfo);

        // The adapter keeps the page data so each bound row is tagged with this page's id.
        mMarketingBlockAdapter = new MarketingBlockAdapter(this, mPageInfo);
        // Block taps go to LinkDispatcher with this tab's page id; a tap with a missing detail or
        // block is ignored.
        mMarketingBlockAdapter.setOnBlockDetailClickListener((blockDetail, marketingBlock) -> {
            if (blockDetail != null && marketingBlock != null) {
                LinkDispatcher.dispatchMarketingBlock(
                        getActivity(), SourcePosition.MAIN, mPageInfo.getPageId(), blockDetail, marketingBlock);
            }
        });
        // Material taps follow the same path and add the item position; a null material is
        // dropped.
        mMarketingBlockAdapter.setOnMaterialClickListener((position, materialDto) -> {
            if (materialDto != null) {
                LinkDispatcher.dispatchMaterial(getContext(), SourcePosition.MAIN, mPageInfo.getPageId(),
                        2, position, materialDto);
            }
        });
        mRvMaterialList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMaterialList.setAdapter(mMarketingBlockAdapter);
        if (mHomeViewModel != null) {
            // The parent sends REFRESHING to every tab that observes it, and only the tab whose
            // page id matches the parent's current page reloads. For example, if tabs for pages 3
            // and 5 both receive the event while page 5 is current, only the tab for page 5
            // fetches again.
            mHomeViewModel.getChildApiStatus().observe(this, status -> {
                if (status == ApiStatus.REFRESHING) {
                    PageInfo currentPageInfo = mHomeViewModel.getCurrentPage();
                    if (currentPageInfo != null && currentPageInfo.getPageId() == mPageInfo.getPageId()) {
                        getMarketingBlock(mPageInfo);
                    }
                }
            });
        }
    }

    private void initView() {
        // Each status from the data source is copied to the parent as the child status whenever a
        // parent view model exists.
        mViewModel.getApiResult().observe(this, apiResult -> {
            switch (apiResult.getStatus()) {
                case LOADING:
                    if (mHomeViewModel != null) {
                        mHomeViewModel.setChildApiStatus(ApiStatus.LOADING);
                    }
                    break;
                // On success the status view is hidden, and the parent gets the block list only
                // when it is non-empty, so an empty page leaves the parent's list unchanged.
                case SUCCESS:
                    mCsvStatusView.setVisibility(View.GONE);
                    List<MarketingBlockDto> marketingBlockList = apiResult.getData();

                    if (mHomeViewModel != null) {
                        mHomeViewModel.setChildApiStatus(ApiStatus.SUCCESS);
                        if (marketingBlockList != null && !marketingBlockList.isEmpty()) {
                            mHomeViewModel.setSpecialMarketingBlockList(marketingBlockList);
                        }
                    }
                    break;
                case LOAD_MORE:
                    if (mHomeViewModel != null) {
                        mHomeViewModel.setChildApiStatus(ApiStatus.LOAD_MORE);
                    }
                    break;
                case LOAD_END:
                    if (mHomeViewModel != null) {
                        mHomeViewModel.setChildApiStatus(ApiStatus.LOAD_END);
                    }
                    break;
                // On error the status view is shown again and retry() is called on it; its action
                // button, wired at the end of initView, reloads the same page.
                case ERROR:
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.retry();
                    showShortToast(apiResult.getMsg());

                    if (mHomeViewModel != null) {
                        mHomeViewModel.setChildApiStatus(ApiStatus.ERROR);
                    }
                    break;
                default:
            }
        });

        // Reports the drag and idle state and an estimated total scroll offset to the parent,
        // rebuilding the offset from row heights cached by adapter position as each row reaches
        // the top.
        mRvMaterialList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // 用于存放Item高度
            private final SparseIntArray mRecyclerItemHeight = new SparseIntArray();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The settling state after a fling matches neither branch, so scrolling stays
                    // true until the list comes to rest.
                    mHomeViewModel.setScrolling(false);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mHomeViewModel.setScrolling(true);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    // 获取可视的第一个view
                    int topPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    View topView = recyclerView.getLayoutManager().getChildAt(0);
                    if (topView != null) {
                        // 得到该View的高度
                        int itemHeight = topView.getHeight();
                        // getTop() is zero or negative for the partly hidden top row, so negating
                        // it gives how far that row has scrolled past the top.
                        int totalItemHeight = -topView.getTop();

                        // 将高度加入mRecyclerItemHeight中缓存起来
                        mRecyclerItemHeight.put(topPosition, itemHeight);

                        // 滑动距离初始化为第一个可视item的顶部偏移
                        int scrollY = totalItemHeight;
                        // Positions never cached read as 0 from SparseIntArray, so the sum covers
                        // only rows that have been at the top. Example: cached heights 200, 150
                        // and 300 for positions 0 to 2, and top row 3 with getTop() of -40, give
                        // 40 + 650 = 690.
                        for (int i = 0; i < topPosition; i++) {
                            // 将当前位置之前的item的高度进行累加
                            scrollY += mRecyclerItemHeight.get(i);
                        }
                        mHomeViewModel.setTotalScrollY(scrollY);
                    }
                }
            }
        });
        // Calls start() on banner rows as they attach and stop() as they detach, so each banner's
        // start and stop follow its presence on screen.
        mRvMaterialList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                RecyclerView.ViewHolder holder = mRvMaterialList.findContainingViewHolder(view);
                if (holder instanceof BannerViewHolder) {
                    ((BannerViewHolder) holder).start();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                RecyclerView.ViewHolder holder = mRvMaterialList.findContainingViewHolder(view);
                if (holder instanceof BannerViewHolder) {
                    ((BannerViewHolder) holder).stop();
                }
            }
        });
        // The action reloads the same page, which also replaces the previous paged LiveData.
        mCsvStatusView.setOnActionClickListener(() -> getMarketingBlock(mPageInfo));
    }

    /**
     * Removing the observers from the previous LiveData first stops an old paged list from
     * submitting to the adapter after a reload. Each call builds a new data source factory, so
     * paging starts over with a new source.
     */
    private void getMarketingBlock(PageInfo pageInfo) {
        if (mMarketingBlockListLiveData != null) {
            mMarketingBlockListLiveData.removeObservers(this);
        }
        LiveData<PagedList<MarketingBlockListItem>> marketingBlockListLiveData =
                mViewModel.getMaterialList(pageInfo);
        mMarketingBlockListLiveData = marketingBlockListLiveData;
        // Each delivered PagedList is diffed against the current one using the adapter's
        // comparator.
        marketingBlockListLiveData.observe(this, list -> mMarketingBlockAdapter.submitList(list));
    }
}
