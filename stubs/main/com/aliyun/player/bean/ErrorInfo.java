// Stand-in for the Aliyun player's ErrorInfo: a small working replacement written from this app's callers.
package com.aliyun.player.bean;

/**
 * A playback error: a code and a message.
 */
public class ErrorInfo {

    private final int mCode;
    private final String mMsg;

    public ErrorInfo(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
