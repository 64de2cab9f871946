/*
 * Feeds a list of month rows to an AdapterView; each Boolean says whether that month can be
 * picked. getView reuses row views through a MonthViewHolder kept in the view's tag. It binds that
 * holder with the position, the row's flag and the selected index. Taps on enabled rows are
 * forwarded to an OnMonthClickListener with the zero-based position.
 */
package com.melveto.android.ui.withdrawal.my.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melveto.android.R;
import com.melveto.android.ui.withdrawal.my.history.listener.OnMonthClickListener;
import com.melveto.android.ui.withdrawal.my.history.viewholder.MonthViewHolder;

import java.util.List;

public class MonthAdapter extends ArrayAdapter<Boolean> {

    /**
     * Row flags, indexed by month position; while this is null, getCount returns 0 and no rows are
     * drawn.
     */
    private List<Boolean> mMonthList;

    /**
     * Zero-based position drawn as selected; it starts at 0, and a disabled row is never shown
     * selected even when it matches.
     */
    private int mSelectedIndex;

    private OnMonthClickListener mOnMonthClickListener;

    public MonthAdapter(Context context, int resource) {
        super(context, resource);
    }

    public void setMonthList(List<Boolean> monthList) {
        mMonthList = monthList;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        mOnMonthClickListener = onMonthClickListener;
    }

    @Override
    public int getCount() {
        // The count comes from this list and not from ArrayAdapter's own item storage.
        return mMonthList == null ? 0 : mMonthList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MonthViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_history_month, parent, false);
            viewHolder = new MonthViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MonthViewHolder) convertView.getTag();
        }
        final boolean enabled = mMonthList.get(position);
        viewHolder.bind(position, enabled, mSelectedIndex);
        viewHolder.setOnMonthClickListener(view -> {
            if (enabled && mOnMonthClickListener != null) {
                mOnMonthClickListener.onMonthClicked(position);
            }
        });
        return convertView;
    }
}
