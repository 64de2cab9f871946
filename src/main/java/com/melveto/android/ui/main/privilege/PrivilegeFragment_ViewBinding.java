/*
 * Connects the fragment's seven view fields to the views with matching ids in the given layout and
 * clears them again on unbind. Each lookup goes through findRequiredViewAsType, which throws with
 * the quoted field description when a view is missing or has another type.
 */
package com.melveto.android.ui.main.privilege;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melveto.android.R;
import com.melveto.android.ui.widget.ContentStatusView;

public class PrivilegeFragment_ViewBinding implements Unbinder {
    private PrivilegeFragment target;

    public PrivilegeFragment_ViewBinding(PrivilegeFragment target, View source) {
        this.target = target;

        target.mCsvStatusView = Utils.findRequiredViewAsType(source, R.id.csv_status_view, "field 'mCsvStatusView'", ContentStatusView.class);
        target.mSrlRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh_layout, "field 'mSrlRefreshLayout'", SmartRefreshLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRvMarketingBlock = Utils.findRequiredViewAsType(source, R.id.rv_marketing_block, "field 'mRvMarketingBlock'", RecyclerView.class);
        target.mRvPrivilegeCategory = Utils.findRequiredViewAsType(source, R.id.rv_privilege_category, "field 'mRvPrivilegeCategory'", RecyclerView.class);
        target.mNsvPrivilegeBrandListContainer = Utils.findRequiredViewAsType(source, R.id.nsv_privilege_brand_list_container, "field 'mNsvPrivilegeBrandListContainer'", NestedScrollView.class);
        target.mRvPrivilegeBrandList = Utils.findRequiredViewAsType(source, R.id.rv_privilege_brand_list, "field 'mRvPrivilegeBrandList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PrivilegeFragment target = this.target;
        // Nulling target before the fields makes a repeated unbind throw rather than run again;
        // afterwards the fragment holds none of the seven views, so code run after unbind must not
        // touch them.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCsvStatusView = null;
        target.mSrlRefreshLayout = null;
        target.mAppBarLayout = null;
        target.mRvMarketingBlock = null;
        target.mRvPrivilegeCategory = null;
        target.mNsvPrivilegeBrandListContainer = null;
        target.mRvPrivilegeBrandList = null;
    }
}
