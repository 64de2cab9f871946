/*
 * Attaches a click handler to the header's course button that calls the holder's
 * onMyWithdrawalCourseClicked, and detaches it on unbind.
 */
package com.melveto.android.ui.withdrawal.my.viewholder;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MyWithdrawalHeaderViewHolder_ViewBinding implements Unbinder {
  private MyWithdrawalHeaderViewHolder target;

  /**
   * Kept so that unbind can remove the listener from the same button.
   */
  private View viewMyWithdrawalCourse;

  @UiThread
  public MyWithdrawalHeaderViewHolder_ViewBinding(final MyWithdrawalHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_my_withdrawal_course, "method 'onMyWithdrawalCourseClicked'");
    viewMyWithdrawalCourse = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap calls the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyWithdrawalCourseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MyWithdrawalHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener drops the button's reference to the handler, which holds the target
    // holder.
    viewMyWithdrawalCourse.setOnClickListener(null);
    viewMyWithdrawalCourse = null;
  }
}
