/*
 * Request template with an empty path and an empty nested Bean.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {



    @Override
    public String getApi() {
        return "";
    }

    public static final class Bean {
    }

}
