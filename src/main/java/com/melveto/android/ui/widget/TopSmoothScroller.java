/*
 * LinearSmoothScroller that returns SNAP_TO_START for both axes, so the target ends aligned to the
 * list's start edge rather than to whichever edge is nearest.
 */
package com.melveto.android.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 平滑滚动到目标项，并让目标项停在列表顶部（横向列表为左侧）
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
