/*
 * Assigns CardSurfaceViewHolder's image view from the item view by id, and clears it on unbind.
 */
package com.melveto.android.ui.main.user.rights.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class CardSurfaceViewHolder_ViewBinding implements Unbinder {
  private CardSurfaceViewHolder target;

  @UiThread
  public CardSurfaceViewHolder_ViewBinding(CardSurfaceViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not an ImageView.
    target.mIvCardSurface = Utils.findRequiredViewAsType(source, R.id.iv_card_rights_surface, "field 'mIvCardSurface'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSurfaceViewHolder target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCardSurface = null;
  }
}
