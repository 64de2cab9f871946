/*
 * Binds UserInfoViewHolder's views and font, and detaches them again, for ButterKnife. The
 * constructor looks up each required view in the row, casts it, and stores it in the holder. Four
 * clickable views go to onMyWithdrawalClicked and one goes to onWithdrawalClicked, each through a
 * debouncing listener. The click views are also kept here so unbind can remove their listeners.
 */
package com.melveto.android.ui.main.user.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class UserInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target marks the binding as already cleared.
   */
  private UserInfoViewHolder target;

  /**
   * Kept only so unbind can take the listener off each clicked view.
   */
  private View tvTotalIncomeView;
  private View tvToBeRecordedView;
  private View tvWithdrawableView;
  private View btnMyWithdrawalView;
  private View btnUserWithdrawalView;

  public UserInfoViewHolder_ViewBinding(final UserInfoViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so a layout
    // without any of these views cannot be bound.
    target.mLlTotalIncomeContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_total_income, "field 'mLlTotalIncomeContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_total_income, "field 'mTvTotalIncome' and method 'onMyWithdrawalClicked'");
    target.mTvTotalIncome = Utils.castView(view, R.id.tv_user_total_income, "field 'mTvTotalIncome'", TextView.class);
    tvTotalIncomeView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyWithdrawalClicked();
      }
    });
    target.mLlToBeRecordContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_to_be_recorded, "field 'mLlToBeRecordContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_to_be_recorded, "field 'mTvToBeRecorded' and method 'onMyWithdrawalClicked'");
    target.mTvToBeRecorded = Utils.castView(view, R.id.tv_user_to_be_recorded, "field 'mTvToBeRecorded'", TextView.class);
    tvToBeRecordedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyWithdrawalClicked();
      }
    });
    target.mTvToBeRecordedHint = Utils.findRequiredViewAsType(source, R.id.tv_user_to_be_recorded_hint, "field 'mTvToBeRecordedHint'", TextView.class);
    target.mLlWithdrawableContainer = Utils.findRequiredViewAsType(source, R.id.ll_user_withdrawable, "field 'mLlWithdrawableContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_user_withdrawable, "field 'mTvWithdrawable' and method 'onMyWithdrawalClicked'");
    target.mTvWithdrawable = Utils.castView(view, R.id.tv_user_withdrawable, "field 'mTvWithdrawable'", TextView.class);
    tvWithdrawableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyWithdrawalClicked();
      }
    });
    // The my-withdrawal button shares onMyWithdrawalClicked with the three amount texts above.
    view = Utils.findRequiredView(source, R.id.btn_user_my_withdrawal, "field 'mBtnMyWithdrawal' and method 'onMyWithdrawalClicked'");
    target.mBtnMyWithdrawal = Utils.castView(view, R.id.btn_user_my_withdrawal, "field 'mBtnMyWithdrawal'", Button.class);
    btnMyWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyWithdrawalClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_withdrawal, "field 'mBtnUserWithdrawal' and method 'onWithdrawalClicked'");
    target.mBtnUserWithdrawal = Utils.castView(view, R.id.btn_user_withdrawal, "field 'mBtnUserWithdrawal'", Button.class);
    btnUserWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithdrawalClicked();
      }
    });
    // The font is read from resources here, once per binding, not from a view.
    target.mTfKelsonSansRuBold = ResourcesCompat.getFont(source.getContext(), R.font.kelson_sans_ru_bold);
  }

  @Override
  public void unbind() {
    UserInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTotalIncomeContainer = null;
    target.mTvTotalIncome = null;
    target.mLlToBeRecordContainer = null;
    target.mTvToBeRecorded = null;
    target.mTvToBeRecordedHint = null;
    target.mLlWithdrawableContainer = null;
    target.mTvWithdrawable = null;
    target.mBtnMyWithdrawal = null;
    target.mBtnUserWithdrawal = null;

    tvTotalIncomeView.setOnClickListener(null);
    tvTotalIncomeView = null;
    tvToBeRecordedView.setOnClickListener(null);
    tvToBeRecordedView = null;
    tvWithdrawableView.setOnClickListener(null);
    tvWithdrawableView = null;
    btnMyWithdrawalView.setOnClickListener(null);
    btnMyWithdrawalView = null;
    btnUserWithdrawalView.setOnClickListener(null);
    btnUserWithdrawalView = null;
  }
}
