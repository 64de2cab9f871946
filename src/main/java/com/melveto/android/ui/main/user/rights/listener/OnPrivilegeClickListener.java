package com.melveto.android.ui.main.user.rights.listener;

import com.melveto.android.api.model.PrivilegeBrandDto;

/**
 * Receives a tapped brand along with the id of its category.
 */
public interface OnPrivilegeClickListener {

    /**
     * 权益品牌被点击
     * @param privilegeCategoryId     权益类别ID
     * @param privilegeBrandDto    权益品牌
     */
    void onPrivilegeClicked(int privilegeCategoryId, PrivilegeBrandDto privilegeBrandDto);
}
