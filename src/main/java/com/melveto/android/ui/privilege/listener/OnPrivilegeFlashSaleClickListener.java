package com.melveto.android.ui.privilege.listener;

import com.melveto.android.ui.privilege.model.PrivilegeFlashSale;

/**
 * 特权/秒杀点击事件
 *
 */
public interface OnPrivilegeFlashSaleClickListener {

    /**
     * 当某特权/秒杀被点击时
     *
     * @param privilegeFlashSale 特权/秒杀
     */
    void onPrivilegeFlashSaleClicked(PrivilegeFlashSale privilegeFlashSale);

}
