/*
 * Shows flash-sale sessions as a horizontal, snapping tab strip linked to a pager holding one
 * goods page per session. onCreate binds views, creates both view models, reads the entry source
 * and wires the list and pager. initData then observes the session request. On success, setSession
 * sorts the nodes, builds the pages and registers observers for node updates and the last ongoing
 * session. Tapping a tab, swiping a page or receiving the ongoing index all go through
 * onSessionClicked, which moves the strip, the selection and the pager together.
 */
package com.melveto.android.ui.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.melveto.android.R;
import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.api.response.SeckillNodeResponse;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.track.Tracker;
import com.melveto.android.track.constants.TraceEvent;
import com.melveto.android.ui.base.BaseActivity;
import com.melveto.android.ui.main.widget.FxViewPager;
import com.melveto.android.ui.sale.adapter.FlashSaleFragmentPagerAdapter;
import com.melveto.android.ui.sale.adapter.FlashSaleSessionAdapter;
import com.melveto.android.ui.sale.goods.FlashSaleGoodsFragment;
import com.melveto.android.ui.sale.listener.OnSessionClickListener;
import com.melveto.android.ui.sale.utils.FlashSaleStatusViewModel;
import com.melveto.android.ui.web.WebActivity;
import com.melveto.android.ui.widget.TopSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlashSaleActivity extends BaseActivity implements OnSessionClickListener {

    private static final String TAG = "FlashSaleActivity";

    @BindView(R.id.tv_flash_sale_rules)
    TextView mTvFlashSaleRules;
    @BindView(R.id.rv_flash_sale_session)
    RecyclerView mRvFlashSaleSession;
    @BindView(R.id.cl_flash_sale_status)
    ConstraintLayout mClFlashSaleStatus;
    @BindView(R.id.vp_flash_sale)
    FxViewPager mVpFlashSale;

    private FlashSaleViewModel mViewModel;

    private FlashSaleFragmentPagerAdapter mFlashSaleFragmentPagerAdapter;

    private FlashSaleSessionAdapter mSessionAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * The pager index last handled by onPageSelected, used to avoid re-dispatching a selection
     * already handled.
     */
    private int mCurrentSessionIndex;

    private FlashSaleStatusViewModel mStatusViewModel;

    // 从哪个入口进入
    private SourcePosition mPosition;

    /**
     * The source is passed as a Serializable extra under the key that onCreate reads back.
     */
    public static void start(Context context, SourcePosition sourcePosition) {
        Intent intent = new Intent(context, FlashSaleActivity.class);
        intent.putExtra("SOURCE_POSITION", sourcePosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale);
        ButterKnife.bind(this);
        mViewModel = new ViewModelProvider(this).get(FlashSaleViewModel.class);
        mStatusViewModel = new ViewModelProvider(this).get(FlashSaleStatusViewModel.class);
        // If the extra is absent or of another type, mPosition stays null and is handed on like
        // that to the goods pages and the rules page.
        try {
            mPosition = (SourcePosition) getIntent().getSerializableExtra("SOURCE_POSITION");
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
        initView();
        initData();
    }

    @Override
    public void initStatusBar() {
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvFlashSaleSession.setLayoutManager(mLayoutManager);
        mSessionAdapter = new FlashSaleSessionAdapter(this);
        mSessionAdapter.setOnSessionClickListener(this);
        mRvFlashSaleSession.setAdapter(mSessionAdapter);
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(mRvFlashSaleSession);

        // With this behaviour only the visible session page is resumed; off-screen pages stay at
        // most started.
        mFlashSaleFragmentPagerAdapter = new FlashSaleFragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mVpFlashSale.setAdapter(mFlashSaleFragmentPagerAdapter);
        mVpFlashSale.setSlideEnabled(true);
        mVpFlashSale.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // onSessionClicked calls setCurrentItem, which can fire this callback again;
                // comparing with the stored index stops it from calling back once the page is
                // already handled.
                if (position != mCurrentSessionIndex) {
                    mCurrentSessionIndex = position;
                    onSessionClicked(position, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 限量购进入事件
        Tracker.getInstance().logCommon(TraceEvent.VIEW, 29);
    }

    private void initData() {
        // Observing also triggers the request, because the getter starts a fetch. Loading results
        // fall into the default branch and change nothing.
        mViewModel.getSeckillNodeResponse().observe(this, result -> {
            switch (result.getStatus()) {
                case SUCCESS:
                    SeckillNodeResponse response = result.getData();
                    if (response != null) {
                        setSession(response.getNodeList());
                    }

                    break;
                case ERROR:
                    showShortToast(result.getMsg());
                    break;
                default:
                    break;
            }
        });
    }

    private void setSession(List<SeckillNode> list) {
        if (list != null && !list.isEmpty()) {
            // Sorting in place by the nodes' natural order gives pages, strip rows and the status
            // list the same index for the same node.
            Collections.sort(list);
            List<Fragment> fragmentList = new ArrayList<>();
            for (SeckillNode node : list) {
                fragmentList.add(FlashSaleGoodsFragment.newInstance(mPosition, node));
            }
            mFlashSaleFragmentPagerAdapter.setFragmentList(fragmentList);

            // The status view model receives the sorted list and republishes updated node lists
            // and the ongoing index, which feed the two observers below.
            mStatusViewModel.setSeckillNodeList(list);
            mStatusViewModel.getSeckillNodeListLiveData().observe(this, nodeList -> {
                        mSessionAdapter.setSeckillNodeList(nodeList);
                    }
            );
            mStatusViewModel.getLastOngoingIndex().observe(this, index -> {
                // An index of -1 means no ongoing session. The size check keeps a stale index from
                // reading past the list.
                if (index != -1 && index < list.size()) {
                    onSessionClicked(index, list.get(index));
                }
            });

        }
    }

    @Override
    public void onSessionClicked(int index, SeckillNode seckillNode) {
        // A fresh scroller each time brings the chosen tab to the start of the strip.
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(this);
        topSmoothScroller.setTargetPosition(index);
        mLayoutManager.startSmoothScroll(topSmoothScroller);
        mSessionAdapter.setSelectedIndex(index);
        mVpFlashSale.setCurrentItem(index, true);
    }

    @OnClick(R.id.tv_flash_sale_rules)
    public void onRulesClicked() {
        // The entry source is forwarded so the rules page knows where the user came from.
        WebActivity.start(this, mPosition, "https://cdn.h5.shop.example/transport/purchaseRule");
    }

    @OnClick(R.id.iv_flash_sale_back)
    public void onBackClicked() {
        finish();
    }
}
