/*
 * Connects UserFragment's view fields and click handlers to its inflated layout. The constructor
 * looks up each required view by id, stores it in the fragment's field, and attaches debounced
 * click listeners that call onLoginClicked, onCardRightsClicked and onSettingsClicked. unbind
 * reverses all of this, and it can succeed only once because target is cleared on the first call.
 */
package com.melveto.android.ui.main.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.main.user.widgets.CardRefreshHeader;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private UserFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view2;

  private View view3;

  private View view4;

  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once with an error naming the field if the view is missing or of the
    // wrong type.
    target.mIvUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'mIvUserAvatar'", ImageView.class);
    target.mTvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mTvUserNickname'", TextView.class);
    target.mIvUserLevel = Utils.findRequiredViewAsType(source, R.id.iv_user_level, "field 'mIvUserLevel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_login, "field 'mBtnLogin' and method 'onLoginClicked'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_user_login, "field 'mBtnLogin'", Button.class);
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    target.mTvTextTop = Utils.findRequiredViewAsType(source, R.id.tv_user_card_text_top, "field 'mTvTextTop'", TextView.class);
    target.mTvTextBottom = Utils.findRequiredViewAsType(source, R.id.tv_user_card_text_bottom, "field 'mTvTextBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_card_rights, "field 'mBtnCardRights' and method 'onCardRightsClicked'");
    target.mBtnCardRights = Utils.castView(view, R.id.btn_user_card_rights, "field 'mBtnCardRights'", Button.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCardRightsClicked();
      }
    });
    target.mClCardTop = Utils.findRequiredViewAsType(source, R.id.cl_user_card_top, "field 'mClCardTop'", ConstraintLayout.class);
    target.mCrhUser = Utils.findRequiredViewAsType(source, R.id.crh_user, "field 'mCrhUser'", CardRefreshHeader.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_user, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.rv_user, "field 'mRvUser'", RecyclerView.class);
    // The settings icon has no field, only a click binding.
    view = Utils.findRequiredView(source, R.id.iv_user_settings, "method 'onSettingsClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.mIvUserAvatar = null;
    target.mTvUserNickname = null;
    target.mIvUserLevel = null;
    target.mBtnLogin = null;
    target.mTvTextTop = null;
    target.mTvTextBottom = null;
    target.mBtnCardRights = null;
    target.mClCardTop = null;
    target.mCrhUser = null;
    target.mSrlRefreshLayout = null;
    target.mRvUser = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
