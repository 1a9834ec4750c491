package com.ll.live.http.model;

/**
 * Reply envelope of the app's server: {"code":0,"message":"…","data":…}. Code 0 means success.
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String message;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
