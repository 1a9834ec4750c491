/*
 * Shows the details of one recharge order. start() opens the screen with the order id as an intent
 * extra. initData() reads that id back and requests the order through OrderRechargeDetailApi. On
 * success, the callback writes the fields into the views bound in initView(), so those views must
 * be bound before a response arrives.
 */
package com.ll.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.PayType;
import com.ll.live.http.api.OrderRechargeDetailApi;
import com.ll.live.http.model.HttpData;
import com.ll.widget.layout.SettingBar;

public class RechargeDetailsActivity extends AppActivity {

    private TextView mTvNum;
    private SettingBar mSbOrderNum;
    private SettingBar mSbAmount;
    private SettingBar mSbStatus;
    private SettingBar mSbTime;
    private SettingBar mSbPayType;
    private SettingBar mSbTradeNum;

    /**
     * The "orderId" extra key must match the key initData() reads, or the request goes out without
     * the id.
     */
    public static void start(Context context,String orderId){
        Intent intent = new Intent(context,RechargeDetailsActivity.class);
        intent.putExtra("orderId",orderId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setTitle("充值详情");
        mTvNum = findViewById(R.id.tv_num);
        mSbOrderNum = findViewById(R.id.sb_order_num);
        mSbAmount = findViewById(R.id.sb_amount);
        mSbStatus = findViewById(R.id.sb_status);
        mSbTime = findViewById(R.id.sb_time);
        mSbPayType = findViewById(R.id.sb_pay_type);
        mSbTradeNum = findViewById(R.id.sb_trade_num);
    }

    @Override
    protected void initData() {
        String orderId = getString("orderId");
        EasyHttp.get(this)
                .api(new OrderRechargeDetailApi().setId(orderId))
                .request(new HttpCallbackProxy<HttpData<OrderRechargeDetailApi.OrderDetail>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<OrderRechargeDetailApi.OrderDetail> data) {
                        // 判断数据
                        if (data != null && data.getData() != null) {
                            OrderRechargeDetailApi.OrderDetail orderDetail = data.getData();
                            // The count is prefixed with a plus sign, so an order number of 100
                            // shows as "+100".
                            mTvNum.setText("+"+orderDetail.getOrderNum());
                            mSbOrderNum.setRightText(orderDetail.getId());
                            mSbAmount.setRightText("￥" + orderDetail.getOrderMoney());
                            // Only state 1 shows the pending label; every other value, including
                            // unexpected ones, shows as paid.
                            mSbStatus.setRightText(orderDetail.getOrderState() == 1 ? "待支付" : "已支付");
                            mSbTime.setRightText(orderDetail.getOrderDate());
                            // Only PayType.TYPE_ALI maps to the Alipay label; any other pay type
                            // shows the WeChat label.
                            mSbPayType.setRightText(orderDetail.getOrderType() == PayType.TYPE_ALI ? "支付宝" : "微信");
                            mSbTradeNum.setRightText(orderDetail.getOrderNo());
                            mSbTradeNum.setRightTextMoreLines();
                        } else {
                            toast("数据异常");
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_details;
    }
}
