/*
 * Renders a row of privilege category titles with one selected entry. Each title gets flags about
 * its neighbours' selection and whether it sits at either end. Binding reads the shared selected
 * index. A title click moves the selection through setSelectedPosition, which refreshes all rows,
 * and then reports the category id to the adapter-level listener. The list must be set before any
 * selection change takes effect.
 */
package com.melveto.android.ui.main.privilege.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melveto.android.R;
import com.melveto.android.api.model.PrivilegeCategoryDto;
import com.melveto.android.ui.main.privilege.listener.OnPrivilegeCategoryTitleClickListener;
import com.melveto.android.ui.main.privilege.viewholder.PrivilegeCategoryTitleViewHolder;

import java.util.List;

public class PrivilegeCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PrivilegeCategoryDto> mPrivilegeCategoryList;
    /**
     * Starts at 0, so the first category shows as selected until another position is chosen. It is
     * not checked against the list size.
     */
    private int mSelectedPosition;
    private OnPrivilegeCategoryTitleClickListener mOnPrivilegeCategoryTitleClickListener;

    public void setPrivilegeCategoryList(List<PrivilegeCategoryDto> privilegeCategoryList) {
        mPrivilegeCategoryList = privilegeCategoryList;
        notifyDataSetChanged();
    }

    public void setOnPrivilegeCategoryTitleClickListener(OnPrivilegeCategoryTitleClickListener listener) {
        mOnPrivilegeCategoryTitleClickListener = listener;
    }

    /**
     * Ignored while the list is null or empty, and repeating the current index does nothing. A
     * full refresh is used because the neighbour flags change too: moving the selection from 0 to
     * 2 alters rows 0, 1, 2 and 3.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (mPrivilegeCategoryList != null && !mPrivilegeCategoryList.isEmpty()) {
            if (mSelectedPosition != selectedPosition) {
                mSelectedPosition = selectedPosition;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_privilege_category, viewGroup, false);
        return new PrivilegeCategoryTitleViewHolder((v));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is non-null here because getItemCount is zero without it. A null entry leaves
        // the holder unbound for this position.
        PrivilegeCategoryDto dto = mPrivilegeCategoryList.get(position);
        if (dto != null) {
            PrivilegeCategoryTitleViewHolder categoryHolder = (PrivilegeCategoryTitleViewHolder) holder;
            // Argument order: previous item selected, next item selected, selected, last, first.
            // For example, with selection 2, item 1 gets "next selected" and item 3 gets "previous
            // selected".
            categoryHolder.bind(dto,
                    mSelectedPosition == position - 1,
                    mSelectedPosition == position + 1,
                    mSelectedPosition == position,
                    position == mPrivilegeCategoryList.size() - 1,
                    position == 0);
            categoryHolder.setOnPrivilegeCategoryTitleClickListener(privilegeCategoryId -> {
                // The selection is updated before notifying, so the listener sees the new state.
                // The selection uses the bound position, while the listener gets the category id
                // the holder reports.
                setSelectedPosition(position);
                if (mOnPrivilegeCategoryTitleClickListener != null) {
                    mOnPrivilegeCategoryTitleClickListener.onPrivilegeCategoryTitleClicked(privilegeCategoryId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which also keeps onBindViewHolder from being called
        // before data is set.
        return mPrivilegeCategoryList == null ? 0 : mPrivilegeCategoryList.size();
    }
}
