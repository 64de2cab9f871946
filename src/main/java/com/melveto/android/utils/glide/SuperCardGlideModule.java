package com.melveto.android.utils.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块，Glide 注解处理器据此在本包生成 GlideApp / GlideRequests。
 */
@GlideModule
public final class SuperCardGlideModule extends AppGlideModule {

    /**
     * 不再解析 AndroidManifest 中旧式的 GlideModule 声明
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
