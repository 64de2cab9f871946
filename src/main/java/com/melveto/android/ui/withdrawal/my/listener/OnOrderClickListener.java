/*
 * Callback that receives the MaterialOrderDto of a tapped order.
 */
package com.melveto.android.ui.withdrawal.my.listener;

import com.melveto.android.api.model.MaterialOrderDto;

public interface OnOrderClickListener {

    void onOrderClicked(MaterialOrderDto materialOrderDto);

}
