/*
 * Request for one protocol text, selected by its numeric type. ProtocolBean holds the returned id,
 * content and type, and is Serializable so it can travel in an Intent or Bundle.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public class GetProtocolApi implements IRequestApi {

    private int type;

    /**
     * Returns this so the setter can be chained.
     */
    public GetProtocolApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/app/term/one";
    }

    public static class ProtocolBean implements Serializable {
        public String id;//标识
        public String termDesc;//协议内容
        public String termType;//协议类型
    }
}
