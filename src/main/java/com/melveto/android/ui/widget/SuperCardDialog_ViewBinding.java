/*
 * Finds the dialog's title, two message text views and two buttons by id and stores them in the
 * dialog's fields. It attaches debounced click listeners on the buttons that call the negative and
 * positive handlers. Each button is also kept here so unbind() can remove its listener. The
 * one-argument constructor searches the window's decor view, which holds the content only after
 * setContentView. The dialog itself binds with its inflated view as source.
 */
package com.melveto.android.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class SuperCardDialog_ViewBinding implements Unbinder {
  private SuperCardDialog target;

  private View view2131361924;

  private View view2131361927;

  @UiThread
  public SuperCardDialog_ViewBinding(SuperCardDialog target) {
    // getWindow() must return a window here, or this call throws before any binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuperCardDialog_ViewBinding(final SuperCardDialog target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not a TextView, so
    // all three message-area views must exist in the layout.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message, "field 'mTvMessage'", TextView.class);
    target.mTvMessage2 = Utils.findRequiredViewAsType(source, R.id.tv_dialog_message_2, "field 'mTvMessage2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_dialog_negative, "field 'mBtnNegative' and method 'onNegativeClicked'");
    target.mBtnNegative = Utils.castView(view, R.id.btn_dialog_negative, "field 'mBtnNegative'", Button.class);
    view2131361924 = view;
    // The debouncing listener drops a rapid repeat click, so one double tap calls the listener
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNegativeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_dialog_positive, "field 'mBtnPositive' and method 'onPositiveClicked'");
    target.mBtnPositive = Utils.castView(view, R.id.btn_dialog_positive, "field 'mBtnPositive'", Button.class);
    view2131361927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPositiveClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperCardDialog target = this.target;
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMessage = null;
    target.mTvMessage2 = null;
    target.mBtnNegative = null;
    target.mBtnPositive = null;

    // Clearing the listeners drops the buttons' references to the dialog, which the anonymous
    // classes hold.
    view2131361924.setOnClickListener(null);
    view2131361924 = null;
    view2131361927.setOnClickListener(null);
    view2131361927 = null;
  }
}
