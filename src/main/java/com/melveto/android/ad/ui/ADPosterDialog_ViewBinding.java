/*
 * Connects ADPosterDialog's image field and close-button handler to views in the inflated layout.
 * unbind undoes the connection.
 */
package com.melveto.android.ad.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class ADPosterDialog_ViewBinding implements Unbinder {
  private ADPosterDialog target;

  private View view7f0a01b8;

  @UiThread
  public ADPosterDialog_ViewBinding(ADPosterDialog target) {
    // Without an explicit source view, lookups run against the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ADPosterDialog_ViewBinding(final ADPosterDialog target, View source) {
    this.target = target;

    View view;
    target.mIvAdImage = Utils.findRequiredViewAsType(source, R.id.iv_dialog_ad_image, "field 'mIvAdImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_dialog_ad_close, "method 'onAdCloseClicked'");
    view7f0a01b8 = view;
    // A debouncing listener keeps rapid repeated taps from calling onAdCloseClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ADPosterDialog target = this.target;
    // A second unbind fails, because the target reference is dropped by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAdImage = null;

    view7f0a01b8.setOnClickListener(null);
    view7f0a01b8 = null;
  }
}
