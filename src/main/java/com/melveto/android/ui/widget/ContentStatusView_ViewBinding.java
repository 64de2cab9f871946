/*
 * Finds the status view's image, text and action button by id and stores them in its fields.
 * Debounced taps on the button go to onActionClicked. unbind clears the fields and the listener,
 * and throws if it is called twice.
 */
package com.melveto.android.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class ContentStatusView_ViewBinding implements Unbinder {
  private ContentStatusView target;

  private View actionClickView;

  public ContentStatusView_ViewBinding(ContentStatusView target) {
    // The view itself is the search root, because its layout is inflated into it.
    this(target, target);
  }

  public ContentStatusView_ViewBinding(final ContentStatusView target, View source) {
    this.target = target;

    View view;
    target.mIvStatus = Utils.findRequiredViewAsType(source, R.id.iv_status_img, "field 'mIvStatus'", ImageView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status_text, "field 'mTvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_status_action, "field 'mBtnAction' and method 'onActionClicked'");
    target.mBtnAction = Utils.castView(view, R.id.btn_status_action, "field 'mBtnAction'", Button.class);
    // Kept so that unbind can remove the click listener.
    actionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ContentStatusView target = this.target;
    // Nulling target before the fields is what lets a repeat call be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvStatus = null;
    target.mTvStatus = null;
    target.mBtnAction = null;

    actionClickView.setOnClickListener(null);
    actionClickView = null;
  }
}
