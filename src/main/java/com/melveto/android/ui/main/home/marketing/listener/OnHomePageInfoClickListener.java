package com.melveto.android.ui.main.home.marketing.listener;

/**
 * 统计栏点击监听
 */
public interface OnHomePageInfoClickListener {
    /**
     * 素材统计栏点击回调
     *
     * @param type 点击的素材类型
     */
    void onMaterialTypeClicked(int type);
}
