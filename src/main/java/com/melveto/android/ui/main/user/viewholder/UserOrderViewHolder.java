/*
 * Forwards taps on order-category labels in a list row to an optional listener as an integer type:
 * all 1, unpaid 2, canceled 3, completed 4. The history label, and any other id, sends -999.
 */
package com.melveto.android.ui.main.user.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.ui.main.user.listener.OnUserOrderClickListener;

public class UserOrderViewHolder extends RecyclerView.ViewHolder {

    private OnUserOrderClickListener mOnUserOrderClickListener;

    public UserOrderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Only stores the listener; the row's views carry no data to bind.
     */
    public void bind(OnUserOrderClickListener listener) {
        mOnUserOrderClickListener = listener;
    }

    @OnClick({R.id.tv_user_order_all, R.id.tv_user_order_unpaid, R.id.tv_user_order_canceled, R.id.tv_user_order_completed, R.id.tv_user_order_history})
    public void onViewClicked(View view) {
        // Stays -999 for the history label, since the switch has no case for it.
        int type = -999;
        switch (view.getId()) {
            case R.id.tv_user_order_all:
                type = 1;
                break;
            case R.id.tv_user_order_unpaid:
                type = 2;
                break;
            case R.id.tv_user_order_canceled:
                type = 3;
                break;
            case R.id.tv_user_order_completed:
                type = 4;
                break;
        }
        // The listener is called for every tapped label, including the -999 case; with no listener
        // the tap is ignored.
        if (mOnUserOrderClickListener != null) {
            mOnUserOrderClickListener.onOrderTypeClicked(type);
        }
    }
}
