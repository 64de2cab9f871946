/*
 * Adds horizontal gaps around RecyclerView items: every item gets the gap on its right, and the
 * item at adapter position 0 also on its left, so the row begins with one gap and neighbours are
 * one gap apart.
 */
package com.melveto.android.ui.privilege.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.utils.UIUtils;

public class SpecificationItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpecificationItemDecoration(Context context, int width) {
        // width is in dp and is converted to pixels once here; every offset uses this stored pixel
        // value.
        spacing = UIUtils.dp2px(context, width);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        outRect.right = spacing;
        if (position == 0) {
            outRect.left = spacing;
        }
    }
}
