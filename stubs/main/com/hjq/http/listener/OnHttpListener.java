// Stand-in for EasyHttp's OnHttpListener: a small working replacement written from this app's callers.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Callbacks of one request, all on the main thread, in the order
 * onHttpStart, onHttpSuccess or onHttpFail, onHttpEnd. T is the type the reply is parsed into.
 */
public interface OnHttpListener<T> {

    default void onHttpStart(Call call) {
    }

    void onHttpSuccess(T result);

    void onHttpFail(Exception e);

    default void onHttpEnd(Call call) {
    }
}
