// Stand-in for EasyHttp's IRequestHandler: a small working replacement written from this app's callers.
package com.hjq.http.config;

import com.hjq.http.request.HttpRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns a reply into the listener's result, or an error into the exception the listener gets.
 * Both run on OkHttp's thread. The app sets its own handler in {@link com.hjq.http.EasyConfig}.
 */
public interface IRequestHandler {

    /**
     * @param type the listener's generic type argument (e.g. {@code HttpData<UserInfo>})
     * @return the object handed to {@code onHttpSuccess}
     * @throws Exception handed to {@link #requestFail} and then to {@code onHttpFail}
     */
    Object requestSuccess(HttpRequest<?> request, Response response, Type type) throws Exception;

    /**
     * @return the exception handed to {@code onHttpFail}
     */
    Exception requestFail(HttpRequest<?> request, Exception e);
}
