/*
 * Header row that carries a course button and forwards its taps to an
 * OnMyWithdrawalCourseClickListener. ButterKnife.bind in the constructor attaches the @OnClick
 * method, and the listener can be set or replaced at any time afterwards.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.ui.withdrawal.my.listener.OnMyWithdrawalCourseClickListener;

public class MyWithdrawalHeaderViewHolder extends RecyclerView.ViewHolder {

    private OnMyWithdrawalCourseClickListener mOnMyWithdrawalCourseClickListener;

    public MyWithdrawalHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setOnMyWithdrawalCourseClickListener(OnMyWithdrawalCourseClickListener onMyWithdrawalCourseClickListener) {
        this.mOnMyWithdrawalCourseClickListener = onMyWithdrawalCourseClickListener;
    }

    @OnClick(R.id.btn_my_withdrawal_course)
    public void onMyWithdrawalCourseClicked() {
        // Taps made before a listener is set, or after it is set to null, are dropped.
        if (mOnMyWithdrawalCourseClickListener != null) {
            mOnMyWithdrawalCourseClickListener.onMyWithdrawalCourseClicked();
        }
    }

}
