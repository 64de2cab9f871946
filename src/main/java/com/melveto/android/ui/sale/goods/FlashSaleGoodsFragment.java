package com.melveto.android.ui.sale.goods;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.api.model.MaterialDto;
import com.melveto.android.api.model.SeckillGoods;
import com.melveto.android.api.model.SeckillNode;
import com.melveto.android.config.PageInfoHolder;
import com.melveto.android.constants.SourcePosition;
import com.melveto.android.log.Logger;
import com.melveto.android.ui.base.BaseFragment;
import com.melveto.android.ui.material.MaterialDetailActivity;
import com.melveto.android.ui.sale.goods.adapter.FlashSaleGoodsAdapter;
import com.melveto.android.ui.sale.utils.FlashSaleStatusViewModel;
import com.melveto.android.utils.LinkDispatcher;

import java.util.List;

public class FlashSaleGoodsFragment extends BaseFragment {

    private static final String TAG = "FlashSaleGoodsFragment";

    @BindView(R.id.srl_refresh_layout)
    SmartRefreshLayout mSrlRefreshLayout;

    @BindView(R.id.rv_recycler_view)
    RecyclerView mRvFlashSaleGoods;

    private FlashSaleGoodsViewModel mViewModel;
    private FlashSaleStatusViewModel mStatusViewModel;
    private FlashSaleGoodsAdapter mFlashSaleGoodsAdapter;

    private SeckillNode mSeckillNode;

    public static FlashSaleGoodsFragment newInstance(SourcePosition sourcePosition, SeckillNode seckillNode) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("SOURCE_POSITION", sourcePosition);
        bundle.putParcelable("FLASH_SALE_SESSION", seckillNode);
        FlashSaleGoodsFragment fragment = new FlashSaleGoodsFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_flash_sale_goods;
    }

    /**
     * initView must run first, because the status observer set up in initData calls into the
     * adapter that initView creates. Returns false when the session argument is missing.
     */
    @Override
    protected boolean onLazyLoad() {
        initView();
        return initData();
    }

    private void initView() {
        mSrlRefreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh stays off until the first successful goods load. This also ensures that
        // mSeckillNode is set when the listener reads it.
        mSrlRefreshLayout.setEnableRefresh(false);
        mSrlRefreshLayout.setOnRefreshListener(refreshLayout -> getFlashSaleGoods(mSeckillNode.getSeckillNodeId()));

        mFlashSaleGoodsAdapter = new FlashSaleGoodsAdapter(29,
                PageInfoHolder.getInstance().getFirstMaterialsListId(29));
        mFlashSaleGoodsAdapter.setOnGoodsClickListener(goodsId -> {
            // A missing or unreadable argument leaves sourcePosition null, and null is still
            // passed on.
            SourcePosition sourcePosition = null;
            try {
                if (getArguments() != null) {
                    sourcePosition = (SourcePosition) getArguments().getSerializable("SOURCE_POSITION");
                }
            } catch (Exception e) {
                Logger.e(TAG, e);
            }
            LinkDispatcher.dispatchFlashSale(getContext(), sourcePosition, 29, 2, 0, goodsId);
        });
        mFlashSaleGoodsAdapter.setOnRecommendationClickListener((materialsId, materialsDto) -> MaterialDetailActivity.start(getContext(),
                29, 2, materialsId, materialsDto.getMaterialsId()));

        mRvFlashSaleGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvFlashSaleGoods.setAdapter(mFlashSaleGoodsAdapter);
    }

    private boolean initData() {
        if (getArguments() == null) {
            showShortToast(R.string.flash_sale_session_id_error);
            return false;
        }
        mSeckillNode = getArguments().getParcelable("FLASH_SALE_SESSION");
        if (mSeckillNode == null) {
            showShortToast(R.string.flash_sale_session_id_error);
            return false;
        }

        mViewModel = new ViewModelProvider(this).get(FlashSaleGoodsViewModel.class);
        if (getActivity() != null) {
            mStatusViewModel = new ViewModelProvider(getActivity()).get(FlashSaleStatusViewModel.class);
            // The first goods request is made from here, so nothing loads until the activity posts
            // its session list, and nothing loads at all without an activity. Entries may be null.
            // The match is by id, and the fresh node replaces the held one before the reload.
            mStatusViewModel.getSeckillNodeListLiveData().observe(this, seckillNodeList -> {
                for (SeckillNode seckillNode : seckillNodeList) {
                    if (seckillNode != null && seckillNode.getSeckillNodeId() == mSeckillNode.getSeckillNodeId()) {
                        mSeckillNode = seckillNode;
                        mFlashSaleGoodsAdapter.setSeckillNode(seckillNode);
                        getFlashSaleGoods(mSeckillNode.getSeckillNodeId());
                        break;
                    }
                }
            });
        }

        int materialListId = PageInfoHolder.getInstance().getFirstMaterialsListId(29);
        // -1 is treated as no list, and recommendations are then not requested.
        if (materialListId != -1) {
            getMaterialsList(materialListId);
        }

        return true;
    }

    private void getFlashSaleGoods(int seckillId) {
        mViewModel.getSeckillGoods(seckillId).observe(this, listApiResult -> {
            // Loading matches neither case and changes nothing. The same applies in
            // getMaterialsList.
            switch (listApiResult.getStatus()) {
                case SUCCESS: {
                    mSrlRefreshLayout.setEnableRefresh(true);
                    mSrlRefreshLayout.finishRefresh();
                    List<SeckillGoods> seckillGoodsList = listApiResult.getData();
                    // A null list leaves the goods already shown unchanged.
                    if (seckillGoodsList != null) {
                        mFlashSaleGoodsAdapter.setSeckillGoodsList(seckillGoodsList);
                    }
                    break;
                }
                case ERROR: {
                    mSrlRefreshLayout.finishRefresh();
                    showShortToast(listApiResult.getMsg());
                    break;
                }
            }
        });
    }

    private void getMaterialsList(int materialListId) {
        mViewModel.getMaterialList(materialListId).observe(this, listApiResult -> {
            switch (listApiResult.getStatus()) {
                case SUCCESS: {
                    List<MaterialDto> materialDtoList = listApiResult.getData();
                    if (materialDtoList != null) {
                        mFlashSaleGoodsAdapter.setMaterialList(materialDtoList);
                    }
                    break;
                }
            }
        });
    }
}
