// Stand-in for the Aliyun player's InfoBean: a small working replacement written from this app's callers.
package com.aliyun.player.bean;

/**
 * One piece of playback information: its kind and a value (ms for positions).
 */
public class InfoBean {

    private final InfoCode mCode;
    private final long mExtraValue;
    private final String mExtraMsg;

    public InfoBean(InfoCode code, long extraValue, String extraMsg) {
        mCode = code;
        mExtraValue = extraValue;
        mExtraMsg = extraMsg;
    }

    public InfoCode getCode() {
        return mCode;
    }

    public long getExtraValue() {
        return mExtraValue;
    }

    public String getExtraMsg() {
        return mExtraMsg;
    }
}
