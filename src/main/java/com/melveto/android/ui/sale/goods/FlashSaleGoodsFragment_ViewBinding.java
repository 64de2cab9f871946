package com.melveto.android.ui.sale.goods;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;

/**
 * Puts the two views into the fragment's fields. The constructor fails if either id is missing
 * from the layout or has another view type.
 */
public class FlashSaleGoodsFragment_ViewBinding implements Unbinder {

    private FlashSaleGoodsFragment target;

    @UiThread
    public FlashSaleGoodsFragment_ViewBinding(FlashSaleGoodsFragment target, View source) {
        this.target = target;

        target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
        target.mRvFlashSaleGoods = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvFlashSaleGoods'", RecyclerView.class);
    }

    @Override
    public void unbind() {

        FlashSaleGoodsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSrlRefreshLayout = null;
        target.mRvFlashSaleGoods = null;
    }
}
