package com.melveto.android.ui.main.home.marketing.listener;

import com.melveto.android.api.model.MaterialDto;

/**
 * 素材Item点击事件回调
 */
public interface OnMaterialClickListener {
    /**
     * 素材Item点击回调
     *
     * @param position    点击位置
     * @param materialDto 素材
     */
    void onMaterialClicked(int position, MaterialDto materialDto);
}
