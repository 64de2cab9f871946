/*
 * Binds TicketActivity's view fields by resource id and routes clicks on the confirm layout to
 * onConfirmSelect through a debouncing listener; unbind undoes both.
 */
package com.melveto.android.ui.main.user.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.SpToolbar;

public class TicketActivity_ViewBinding implements Unbinder {
  private TicketActivity target;

  /**
   * Holds the confirm view so that unbind can detach its click listener.
   */
  private View view2131362103;

  public TicketActivity_ViewBinding(TicketActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TicketActivity_ViewBinding(final TicketActivity target, View source) {
    this.target = target;

    View view;
    target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_ticket, "field 'mSpToolbar'", SpToolbar.class);
    target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_ticket_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
    target.mRvTicket = Utils.findRequiredViewAsType(source, R.id.rv_ticket, "field 'mRvTicket'", RecyclerView.class);
    // The confirm view is looked up once and serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.cy_ticket_confirm, "field 'mCyTicketConfirm' and method 'onConfirmSelect'");
    target.mCyTicketConfirm = Utils.castView(view, R.id.cy_ticket_confirm, "field 'mCyTicketConfirm'", ConstraintLayout.class);
    view2131362103 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap runs onConfirmSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmSelect(clickedView);
      }
    });
    target.mTvSelectResultCount = Utils.findRequiredViewAsType(source, R.id.tv_ticket_select_result_cout, "field 'mTvSelectResultCount'", TextView.class);
    target.mTvSelectResultAmount = Utils.findRequiredViewAsType(source, R.id.tv_ticket_select_result_amount, "field 'mTvSelectResultAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    TicketActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpToolbar = null;
    target.mSrlRefreshLayout = null;
    target.mRvTicket = null;
    target.mCyTicketConfirm = null;
    target.mTvSelectResultCount = null;
    target.mTvSelectResultAmount = null;

    // The stored view keeps its listener until this point, so it is cleared here as well as the
    // fields.
    view2131362103.setOnClickListener(null);
    view2131362103 = null;
  }
}
