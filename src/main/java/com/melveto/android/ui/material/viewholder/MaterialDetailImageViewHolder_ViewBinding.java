/*
 * Connects the image holder's title and image fields to views found by id in the root view, and
 * clears them on unbind.
 */
package com.melveto.android.ui.material.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class MaterialDetailImageViewHolder_ViewBinding implements Unbinder {
  private MaterialDetailImageViewHolder target;

  public MaterialDetailImageViewHolder_ViewBinding(MaterialDetailImageViewHolder target,
      View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_material_detail_image_title, "field 'mTvTitle'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_material_detail_image, "field 'mIvImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MaterialDetailImageViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvImage = null;
  }
}
