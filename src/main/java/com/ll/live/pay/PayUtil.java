/*
 * Runs an Alipay payment on a background thread and reports the outcome on the thread that created
 * the handler. onPay_AIL stores the listener, then starts a thread that calls PayTask.payV2 with
 * the order string and posts the result map to mHandler. handleMessage wraps that map in PayResult
 * and calls the listener. On status "9000" the listener gets true, the stored order sign and the
 * result info; otherwise it gets false, null and the memo. The listener is a shared field read
 * when the result arrives, so a second call replaces the listener that an earlier pending payment
 * reports to.
 */
package com.ll.live.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 *     desc    : 支付宝支付工具
 */
public  class PayUtil {
    private Activity mContext;
    /**
     * Order sign given at construction and passed back to the listener only on success.
     */
    private String mOrderSgn;
    PayUtilListener payUtilListener;
    public   PayUtil(Activity mContext,String orderSgn) {
        this.mContext=mContext;
        this.mOrderSgn=orderSgn;

    }
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                payUtilListener.onResult(true,mOrderSgn,resultInfo);
            } else {
                payUtilListener.onResult(false,null,payResult.getMemo());
            }
        }
    };
    public interface PayUtilListener {
      void   onResult(  boolean  success,String orderSgn,String msg);
    }
    /***
     * 支付宝支付
     */
    public   void onPay_AIL(final String orderinfo, PayUtilListener payUtilListener) {
        this.payUtilListener=payUtilListener;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // payV2 blocks until the payment flow ends, which is why it runs on its own thread
                // rather than on the caller's thread.
                Map<String, String> result = alipay.payV2(orderinfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the raw result map over to handleMessage on the handler's thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
