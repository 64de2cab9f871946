package com.melveto.android.ui.main.privilege.listener;

import com.melveto.android.api.model.PrivilegeBrandDto;

/**
 * Receives a brand tap with the brand's index inside its category's list.
 */
public interface OnPrivilegeBrandClickListener {

    void onPrivilegeBrandClicked(int brandPosition, PrivilegeBrandDto privilegeBrand);

}
