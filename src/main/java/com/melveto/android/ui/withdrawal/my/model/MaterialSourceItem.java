package com.melveto.android.ui.withdrawal.my.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * 订单来源项：标题、图标和来源编号（0 全部，1 淘宝，2 拼多多，3 京东）
 */
public class MaterialSourceItem {

    @StringRes
    private final int title;
    @DrawableRes
    private final int icon;
    private final int id;

    public MaterialSourceItem(@StringRes int title, @DrawableRes int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    @StringRes
    public int getTitle() {
        return title;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }
}
