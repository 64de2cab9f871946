/*
 * Attaches a debounced click handler to the btn_refuel_course view that calls
 * CourseViewHolder.onCourseClicked, and detaches it on unbind.
 */
package com.melveto.android.ui.refuel.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class CourseViewHolder_ViewBinding implements Unbinder {
  private CourseViewHolder target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View btnRefuelCourse;

  @UiThread
  public CourseViewHolder_ViewBinding(final CourseViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_refuel_course, "method 'onCourseClicked'");
    btnRefuelCourse = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so one tap
    // triggers onCourseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnRefuelCourse.setOnClickListener(null);
    btnRefuelCourse = null;
  }
}
