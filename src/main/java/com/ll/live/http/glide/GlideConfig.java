/*
 * Registers the app's Glide module and turns off lookup of modules declared in the manifest; no
 * other Glide default is changed here.
 */
package com.ll.live.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 配置：Glide 的注解处理器据此生成本包下的 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // 不读取清单中的旧式 GlideModule
        return false;
    }
}
