/*
 * Request that submits feedback to the opinion endpoint, carrying a contact phone, the feedback
 * text and the image addresses.
 */
package com.ll.live.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Describe 意见反馈
 */

public final class FeedBackApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/app/opinion/add";
    }

    /** 联系电话 */
    private String contactPhone;
    /** 反馈内容 */
    private String opinionDesc;
    /** 图片地址，逗号分隔 */
    private String opinionImgs;

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setOpinionDesc(String opinionDesc) {
        this.opinionDesc = opinionDesc;
    }

    public String getOpinionImgs() {
        return opinionImgs;
    }

    /**
     * Takes one string with the addresses already joined, for example "a.jpg,b.jpg"; nothing here
     * joins or splits them.
     */
    public void setOpinionImgs(String opinionImgs) {
        this.opinionImgs = opinionImgs;
    }
}
