/*
 * Sends a new avatar as a File; unlike the other requests here, its path has no api/app/ prefix.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * @Describe 修改头像接口
 */

public final class UpdateImageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "update/image";
    }

    /** 图片文件 */
    private File image;
    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }

}
