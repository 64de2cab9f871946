package com.melveto.android.ui.withdrawal.my.model;

import androidx.annotation.StringRes;

/**
 * 订单状态项：标题和状态编号（0 全部，1 待入账，2 已入账，3 已失效）
 */
public class OrderTypeItem {

    @StringRes
    private final int title;
    private final int id;

    public OrderTypeItem(@StringRes int title, int id) {
        this.title = title;
        this.id = id;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
