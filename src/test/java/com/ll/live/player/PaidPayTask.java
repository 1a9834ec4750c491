/*
 * A Robolectric shadow of PayTask.payV2 that stands in for the billing call in the player tests.
 * While the static flag is off, the call goes straight to the real method body through a direct
 * reflector. While it is on, the order string is parsed into its decoded key/value pairs and the
 * trade number is read from the JSON in biz_content. A success notice is then posted synchronously
 * to the order's notify_url, and the result status is built from how that HTTP reply went.
 */
package com.ll.live.player;

import static org.robolectric.util.reflector.Reflector.reflector;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test code only: while {@link #paid} is set, the billing service pays the order. It reports the payment to
 * the order string's notify_url as the payment service reports to the app's server, then answers "9000";
 * otherwise the billing stand-in answers as it is.
 */
@Implements(value = PayTask.class, isInAndroidSdk = false)
public class PaidPayTask {

    /**
     * Static, so a test can switch every PayTask at once without reaching the shadow instance;
     * PlayerTestBase.unpaid clears it after each test so payment does not leak into later tests.
     */
    static boolean paid;

    /**
     * Robolectric injects the PayTask this shadow sits beside; the reflector needs it to reach the
     * real method body.
     */
    @RealObject
    private PayTask real;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // A plain real.payV2 call would land back in this shadow and recurse, so the @Direct
        // reflector is used to run the unshadowed method instead.
        if (!paid) {
            return reflector(PayTaskReflector.class, real).payV2(orderInfo, showPayLoading);
        }
        Map<String, String> order = new HashMap<>();
        // Each pair is split on its first '=' only, so a value that itself holds '=' stays whole:
        // "a=b=c" gives key "a" and value "b=c". Every pair must contain an '=' for keyValue[1] to
        // exist.
        for (String pair : orderInfo.split("&")) {
            String[] keyValue = pair.split("=", 2);
            order.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
        }
        // biz_content decodes to a JSON object, and its out_trade_no names the order the notice
        // must confirm.
        String tradeNo = JsonParser.parseString(order.get("biz_content")).getAsJsonObject().get("out_trade_no").getAsString();
        FormBody notify = new FormBody.Builder().add("out_trade_no", tradeNo).add("trade_status", "TRADE_SUCCESS").build();
        // The call runs synchronously on the calling thread, and try-with-resources closes the
        // response body.
        try (Response response = new OkHttpClient().newCall(
                new Request.Builder().url(order.get("notify_url")).post(notify).build()).execute()) {
            Map<String, String> result = new HashMap<>();
            // Any 2xx reply from the app's server gives "9000"; any other status gives "4000".
            result.put("resultStatus", response.isSuccessful() ? "9000" : "4000");
            result.put("result", "");
            return result;
        } catch (IOException e) {
            // A network failure becomes an AssertionError, so the test fails instead of the app
            // seeing a payment result.
            throw new AssertionError(e);
        }
    }

    /**
     * Binds the reflector to PayTask so its payV2 resolves to the real implementation.
     */
    @ForType(PayTask.class)
    interface PayTaskReflector {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showPayLoading);
    }
}
