/*
 * Supplies a MagicIndicator pager title that shows an order type's name, using the accent colour
 * with 16sp bold text when selected and the normal colour with 14sp regular text when deselected.
 */
package com.melveto.android.ui.order.list.user.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.melveto.android.R;
import com.melveto.android.ui.order.list.user.model.OrderTypeIndex;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class OrderTypeScaleTransitionPagerTitleView extends SimplePagerTitleView {

    public OrderTypeScaleTransitionPagerTitleView(Context context, OrderTypeIndex orderTypeIndex) {
        super(context);

        setText(orderTypeIndex.getTypeName());
        setSelectedColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        setNormalColor(ContextCompat.getColor(getContext(), R.color.colorText));
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);

        // The superclass call applies the selected colour first, so the size and weight here
        // change together with the colour on each selection.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);

        // Resetting both size and typeface undoes the selected style completely, so a title that
        // is deselected later looks like one that was never selected.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTypeface(Typeface.DEFAULT);
    }
}
