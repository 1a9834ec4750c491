/*
 * Converts raw OkHttp responses into the requested type and maps failures to exceptions with
 * readable messages. requestSuccess checks the HTTP status, reads the body once and parses it as
 * JSON. Any object whose numeric code is not 0 is rejected with the server's message; otherwise
 * Gson converts the JSON to the target type. requestFail returns any HttpException as it is and
 * wraps timeouts, unknown hosts and other IO errors as NetworkException.
 */
package com.ll.live.http.model;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;
import com.hjq.http.exception.NetworkException;
import com.hjq.http.exception.ServerException;
import com.hjq.http.request.HttpRequest;
import com.ll.live.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求处理：把服务器的回复变成 HttpData，code 不为 0 的回复变成带服务器提示语的失败，
 * HTTP 和网络错误变成可读的失败。
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSuccess(HttpRequest<?> request, Response response, Type type) throws Exception {
        // A non-2xx status fails before the body is read; for example, a 502 becomes
        // "服务器响应异常（502），请稍后重试".
        if (!response.isSuccessful()) {
            throw new ServerException("服务器响应异常（" + response.code() + "），请稍后重试");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new ServerException("服务器没有返回数据");
        }
        JsonElement json;
        try {
            // body.string() consumes the body, so the text is parsed once here and the same
            // JsonElement serves both the code check and the Gson conversion.
            json = JsonParser.parseString(body.string());
        } catch (JsonParseException e) {
            throw new ServerException(mApplication.getString(R.string.http_data_explain_error), e);
        }
        // Only a JSON object with a numeric code is checked. {"code":0} passes;
        // {"code":401,"msg":"expired"} throws HttpException("expired"); {"code":"401"} is a
        // string, not a number, so it passes through; a top-level array is never checked.
        if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            JsonElement code = object.get("code");
            if (code instanceof JsonPrimitive && ((JsonPrimitive) code).isNumber() && code.getAsInt() != 0) {
                throw new HttpException(getMessage(object, code.getAsInt()));
            }
        }
        // Callers asking for Void only need the code check above, so no conversion is attempted.
        if (type == Void.class) {
            return null;
        }
        try {
            // JSON that parses but does not fit the target type gets the same readable parse-error
            // text.
            return mGson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new ServerException(mApplication.getString(R.string.http_data_explain_error), e);
        }
    }

    @Override
    public Exception requestFail(HttpRequest<?> request, Exception e) {
        // Any HttpException or subclass, including those thrown in requestSuccess with the
        // server's message, is returned unchanged, so that message reaches the toast in
        // AppFragment.onHttpFail.
        if (e instanceof HttpException) {
            return e;
        }
        // The order matters: SocketTimeoutException and UnknownHostException are both
        // IOExceptions, so they must be tested before the general IOException branch, or they
        // would get its generic text.
        if (e instanceof SocketTimeoutException) {
            return new NetworkException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException) {
            return new NetworkException(mApplication.getString(R.string.common_network_hint), e);
        }
        if (e instanceof IOException) {
            return new NetworkException("网络异常，请稍后再试", e);
        }
        // Anything else, for example a runtime error during conversion, becomes a generic failure
        // that keeps the cause.
        return new HttpException("请求失败，请稍后再试", e);
    }

    /**
     * The server's message ("message", else "msg"), or a generic text with the code.
     */
    private static String getMessage(JsonObject object, int code) {
        // Tries "message" first, then "msg". A JSON null is not a JsonPrimitive and an empty
        // string is skipped, so {"message":"","msg":"expired"} yields "expired", and with neither
        // key the result is "请求失败（401）" for code 401.
        for (String key : new String[]{"message", "msg"}) {
            JsonElement message = object.get(key);
            if (message instanceof JsonPrimitive && !message.getAsString().isEmpty()) {
                return message.getAsString();
            }
        }
        return "请求失败（" + code + "）";
    }
}
