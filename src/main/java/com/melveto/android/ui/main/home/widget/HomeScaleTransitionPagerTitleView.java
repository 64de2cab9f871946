/*
 * Pager indicator title that keeps the color transition of its superclass and also changes size
 * and weight: entering the selected state sets 16sp bold text, and leaving it restores 14sp with
 * the default typeface.
 */
package com.melveto.android.ui.main.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class HomeScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public HomeScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Size and typeface are set after the superclass call on every enter step, whatever
        // enterPercent is, so the size jumps rather than scaling gradually.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTypeface(Typeface.DEFAULT);
    }
}
