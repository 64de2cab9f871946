/*
 * Tab title for one order type: the constructor sets the text and two colours. The
 * SimplePagerTitleView base class switches between those colours when a tab is selected or
 * deselected. The overrides add size and weight: 16sp bold when selected, 14sp regular otherwise.
 */
package com.melveto.android.ui.withdrawal.my.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;

import com.melveto.android.ui.withdrawal.my.model.OrderTypeItem;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 提现 - 我的提现 订单标签项
 */
public class OrderTypeScaleTransitionPagerTitleView extends SimplePagerTitleView {

    public OrderTypeScaleTransitionPagerTitleView(Context context, OrderTypeItem orderTypeItem) {
        super(context);
        setText(orderTypeItem.getTitle());
        setSelectedColor(Color.parseColor("#342E26"));
        setNormalColor(Color.parseColor("#858585"));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // super applies the selected colour; this sets the larger size and bold style for the
        // active tab.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        // Restores the 14sp size and default typeface, undoing what onSelected set when this tab
        // loses focus.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTypeface(Typeface.DEFAULT);
    }
}
