/*
 * Callback through which the order list reports which order the user tapped.
 */
package com.melveto.android.ui.order.list.listener;

import com.melveto.android.api.model.PrivilegeOrder;

public interface OnOrderClickListener {

    /**
     * 订单点击事件
     *
     * @param privilegeOrder 订单信息
     */
    void onOrderClicked(PrivilegeOrder privilegeOrder);
}
