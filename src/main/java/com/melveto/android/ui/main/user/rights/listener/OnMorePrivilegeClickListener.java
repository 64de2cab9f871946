/*
 * Callback fired when the category row's more control is tapped.
 */
package com.melveto.android.ui.main.user.rights.listener;

public interface OnMorePrivilegeClickListener {

    void onMorePrivilegeClicked();
}
