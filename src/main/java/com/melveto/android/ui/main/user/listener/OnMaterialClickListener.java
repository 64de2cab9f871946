/*
 * Callback for a click on a material item, receiving that material.
 */
package com.melveto.android.ui.main.user.listener;

import com.melveto.android.api.model.MaterialDto;

public interface OnMaterialClickListener {
    void onMaterialClicked(MaterialDto material);
}
