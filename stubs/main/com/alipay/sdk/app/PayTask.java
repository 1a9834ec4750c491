// Billing stand-in for Alipay's PayTask, written from this app's callers: it answers unpaid unless a test switches it to paid.
package com.alipay.sdk.app;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pays an order string ({@code key=url-encoded value&...}, as the app's server makes it) and answers with
 * a map of {@code resultStatus}, {@code memo} and {@code result}. No payment service exists here, so every
 * payment ends unpaid ("6001"). Switched to paid by a test, it reports the payment to the order's
 * {@code notify_url} the way the payment service does (a form POST of out_trade_no, trade_no,
 * total_amount, trade_status=TRADE_SUCCESS) and answers "9000".
 */
public class PayTask {

    private static volatile boolean sPaid;

    /** For tests only: makes the following payments succeed (true) or end unpaid again (false). */
    public static void setPaidForTests(boolean paid) {
        sPaid = paid;
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public PayTask(Activity activity) {
    }

    /** Blocks until the payment ends; runs on a worker thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (!sPaid) {
            return result("6001", "支付未完成：计费服务不可用", "");
        }
        Map<String, String> order = parseOrder(orderInfo);
        String notifyUrl = order.get("notify_url");
        String outTradeNo = order.get("out_trade_no");
        if (notifyUrl == null || outTradeNo == null) {
            return result("4000", "订单信息有误", "");
        }
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        FormBody.Builder notify = new FormBody.Builder()
                .add("out_trade_no", outTradeNo)
                .add("trade_no", tradeNo)
                .add("trade_status", "TRADE_SUCCESS");
        if (order.get("total_amount") != null) {
            notify.add("total_amount", order.get("total_amount"));
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(notifyUrl).post(notify.build()).build()).execute()) {
            if (!response.isSuccessful()) {
                return result("6002", "支付结果通知失败（" + response.code() + "）", "");
            }
        } catch (IOException | IllegalArgumentException e) {
            return result("6002", "网络连接出错", "");
        }
        return result("9000", "支付成功", "{\"out_trade_no\":\"" + outTradeNo + "\",\"trade_no\":\"" + tradeNo + "\"}");
    }

    private static Map<String, String> result(String status, String memo, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", status);
        map.put("memo", memo);
        map.put("result", result);
        return map;
    }

    /** The order's keys; out_trade_no and total_amount may also sit in its biz_content JSON. */
    private static Map<String, String> parseOrder(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        if (orderInfo == null) {
            return order;
        }
        for (String pair : orderInfo.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                order.put(pair.substring(0, equals), decode(pair.substring(equals + 1)));
            }
        }
        String bizContent = order.get("biz_content");
        if (bizContent != null) {
            try {
                JsonObject biz = JsonParser.parseString(bizContent).getAsJsonObject();
                for (String key : new String[]{"out_trade_no", "total_amount"}) {
                    JsonElement value = biz.get(key);
                    if (value != null && !order.containsKey(key)) {
                        order.put(key, value.getAsString());
                    }
                }
            } catch (RuntimeException ignored) {
                // Not JSON: only the top-level keys count.
            }
        }
        return order;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
