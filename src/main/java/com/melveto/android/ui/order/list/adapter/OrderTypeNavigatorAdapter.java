/*
 * Feeds a tab-style indicator bar with one title per order type entry and a thin accent-colored
 * line under the selected tab. Each title view is built from its OrderTypeIndex. Clicking it
 * reports both the tab's position and that entry's type id to the optional listener.
 */
package com.melveto.android.ui.order.list.adapter;

import android.content.Context;

import com.melveto.android.R;
import com.melveto.android.ui.order.list.user.model.OrderTypeIndex;
import com.melveto.android.ui.order.list.user.widget.OrderTypeScaleTransitionPagerTitleView;
import com.melveto.android.utils.UIUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class OrderTypeNavigatorAdapter extends CommonNavigatorAdapter {

    private List<OrderTypeIndex> mOrderTypeIndexList;
    private OnOrderTypeClickListener mOnOrderTypeClickListener;

    public interface OnOrderTypeClickListener {
        /**
         * index is the tab's position in the list, and orderTypeId comes from getTypeId of the
         * entry at that position.
         */
        void onOrderTypeClicked(int index, int orderTypeId);
    }

    public OrderTypeNavigatorAdapter(List<OrderTypeIndex> indices) {
        mOrderTypeIndexList = indices;
    }

    public void setOnOrderTypeClickListener(OnOrderTypeClickListener listener) {
        mOnOrderTypeClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero tabs.
        return mOrderTypeIndexList == null ? 0 : mOrderTypeIndexList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        OrderTypeIndex orderTypeIndex = mOrderTypeIndexList.get(index);
        OrderTypeScaleTransitionPagerTitleView titleView = new OrderTypeScaleTransitionPagerTitleView(context, orderTypeIndex);
        // The lambda captures this tab's index and entry, and it looks up the listener on each
        // click, so a listener set after the tabs exist is still used.
        titleView.setOnClickListener(v -> {
            if (mOnOrderTypeClickListener != null) {
                mOnOrderTypeClickListener.onOrderTypeClicked(index, orderTypeIndex.getTypeId());
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // 2 dp is converted to pixels for this context's screen density.
        indicator.setLineHeight(UIUtils.dp2px(context, 2));
        indicator.setColors(context.getResources().getColor(R.color.colorAccent));

        return indicator;
    }
}
