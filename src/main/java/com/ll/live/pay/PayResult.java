/*
 * Wraps the key-value map returned by the Alipay SDK's payV2 call in three string fields. A null
 * map leaves all three null, and any key missing from the map also gives null, so callers must
 * handle null from every getter.
 */
package com.ll.live.pay;

import java.util.Map;

/**
 *     desc    : 支付宝支付结果（PayTask.payV2 返回的 Map）
 */
public class PayResult {
    /** 支付状态码，"9000" 为支付成功 */
    private String resultStatus;
    /** 同步返回的结果信息 */
    private String result;
    /** 结果说明 */
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
