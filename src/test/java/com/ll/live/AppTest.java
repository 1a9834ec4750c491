package com.ll.live;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.ll.live.constant.Global;
import com.ll.live.http.api.LoginApi;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;

/**
 * Base of the app's tests: the server stand-in runs in this JVM on the port the app's settings name,
 * fresh for each test class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = new StubServer().start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * A reply still on its way would reach the next test's looper, and the app's statics outlive a test
     * in this JVM: each test leaves the app logged out, as the next launch finds it.
     */
    @After
    public void cleanUp() {
        quiet();
        Global.clearCollect();
        Global.saveLoginInfo(RuntimeEnvironment.getApplication(), null);
    }

    /** Logs this phone in with an SMS code straight at the server, then stores the login as the app does. */
    protected static LoginApi.UserBean login(String phone) {
        post("api/app/user/send_code", "userPhone", phone);
        JsonObject reply = post("api/app/user/login_code", "userPhone", phone, "code", server.lastSmsCode(phone));
        LoginApi.UserBean user = new Gson().fromJson(reply.get("data"), LoginApi.UserBean.class);
        Global.saveLoginInfo(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** A form POST to the server stand-in, as the given user's token when one is logged in. */
    protected static JsonObject post(String api, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request.Builder request = new Request.Builder()
                .url("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/" + api).post(form.build());
        String token = com.hjq.http.EasyConfig.getInstance().getHeaders().get("token");
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps while every request gets this HTTP status and body instead of a reply; returns their queries. */
    protected static List<String> outage(int status, String body, Runnable steps) {
        quiet();
        server.stop();
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer down;
        try {
            down = HttpServer.create(new InetSocketAddress("127.0.0.1", StubServer.DEFAULT_PORT), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        down.createContext("/", exchange -> {
            asked.add(String.valueOf(exchange.getRequestURI().getQuery()));
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes(StandardCharsets.US_ASCII));
            exchange.close();
        });
        down.start();
        try {
            steps.run();
            quiet();
        } finally {
            down.stop(0);
            server.start(StubServer.DEFAULT_PORT);
        }
        return asked;
    }

    /** Runs the main looper until no request of the app is in flight and no reply is left to deliver. */
    protected static void quiet() {
        okhttp3.Dispatcher calls = com.hjq.http.EasyConfig.getInstance().getClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
