/*
 * Attaches TicketViewHolder's annotated fields to views found by id in the row, failing at
 * construction if any required view is missing or of the wrong type. The detail title and the
 * toggle icon each get a debouncing click listener that calls onDetailClicked, and both views are
 * kept so they can be detached later. unbind nulls every bound field and removes those two
 * listeners; it clears the target first, so it can run only once.
 */
package com.melveto.android.ui.main.user.ticket.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.android.R;

public class TicketViewHolder_ViewBinding implements Unbinder {
  private TicketViewHolder target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View detailTitleView;

  private View detailToggleView;

  public TicketViewHolder_ViewBinding(TicketViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTvTicketDetail = Utils.findRequiredViewAsType(source, R.id.tv_ticket_detail, "field 'mTvTicketDetail'", TextView.class);
    target.mClTicketDetail = Utils.findRequiredViewAsType(source, R.id.cl_ticket_detail, "field 'mClTicketDetail'", ConstraintLayout.class);
    target.mIvTicketHeader = Utils.findRequiredViewAsType(source, R.id.iv_ticket_header, "field 'mIvTicketHeader'", ImageView.class);
    target.mIvTicketContent = Utils.findRequiredViewAsType(source, R.id.iv_ticket_content, "field 'mIvTicketContent'", ImageView.class);
    target.mTvTicketAmount = Utils.findRequiredViewAsType(source, R.id.tv_ticket_amount, "field 'mTvTicketAmount'", TextView.class);
    target.mTvTicketSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_ticket_subtitle, "field 'mTvTicketSubtitle'", TextView.class);
    target.mTvTicketTag = Utils.findRequiredViewAsType(source, R.id.tv_ticket_tag, "field 'mTvTicketTag'", TextView.class);
    target.mTvTicketTitle = Utils.findRequiredViewAsType(source, R.id.tv_ticket_title, "field 'mTvTicketTitle'", TextView.class);
    target.mTvTicketTime = Utils.findRequiredViewAsType(source, R.id.tv_ticket_time, "field 'mTvTicketTime'", TextView.class);
    // The view is looked up untyped first because it is needed both as the field value and as the
    // click source; the description names the field and method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_ticket_detail_title, "field 'mTvTicketDetailTitle' and method 'onDetailClicked'");
    target.mTvTicketDetailTitle = Utils.castView(view, R.id.tv_ticket_detail_title, "field 'mTvTicketDetailTitle'", TextView.class);
    detailTitleView = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after another, so one
    // quick double tap does not open and close the panel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDetailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ticket_detail_toggle, "field 'mIvTicketDetailToggle' and method 'onDetailClicked'");
    target.mIvTicketDetailToggle = Utils.castView(view, R.id.iv_ticket_detail_toggle, "field 'mIvTicketDetailToggle'", ImageView.class);
    detailToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDetailClicked();
      }
    });
    target.mBtnTicketUse = Utils.findRequiredViewAsType(source, R.id.btn_ticket_use, "field 'mBtnTicketUse'", Button.class);
    target.mCbxTicketSelect = Utils.findRequiredViewAsType(source, R.id.img_ticket_select, "field 'mCbxTicketSelect'", ImageView.class);
  }

  @Override
  public void unbind() {
    TicketViewHolder target = this.target;
    // A second unbind throws because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTicketDetail = null;
    target.mClTicketDetail = null;
    target.mIvTicketHeader = null;
    target.mIvTicketContent = null;
    target.mTvTicketAmount = null;
    target.mTvTicketSubtitle = null;
    target.mTvTicketTag = null;
    target.mTvTicketTitle = null;
    target.mTvTicketTime = null;
    target.mTvTicketDetailTitle = null;
    target.mIvTicketDetailToggle = null;
    target.mBtnTicketUse = null;
    target.mCbxTicketSelect = null;

    // The listeners are removed so these views stop referring back to the holder after unbinding.
    detailTitleView.setOnClickListener(null);
    detailTitleView = null;
    detailToggleView.setOnClickListener(null);
    detailToggleView = null;
  }
}
