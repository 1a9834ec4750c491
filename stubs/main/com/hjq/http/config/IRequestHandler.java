// Stand-in for EasyHttp's IRequestHandler: a small working replacement written from this app's callers.
package com.hjq.http.config;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.request.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns a reply into the listener's result, or an error into the exception the listener gets.
 * Both run on OkHttp's thread. The app sets its own handler in {@link com.hjq.http.EasyConfig};
 * the defaults here parse the body with Gson and give errors readable messages.
 */
public interface IRequestHandler {

    /**
     * @param type the listener's generic type argument (e.g. {@code HttpData<UserInfo>})
     * @return the object handed to {@code onHttpSuccess}
     * @throws Exception handed to {@link #requestFail} and then to {@code onHttpFail}
     */
    default Object requestSuccess(HttpRequest<?> request, Response response, Type type) throws Exception {
        if (!response.isSuccessful()) {
            throw new ServerException("服务器响应异常（" + response.code() + "），请稍后重试");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new ServerException("服务器没有返回数据");
        }
        String text = body.string();
        try {
            return new Gson().fromJson(text, type);
        } catch (JsonParseException e) {
            throw new ServerException("服务器数据解析异常", e);
        }
    }

    /**
     * @return the exception handed to {@code onHttpFail}
     */
    default Exception requestFail(HttpRequest<?> request, Exception e) {
        if (e instanceof HttpException) {
            return e;
        }
        if (e instanceof SocketTimeoutException) {
            return new NetworkException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof IOException) {
            return new NetworkException("网络连接失败，请检查网络", e);
        }
        return new HttpException(String.valueOf(e.getMessage()), e);
    }
}
