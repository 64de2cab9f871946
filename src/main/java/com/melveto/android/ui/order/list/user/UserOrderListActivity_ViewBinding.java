/*
 * Looks up the activity's bound views by id and attaches the history click handler, then reverses
 * both in unbind.
 */
package com.melveto.android.ui.order.list.user;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.ContentStatusView;
import com.melveto.android.ui.widget.SpToolbar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * @desc 用户订单列表
 */
public class UserOrderListActivity_ViewBinding implements Unbinder {

    private UserOrderListActivity target;

    private View historyView;

    public UserOrderListActivity_ViewBinding(UserOrderListActivity target) {
        // Resolves the views from the window's decor view, which holds the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public UserOrderListActivity_ViewBinding(UserOrderListActivity target, View source) {
        this.target = target;

        // The view must exist with the given id and type; otherwise binding fails, and the quoted
        // string names the field in the error.
        target.mSpToolbar = Utils.findRequiredViewAsType(source, R.id.sp_toolbar_user_order_list, "field 'mSpToolbar'", SpToolbar.class);
        target.mMiUserOrderList = Utils.findRequiredViewAsType(source, R.id.mi_user_order_list, "field 'mMiUserOrderList'", MagicIndicator.class);
        target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
        target.mRvUserOrderList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRvUserOrderList'", RecyclerView.class);
        target.mCsvStatusView = Utils.findRequiredViewAsType(source, R.id.csv_status_view, "field 'mCsvStatusView'", ContentStatusView.class);

        // The history view is also kept in a field so that unbind can detach its listener.
        View historyView = Utils.findRequiredView(source, R.id.tv_user_order_list_history, "method 'onHistoryClicked'");
        this.historyView = historyView;
        // The debouncing listener ignores a second click that arrives close behind the first, so
        // repeated taps do not start history twice.
        historyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onHistoryClicked();
            }
        });

    }

    @Override
    public void unbind() {
        UserOrderListActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of failing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared first, so the check above catches any later call.
        this.target = null;

        target.mSpToolbar = null;
        target.mMiUserOrderList = null;
        target.mSrlRefreshLayout = null;
        target.mRvUserOrderList = null;
        target.mCsvStatusView = null;

        // Clearing the listener drops the anonymous class's reference to the activity.
        this.historyView.setOnClickListener(null);
        this.historyView = null;

    }
}
