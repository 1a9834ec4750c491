// Stand-in for EasyHttp's HttpCallbackProxy: a small working replacement written from this app's callers.
package com.hjq.http.listener;

import okhttp3.Call;

/**
 * Forwards every callback to another listener (usually the screen); with none, it does nothing.
 * Subclassed anonymously so that its type argument says what the reply is parsed into.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpCallbackProxy<T> implements OnHttpListener<T> {

    private final OnHttpListener mListener;

    public HttpCallbackProxy(OnHttpListener listener) {
        mListener = listener;
    }

    @Override
    public void onHttpStart(Call call) {
        if (mListener != null) {
            mListener.onHttpStart(call);
        }
    }

    @Override
    public void onHttpSuccess(T result) {
        if (mListener != null) {
            mListener.onHttpSuccess(result);
        }
    }

    @Override
    public void onHttpFail(Exception e) {
        if (mListener != null) {
            mListener.onHttpFail(e);
        }
    }

    @Override
    public void onHttpEnd(Call call) {
        if (mListener != null) {
            mListener.onHttpEnd(call);
        }
    }
}
