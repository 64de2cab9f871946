/*
 * Holds one month row's label and restyles it on every bind. The label shows the month number
 * counted from 1, in dark text for a month with orders and gray otherwise. Only a month with
 * orders can appear selected or report a click, and a click goes to whichever listener is set when
 * it happens.
 */
package com.melveto.android.ui.order.list.history.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.ui.order.list.history.listener.OnMonthClickListener;

public class MonthViewHolder {

    @BindView(R.id.tv_order_history_month)
    TextView mTvMonth;

    private View itemView;

    private OnMonthClickListener mOnMonthClickListener;

    public MonthViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(int position, boolean hasOrder, int selectedIndex) {
        // The order_history_month format receives position + 1, so position 0 shows as month 1 and
        // position 11 as month 12.
        mTvMonth.setText(itemView.getContext().getString(R.string.order_history_month, position + 1));

        if (hasOrder) {
            mTvMonth.setTextColor(Color.parseColor("#383D4F"));
        } else {
            mTvMonth.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorTextGray));
        }

        // Selection needs both orders and a matching index, so selecting a month without orders
        // highlights nothing.
        mTvMonth.setSelected(hasOrder && (selectedIndex == position));
        mTvMonth.setOnClickListener(view -> {
            if (hasOrder && (mOnMonthClickListener != null)) {
                mOnMonthClickListener.onMonthClicked(position);
            }
        });
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        mOnMonthClickListener = listener;
    }

}
