/*
 * Caches the month TextView of a list row and restyles it on each bind. The label comes from the
 * position and the text color from the enabled flag. The row is drawn selected when enabled and
 * matching the selected index. Taps on enabled rows go to whatever listener is set on the holder.
 */
package com.melveto.android.ui.withdrawal.my.history.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.android.R;
import com.melveto.android.ui.withdrawal.my.history.listener.OnMonthClickListener;

public class MonthViewHolder {

    private View itemView;

    @BindView(R.id.tv_order_history_month)
    TextView mTvMonth;

    private OnMonthClickListener mOnMonthClickListener;

    public MonthViewHolder(View itemView) {
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(int position, boolean enabled, int selectedIndex) {
        // The format argument is position + 1, so position 0 is shown as month 1.
        mTvMonth.setText(itemView.getContext().getString(R.string.order_history_month, position + 1));
        mTvMonth.setTextColor(enabled ? Color.parseColor("#383D4F") : ContextCompat.getColor(itemView.getContext(), R.color.colorTextGray));
        mTvMonth.setSelected(enabled && selectedIndex == position);
        // The listener field is read at tap time, so it may be set after bind runs.
        mTvMonth.setOnClickListener(view -> {
            if (enabled && mOnMonthClickListener != null) {
                mOnMonthClickListener.onMonthClicked(position);
            }
        });
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        mOnMonthClickListener = onMonthClickListener;
    }
}
