// Stand-in for EasyHttp's request base class: a small working replacement written from this app's callers.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: URL = host + {@link IRequestApi#getApi()}, parameters = the api object's non-static
 * fields that are not null, headers = {@link EasyConfig#getHeaders()}. The reply is turned into the
 * listener's type by the configured {@link IRequestHandler}; callbacks come on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;
    private String mHost;
    private IRequestBodyStrategy mBodyType;

    HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    public T api(IRequestApi api) {
        mRequestApi = api;
        if (api instanceof IRequestServer) {
            mHost = ((IRequestServer) api).getHost();
        }
        if (api instanceof IRequestType) {
            mBodyType = ((IRequestType) api).getBodyType();
        }
        return (T) this;
    }

    /** Builds the OkHttp request for this verb. */
    protected abstract Request.Builder createRequest(String url, Map<String, Object> params, IRequestBodyStrategy bodyType);

    public void request(OnHttpListener<?> listener) {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner == null || isDestroyed(owner)) {
            return;
        }
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = config.getServer();
        String host = mHost != null ? mHost : server.getHost();
        IRequestBodyStrategy bodyType = mBodyType != null ? mBodyType : server.getBodyType();

        Request.Builder builder = createRequest(host + mRequestApi.getApi(), collectParams(mRequestApi), bodyType);
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Call call = config.getClient().newCall(builder.build());
        OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
        Type type = resolveType(listener);
        IRequestHandler handler = config.getHandler();

        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    call.cancel();
                    source.getLifecycle().removeObserver(this);
                }
            }
        };
        owner.getLifecycle().addObserver(observer);

        runOnMain(() -> {
            if (target != null && !isDestroyed(owner)) {
                target.onHttpStart(call);
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call c, @NonNull IOException e) {
                Exception error = handler.requestFail(HttpRequest.this, e);
                mainHandler().post(() -> finish(owner, observer, call, target, null, error));
            }

            @Override
            public void onResponse(@NonNull Call c, @NonNull Response response) {
                Object result = null;
                Exception error = null;
                try {
                    if (target != null) {
                        result = handler.requestSuccess(HttpRequest.this, response, type);
                    }
                } catch (Exception e) {
                    error = handler.requestFail(HttpRequest.this, e);
                } finally {
                    response.close();
                }
                Object success = result;
                Exception failure = error;
                mainHandler().post(() -> finish(owner, observer, call, target, success, failure));
            }
        });
    }

    private static void finish(LifecycleOwner owner, LifecycleEventObserver observer, Call call,
                               OnHttpListener<Object> listener, Object result, Exception error) {
        if (isDestroyed(owner)) {
            return;
        }
        owner.getLifecycle().removeObserver(observer);
        if (listener == null) {
            return;
        }
        if (error == null) {
            listener.onHttpSuccess(result);
        } else {
            listener.onHttpFail(error);
        }
        listener.onHttpEnd(call);
    }

    private static boolean isDestroyed(LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    /** The declared fields of the api object and its superclasses, skipping static, synthetic and null ones. */
    private static Map<String, Object> collectParams(Object api) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Parameter names are the raw field names, and only static, synthetic and null
                // fields are left out. EasyHttp itself also reads its @HttpIgnore and @HttpRename
                // annotations on these fields, and this stub does not.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(api);
                    if (value != null && !params.containsKey(field.getName())) {
                        params.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    /**
     * The listener's type argument: from a parameterized OnHttpListener interface of its class, else from
     * its generic superclass (an anonymous {@code HttpCallbackProxy<X>} gives X).
     */
    private static Type resolveType(Object listener) {
        if (listener == null) {
            return Void.class;
        }
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == OnHttpListener.class) {
                    return ((ParameterizedType) type).getActualTypeArguments()[0];
                }
            }
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
