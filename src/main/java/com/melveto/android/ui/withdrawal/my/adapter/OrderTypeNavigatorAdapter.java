/*
 * Supplies the tab titles and the underline indicator for a MagicIndicator CommonNavigator that
 * lists order types. getCount and getTitleView read the same item list, and each title is a custom
 * scale-transition view built from its item. A tab click is reported to the registered listener
 * with the tab index and the item id. Switching pages or updating the indicator is left to that
 * listener.
 */
package com.melveto.android.ui.withdrawal.my.adapter;

import android.content.Context;
import android.graphics.Color;

import com.melveto.android.ui.withdrawal.my.listener.OnOrderTypeClickListener;
import com.melveto.android.ui.withdrawal.my.model.OrderTypeItem;
import com.melveto.android.ui.withdrawal.my.widget.OrderTypeScaleTransitionPagerTitleView;
import com.melveto.android.utils.UIUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 订单类型导航栏 Adapter
 */
public class OrderTypeNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Held by reference; a null list gives zero tabs.
     */
    private List<OrderTypeItem>     mOrderTypeItemList;
    /**
     * 订单类型点击事件
     */
    private OnOrderTypeClickListener mOnOrderTypeClickListener;

    public OrderTypeNavigatorAdapter(List<OrderTypeItem> orderTypeItemList) {
        mOrderTypeItemList = orderTypeItemList;
    }

    /**
     * 设置点击事件
     *
     * @param listener listener
     */
    public void setOnOrderTypeClickListener(OnOrderTypeClickListener listener) {
        mOnOrderTypeClickListener = listener;
    }

    @Override
    public int getCount() {
        return mOrderTypeItemList == null ? 0 : mOrderTypeItemList.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The index comes from the navigator and is assumed to be within getCount.
        OrderTypeItem item = mOrderTypeItemList.get(index);
        OrderTypeScaleTransitionPagerTitleView titleView = new OrderTypeScaleTransitionPagerTitleView(context, item);
        // The lambda keeps this tab's index and item; with no listener set the click does nothing.
        titleView.setOnClickListener(v -> {
            if (mOnOrderTypeClickListener != null) {
                mOnOrderTypeClickListener.onOrderTypeClicked(index, item.getId());
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // A single indicator is shared by all tabs, with its height and horizontal offset given in
        // dp and converted to pixels through UIUtils.dp2px with this context.
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setLineHeight(UIUtils.dp2px(context, 2));
        indicator.setColors(Color.parseColor("#342E26"));
        indicator.setMode(1);
        // The offset is the negative of 8dp, as opposed to the positive 2dp used for the line
        // height.
        indicator.setXOffset(-UIUtils.dp2px(context, 8));
        return indicator;
    }
}
