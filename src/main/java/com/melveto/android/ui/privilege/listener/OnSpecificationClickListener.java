package com.melveto.android.ui.privilege.listener;

import com.melveto.android.ui.privilege.model.PrivilegeDetailItem;

/**
 * 特权规格点击事件
 *
 */
public interface OnSpecificationClickListener {

    /**
     * 当某规格被点击时
     *
     * @param specificationItem 特权规格
     */
    void onSpecificationClicked(PrivilegeDetailItem specificationItem);

}
