/*
 * Uploads a file as a form body to the host read from the settings_upload_host string resource
 * instead of the default server. UploadBean holds the returned id, size and path.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.RequestBodyType;
import com.ll.live.R;
import com.ll.live.app.AppApplication;

import java.io.File;
import java.io.Serializable;

public class UploadImgApi implements IRequestServer, IRequestApi {

    @Override
    public String getApi() {
        return "api/file/upload";
    }

    @Override
    public IRequestBodyStrategy getBodyType() {
        return RequestBodyType.FORM;
    }

    @Override
    public String getHost() {
        // This reads resources through AppApplication.getInstance(), so the request must be sent
        // after the application instance exists.
        return AppApplication.getInstance().getString(R.string.settings_upload_host);
    }

    /**
     * Sent with every upload unless the caller overwrites this public field.
     */
    public int appId = 888888;
    public File file;

    public static class UploadBean implements Serializable {
        public String id;
        public String fileSize;
        public String filePath;
    }
}
