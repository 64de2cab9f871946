/*
 * Runs the home screen: a ViewPager of per-page marketing-block list fragments with a tab
 * indicator, a pop-down grid of the same pages, a floating marketing image, a themed toolbar and a
 * countdown banner. Page data comes from PageInfoHolder's LiveData, and each successful result
 * rebuilds the child fragments and wires both the indicator and the grid to the pager.
 * HomeViewModel carries scroll state, the current page's special marketing blocks and the
 * refresh/load-more status between this fragment and the content. Views are set up lazily in
 * onLazyLoad, and HomePageJumper can switch to a page and start a timed countdown whose end
 * records a stay for that page.
 */
package com.melveto.android.ui.main.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ad.ADHelper;
import com.melveto.android.ad.constant.ADContact;
import com.melveto.android.api.ApiStatus;
import com.melveto.android.api.model.BlockDetailDto;
import com.melveto.android.api.model.Image;
import com.melveto.android.api.model.MarketingBlockDto;
import com.melveto.android.api.model.PageInfo;
import com.melveto.android.config.PageInfoHolder;
import com.melveto.android.config.UserManager;
import com.melveto.android.constants.Constants;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.task.TaskHelper;
import com.melveto.android.ui.base.BaseFragment;
import com.melveto.android.ui.main.MainActivity;
import com.melveto.android.ui.main.MainViewModel;
import com.melveto.android.ui.main.home.adapter.HomeFragmentPagerAdapter;
import com.melveto.android.ui.main.home.adapter.HomePageInfoListAdapter;
import com.melveto.android.ui.main.home.adapter.HomePageInfoNavigatorAdapter;
import com.melveto.android.ui.main.home.marketing.MarketingBlockListFragment;
import com.melveto.android.ui.search.SearchActivity;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.PageCountDownView;
import com.melveto.android.utils.LinkDispatcher;
import com.melveto.android.utils.ServerTimer;
import com.melveto.android.utils.StringUtils;
import com.melveto.android.utils.ViewUtils;
import com.melveto.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class HomeFragment extends BaseFragment {

    private static final String TAG = "HomeFragment";

    @BindView(R.id.iv_home_toolbar_theme)
    ImageView mIvToolbarTheme;
    @BindView(R.id.iv_home_toolbar_background)
    ImageView mIvToolbarBackground;
    @BindView(R.id.mi_home_indicator)
    MagicIndicator mMiIndicator;
    @BindView(R.id.iv_home_type_toggle)
    ImageView mIvTypeToggle;
    @BindView(R.id.vp_home)
    ViewPager mVpHome;
    @BindView(R.id.iv_home_type_mask)
    ImageView mIvHomeTypeMask;
    @BindView(R.id.gv_home_type)
    GridView mGvHomeMaterialTypeList;
    @BindView(R.id.cl_home_type_grid)
    ConstraintLayout mClHomeTypeGrid;
    @BindView(R.id.cl_home_type_list)
    ConstraintLayout mClTypeList;
    @BindView(R.id.cl_home_notification)
    ConstraintLayout mClHomeNotification;
    @BindView(R.id.csv_status_view)
    ContentStatusView mCsvStatusView;
    @BindView(R.id.iv_home_floating_marketing_block)
    ImageView mIvHomeFloatingMarketingBlock;
    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.pcdv_count_down)
    PageCountDownView mPcdvCountDown;
    /**
     * Show and hide animations come in pairs and are chosen by the boolean passed to the toggle
     * methods.
     */
    @BindAnim(R.anim.anim_top_in)
    Animation mGridShowAnim;
    @BindAnim(R.anim.anim_top_out)
    Animation mGridHideAnim;
    @BindAnim(R.anim.anim_fade_in)
    Animation mMaskShowAnim;
    @BindAnim(R.anim.anim_fade_out)
    Animation mMaskHideAnim;
    @BindAnim(R.anim.anim_right_in)
    Animation mFloatingShowAnim;
    @BindAnim(R.anim.anim_right_out)
    Animation mFloatingHideAnim;

    private HomeFragmentPagerAdapter mHomeFragmentPagerAdapter;
    private HomeViewModel mViewModel;
    private HomePageInfoNavigatorAdapter mHomePageInfoNavigatorAdapter;
    private MainViewModel mMainViewModel;
    /**
     * Pending jump target from HomePageJumper; its remaining seconds are rewritten on every
     * countdown tick, and it is cleared only when the countdown finishes.
     */
    private HomePageJumper.JumpInfo mJumpInfo;
    /**
     * Set true only once the floating image has actually loaded, so a scroll stop never reveals an
     * empty or failed floating view.
     */
    private boolean mHasFloatingBlock;

    /**
     * Arguments are an empty Bundle; the fragment needs no parameters.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model lives as long as the home screen.
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        if (getActivity() != null) {
            // Scoped to the activity, so its dialog state is shared with the activity; if no
            // activity is attached here, it stays null and onResume shows no ad.
            mMainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is shown only while the activity reports no dialog on screen; the cast assumes
        // the host is MainActivity.
        if (mMainViewModel != null && !mMainViewModel.isDialogShowing() && getActivity() != null) {
            ADHelper.getInstance().show(getActivity(), ADContact.MAIN, (MainActivity) getActivity());
        }
    }

    @Override
    protected boolean onLazyLoad() {
        // initView must run first, because the page-info observer set up in initData uses the
        // pager adapter created there.
        initView();
        initData();
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_home;
    }

    private void initView() {
        // With this behavior only the visible child fragment reaches RESUMED; the others stop at
        // STARTED.
        mHomeFragmentPagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mVpHome.setAdapter(mHomeFragmentPagerAdapter);

        // user status 602 shows the notification bar
        UserManager.getInstance().getUserStatusLiveData().observe(this, status -> mClHomeNotification.setVisibility(status == 602 ? View.VISIBLE : View.GONE));

        // The retry action re-requests page info; the outcome arrives through the observer
        // registered in initData.
        mCsvStatusView.setOnActionClickListener(() -> PageInfoHolder.getInstance().initPageInfo());

        // The floating block hides while content scrolls and comes back when scrolling stops,
        // subject to mHasFloatingBlock.
        mViewModel.isScrolling().observe(this, isScrolling -> toggleFloatingMarketingBlock(!isScrolling));
        mViewModel.getSpecialMarketingBlockList().observe(this, marketingBlockList -> {
            // Old blocks are cleared first so a page with no floating block or theme does not keep
            // the previous page's ones.
            removeSpecialMarketingBlock();
            setSpecialMarketingBlockList(marketingBlockList);
        });
        // SUCCESS and ERROR both end the pull-to-refresh and re-enable the indicator that was
        // disabled when the refresh began; LOAD_END turns load-more off.
        mViewModel.getChildApiStatus().observe(this, status -> {
            switch (status) {
                case SUCCESS:
                case ERROR:
                    mSmartRefreshLayout.finishRefresh();
                    mMiIndicator.setEnabled(true);
                    break;
                case LOAD_END:
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    mSmartRefreshLayout.setEnableLoadMore(false);
                    break;
                default:
                    break;
            }
        });
        // Tab switching and load-more are blocked until the child status returns SUCCESS or ERROR;
        // no request is made here, only REFRESHING is published through the view model.
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
           mSmartRefreshLayout.setEnableLoadMore(false);
           mMiIndicator.setEnabled(false);
           mViewModel.setChildApiStatus(ApiStatus.REFRESHING);
        });
        // Finds the index whose page id matches the jump, e.g. ids [3, 8, 5] and pageId 8 select
        // index 1; it switches only if a fragment exists there, and the loop does not stop early,
        // so with duplicate ids the last match stays selected.
        HomePageJumper.getInstance().getDestination().observe(this, jumpInfo -> {
            if (jumpInfo != null) {
                mJumpInfo = jumpInfo;
                List<MarketingBlockListFragment> fragmentList = mHomeFragmentPagerAdapter.getFragmentList();
                List<PageInfo> homePageInfoList = PageInfoHolder.getInstance().getHomePageInfo();
                if (homePageInfoList != null && !homePageInfoList.isEmpty()) {
                    for (int i = 0; i < homePageInfoList.size(); i++) {
                        if (homePageInfoList.get(i).getPageId() == mJumpInfo.getPageId()) {
                            if (fragmentList != null && i < fragmentList.size()) {
                                mVpHome.setCurrentItem(i, true);
                                if (jumpInfo.getCountDownSeconds() != 0) {
                                    startCountDown(mJumpInfo.getPageId(), mJumpInfo.getCountDownSeconds());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @OnPageChange(R.id.vp_home)
    public void onPageChanged(int position) {
        List<PageInfo> pageInfoList = PageInfoHolder.getInstance().getHomePageInfo();
        if (pageInfoList != null && !pageInfoList.isEmpty() && position < pageInfoList.size()) {
            PageInfo currentPage = pageInfoList.get(position);
            mViewModel.setCurrentPage(currentPage);
            if (mJumpInfo != null) {
                if (currentPage.getPageId() == mJumpInfo.getPageId() && mJumpInfo.getCountDownSeconds() != 0) {
                    startCountDown(mJumpInfo.getPageId(), mJumpInfo.getCountDownSeconds());
                } else {
                    stopCountDown();
                }
            }
        }
    }

    private void removeSpecialMarketingBlock() {
        removeFloatingMarketingBlock();
        removeToolbarTheme();
    }

    /**
     * Clearing the flag stops a later scroll stop from showing the view again.
     */
    private void removeFloatingMarketingBlock() {
        mHasFloatingBlock = false;
        mIvHomeFloatingMarketingBlock.setVisibility(View.GONE);
    }

    /**
     * Restores the navigator's default look, clears the theme image and background colour and puts
     * back the normal toggle icon.
     */
    private void removeToolbarTheme() {
        if (mHomePageInfoNavigatorAdapter != null) {
            mHomePageInfoNavigatorAdapter.setDefault(getContext());
        }
        mIvToolbarTheme.setImageDrawable(null);
        mIvToolbarBackground.setBackgroundColor(Color.TRANSPARENT);
        mIvTypeToggle.setImageResource(R.drawable.ic_home_page_toggle_normal);
    }

    /**
     * Blocks of other types are ignored; several blocks of one type are applied in order, so the
     * last one ends up shown.
     */
    private void setSpecialMarketingBlockList(List<MarketingBlockDto> marketingBlockList) {
        for (MarketingBlockDto marketingBlock : marketingBlockList) {
            int blockType = marketingBlock.getBlockType();
            switch (blockType) {
                // floating block
                case 7:
                    setFloatingMarketingBlock(marketingBlock);
                    break;
                // toolbar theme
                case 10:
                    setToolbarTheme(marketingBlock);
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {
        // On SUCCESS one child fragment is built per home page. The offscreen limit equals the
        // page count so every page stays alive, and onPageChanged(0) is called directly because
        // the pager does not report its initial page. With an empty list the limit of 0 is raised
        // to the pager's minimum, and onPageChanged ignores position 0.
        PageInfoHolder.getInstance().getPageInfoList().observe(this, result -> {
            switch (result.getStatus()) {
                case LOADING:
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.loading();
                    break;
                case SUCCESS:
                    mCsvStatusView.setVisibility(View.GONE);
                    List<PageInfo> homePageList = PageInfoHolder.getInstance().getHomePageInfo();
                    List<MarketingBlockListFragment> fragmentList = new ArrayList<>();
                    for (PageInfo pageInfo : homePageList) {
                        fragmentList.add(MarketingBlockListFragment.newInstance(pageInfo));
                    }
                    mHomeFragmentPagerAdapter.setFragmentList(fragmentList);
                    mVpHome.setOffscreenPageLimit(fragmentList.size());

                    setMaterialTypeList(homePageList);
                    setMaterialGridView(homePageList);
                    onPageChanged(0);
                    break;
                case ERROR:
                    mCsvStatusView.setVisibility(View.VISIBLE);
                    mCsvStatusView.retry();
                    // The error message goes to a toast while the status view switches to its
                    // retry state.
                    showShortToast(result.getMsg());
                    break;
                default:
                    break;
            }
        });
    }

    private void setMaterialTypeList(List<PageInfo> pageInfoList) {
        if (getContext() != null) {
            // A new navigator and adapter are built for each result, so the theme calls later act
            // on the current adapter.
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            mHomePageInfoNavigatorAdapter = new HomePageInfoNavigatorAdapter(pageInfoList);
            mHomePageInfoNavigatorAdapter.setDefault(getContext());
            mHomePageInfoNavigatorAdapter.setOnHomePageInfoClickListener(position ->
                    mVpHome.setCurrentItem(position));
            commonNavigator.setAdapter(mHomePageInfoNavigatorAdapter);

            mMiIndicator.setNavigator(commonNavigator);
            // Binding keeps the indicator's selection in step with swipes on the pager.
            ViewPagerHelper.bind(mMiIndicator, mVpHome);
        }
    }

    private void setMaterialGridView(List<PageInfo> pageInfoList) {
        if (getContext() != null) {
            // Tapping a grid item closes the grid and then scrolls the pager to that page.
            HomePageInfoListAdapter adapter = new HomePageInfoListAdapter(getContext());
            adapter.setPageInfoList(pageInfoList);
            adapter.setOnMaterialTypeClickListener((position, pageInfo) -> {
                toggleTypeGrid(false);
                mVpHome.setCurrentItem(position, true);
            });
            mGvHomeMaterialTypeList.setAdapter(adapter);
        }
    }

    /**
     * Both bound views open the search screen.
     */
    @OnClick({2131363242, 2131361936})
    public void onSearchClicked() {
        SearchActivity.start(getContext());
    }

    @OnClick(R.id.iv_home_type_toggle)
    public void onTypeToggleClicked() {
        toggleTypeGrid(true);
    }

    @OnClick(R.id.iv_home_type_close)
    public void onTypeGridCloseClicked() {
        toggleTypeGrid(false);
    }

    @OnClick(2131362002)
    public void onTypeGridClicked() {
        toggleTypeGrid(false);
    }

    /**
     * The enabled state follows the visibility, and the mask fades in and out with the grid;
     * hiding plays the hide animations even if the grid is already gone.
     */
    private void toggleTypeGrid(final boolean show) {
        mClHomeTypeGrid.setEnabled(show);
        mClHomeTypeGrid.startAnimation(show ? mGridShowAnim : mGridHideAnim);
        mClHomeTypeGrid.setVisibility(show ? View.VISIBLE : View.GONE);
        mIvHomeTypeMask.startAnimation(show ? mMaskShowAnim : mMaskHideAnim);
        mIvHomeTypeMask.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing is skipped unless an image has loaded; hiding always runs, even when no block
     * exists.
     */
    private void toggleFloatingMarketingBlock(boolean show) {
        if (show && !mHasFloatingBlock) return;
        mIvHomeFloatingMarketingBlock.startAnimation(show ? mFloatingShowAnim : mFloatingHideAnim);
        mIvHomeFloatingMarketingBlock.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_home_notification_close)
    public void onNotificationCloseClicked() {
        mClHomeNotification.setVisibility(View.GONE);
    }

    /**
     * Opens a fixed URL in the in-app web screen, tagged with the main source position.
     */
    @OnClick(2131361935)
    public void onReceiveCardClicked() {
        WebActivity.start(getContext(), SourcePosition.MAIN, Constants.URL_SUPER_CARD);
    }

    /**
     * Only the first detail is used. With no detail or no image the method returns and the view
     * stays hidden from the earlier reset.
     */
    private void setFloatingMarketingBlock(MarketingBlockDto marketingBlock) {
        List<BlockDetailDto> blockDetailList = marketingBlock.getBlockDetailList();
        BlockDetailDto blockDetail = null;
        if (blockDetailList != null && !blockDetailList.isEmpty()) {
            blockDetail = blockDetailList.get(0);
        }
        if (blockDetail == null) return;
        Image image = blockDetail.getImage();
        if (image == null) return;
        BlockDetailDto finalBlockDetail = blockDetail;

        GlideApp.with(mIvHomeFloatingMarketingBlock).load(image.getUrl()).addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                mHasFloatingBlock = false;
                mIvHomeFloatingMarketingBlock.setVisibility(View.GONE);
                mIvHomeFloatingMarketingBlock.setOnClickListener(null);
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mHasFloatingBlock = true;
                mIvHomeFloatingMarketingBlock.setVisibility(View.VISIBLE);
                mIvHomeFloatingMarketingBlock.setOnClickListener(v -> {
                    if (ViewUtils.isFastClick()) return;
                    LinkDispatcher.dispatchMarketingBlock(getContext(), SourcePosition.MAIN, 1,
                            marketingBlock, finalBlockDetail);
                });
                return false;
            }
        }).into(mIvHomeFloatingMarketingBlock);
    }

    /**
     * Only the first detail is used, and an image URL is required. extend1 is parsed as a colour
     * string such as "#FF5500"; a string Color.parseColor rejects is logged and leaves the
     * transparent background from the earlier reset.
     */
    private void setToolbarTheme(MarketingBlockDto marketingBlock) {
        List<BlockDetailDto> blockDetailList = marketingBlock.getBlockDetailList();
        if (blockDetailList != null && !blockDetailList.isEmpty()) {
            BlockDetailDto blockDetailDto = blockDetailList.get(0);
            Image image = blockDetailDto.getImage();
            if (image != null && !StringUtils.isNullOrEmpty(image.getUrl())) {
                // A failed theme image shows a transparent drawable rather than an old image.
                GlideApp.with(mIvToolbarTheme).load(image.getUrl()).error(new ColorDrawable(Color.TRANSPARENT)).into(mIvToolbarTheme);
                if (!StringUtils.isNullOrEmpty(blockDetailDto.getExtend1())) {
                    try {
                        mIvToolbarBackground.setBackgroundColor(Color.parseColor(blockDetailDto.getExtend1()));
                    } catch (Exception e) {
                        Logger.e(TAG, e);
                    }
                }
                if (mHomePageInfoNavigatorAdapter != null) {
                    mHomePageInfoNavigatorAdapter.setTheme();
                }
                mIvTypeToggle.setImageResource(R.drawable.ic_home_page_toggle_theme);
            } else {
                removeToolbarTheme();
            }
            // Existing observers are removed first so repeated theme updates do not stack scroll
            // observers.
            mViewModel.getTotalScrollY().removeObservers(this);
            mViewModel.getTotalScrollY().observe(this, scrollY -> {
                int height = mIvToolbarTheme.getHeight();
                if (scrollY > height) {
                    mIvToolbarTheme.setImageAlpha(0);
                } else {
                    // The alpha fades linearly with scroll, e.g. height 200 and scrollY 50 give (1
                    // - 0.25) * 255 = 191. If the view is not laid out yet, height is 0 and
                    // scrollY 0 gives NaN, which casts to 0.
                    mIvToolbarTheme.setImageAlpha((int) ((1 - ((float) scrollY / height)) * 255));
                }
            });
        } else {
            mViewModel.getTotalScrollY().removeObservers(this);
            removeToolbarTheme();
        }
    }

    /**
     * Each tick writes the remaining seconds back into mJumpInfo, so leaving and later returning
     * to the page resumes from that value rather than the start. When it finishes, a stay is
     * recorded for the page with the customer id and server time, and the jumper and mJumpInfo are
     * cleared so later page changes leave the countdown alone.
     */
    private void startCountDown(final int pageId, final int seconds) {
        mPcdvCountDown.setVisibility(View.VISIBLE);
        mPcdvCountDown.start(seconds);
        mPcdvCountDown.setCountdownListener(new PageCountDownView.CountDownListener() {
            @Override
            public void onTick(int leftSeconds) {
                mJumpInfo.setCountDownSeconds(leftSeconds);
            }

            @Override
            public void onFinished() {
                TaskHelper.getInstance().recordStay(UserManager.getInstance().getCustomerId(), ServerTimer.getInstance().getServerTime(), pageId);
                mPcdvCountDown.setVisibility(View.GONE);
                HomePageJumper.getInstance().clear();
                mJumpInfo = null;
            }
        });
    }

    /**
     * mJumpInfo is kept when the countdown stops, which is what lets onPageChanged restart it on
     * return.
     */
    private void stopCountDown() {
        mPcdvCountDown.setVisibility(View.GONE);
        mPcdvCountDown.stop();
    }
}
