/*
 * Shows one row per month: each Boolean in the supplied list says whether that month has orders,
 * and its index is the month's position. getView reuses a MonthViewHolder kept in the row's tag
 * and binds it with the position, flag and current selection. It also passes clicks from the
 * holder on to the listener set on the adapter. Setting the list or the selected index refreshes
 * every row.
 */
package com.melveto.android.ui.order.list.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.melveto.android.R;
import com.melveto.android.ui.order.list.history.listener.OnMonthClickListener;
import com.melveto.android.ui.order.list.history.viewholder.MonthViewHolder;

import java.util.List;

public class MonthAdapter extends ArrayAdapter<Boolean> {

    private List<Boolean> mMonthList;

    /**
     * Defaults to 0, so the first month shows as selected until another index is set, if that
     * month has orders.
     */
    private int mSelectedIndex;

    private OnMonthClickListener mOnMonthClickListener;

    public MonthAdapter(@NonNull Context context, int resource) {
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
        // The count comes from mMonthList, not from ArrayAdapter's own storage, so a null list
        // gives zero rows until setMonthList is called.
        return mMonthList == null ? 0 : mMonthList.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        MonthViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_history_month, parent, false);
            viewHolder = new MonthViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MonthViewHolder) convertView.getTag();
        }

        viewHolder.bind(position, mMonthList.get(position), mSelectedIndex);
        // The holder's listener is replaced on every bind, so a recycled row reports to this
        // adapter. The adapter's listener is read at click time, so one set later still takes
        // effect.
        viewHolder.setOnMonthClickListener(monthIndex -> {
            if (mOnMonthClickListener != null) {
                mOnMonthClickListener.onMonthClicked(monthIndex);
            }
        });

        return convertView;
    }

}
