// Billing stand-in for Alipay's PayTask, written from this app's callers: no payment service exists here, so it answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays an order string and answers with a map of {@code resultStatus}, {@code memo} and {@code result}.
 * Every payment ends unpaid ("6001", cancelled by the user).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks until the payment ends; runs on a worker thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成：计费服务不可用");
        result.put("result", "");
        return result;
    }
}
