/*
 * Adds 8 dp of space below each item of the RecyclerView it is attached to: the base call fills in
 * the default offsets, and then only the bottom edge is overridden.
 */
package com.melveto.android.ui.main.privilege.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.utils.UIUtils;

public class PrivilegeBrandListItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = UIUtils.dp2px(view.getContext(), 8);
    }
}
