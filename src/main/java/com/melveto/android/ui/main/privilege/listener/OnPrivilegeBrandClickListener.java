package com.melveto.android.ui.main.privilege.listener;

import com.melveto.android.api.model.PrivilegeBrandDto;

/**
 * Receives a brand tap with the id of the brand's category.
 */
public interface OnPrivilegeBrandClickListener {

    void onPrivilegeBrandClicked(int privilegeCategoryId, PrivilegeBrandDto privilegeBrand);

}
