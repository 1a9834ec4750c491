package com.ll.live.http.bean;

/**
 * A system message. msgType 9 points at a recharge order (relationId); other types name a
 * protocol text.
 */
public class MessageBean {

    private int msgType;
    private String msgTitle;
    private String msgDesc;
    private String createDate;
    private String relationId;

    public int getMsgType() {
        return msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getRelationId() {
        return relationId;
    }
}
