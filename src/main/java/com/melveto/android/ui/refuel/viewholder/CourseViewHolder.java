/*
 * RecyclerView row holding a course button; ButterKnife routes the button's clicks to
 * onCourseClicked, which passes them on to an optional listener.
 */
package com.melveto.android.ui.refuel.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.android.R;
import com.melveto.android.ui.refuel.listener.OnRefuelCourseClickListener;

public class CourseViewHolder extends RecyclerView.ViewHolder {

    private OnRefuelCourseClickListener mOnRefuelCourseClickListener;

    public CourseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setOnRefuelCourseClickListener(OnRefuelCourseClickListener onRefuelCourseClickListener) {
        mOnRefuelCourseClickListener = onRefuelCourseClickListener;
    }

    /**
     * Wired by CourseViewHolder_ViewBinding through a debounced click listener; with no listener
     * set, clicks are ignored.
     */
    @OnClick(R.id.btn_refuel_course)
    public void onCourseClicked() {
        if (mOnRefuelCourseClickListener != null) {
            mOnRefuelCourseClickListener.onCourseClicked();
        }
    }
}
