/*
 * Callback carrying the id of a tapped category title.
 */
package com.melveto.android.ui.main.privilege.listener;

public interface OnPrivilegeCategoryTitleClickListener {

    void onPrivilegeCategoryTitleClicked(int privilegeCategoryId);

}
