/*
 * Fetches one unlock-consumption order by id and shows its video name, order number, price and
 * creation time. start puts the id into the intent, and initView binds the four views and trims
 * the order-number label's padding. initData then sends a GET request, and its success callback
 * fills the views.
 */
package com.ll.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.http.api.OrderConsumptionDetailApi;
import com.ll.live.http.model.HttpData;
import com.ll.widget.layout.SettingBar;

/**
 * @描述: 解锁消费订单的详情
 */
public class ConsumptionDetailsActivity extends AppActivity {

    /**
     * Callers pass the order id here, and initData reads it back under the same "orderId" key.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ConsumptionDetailsActivity.class);
        intent.putExtra("orderId", id);
        context.startActivity(intent);
    }

    private TextView mTvName;
    private SettingBar mSbOrderNum;
    private SettingBar mSbDou;
    private SettingBar mSbTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consumption_details;
    }
    @Override
    protected void initView() {
        setTitle("解锁详情");
        mTvName = findViewById(R.id.tv_name);
        mSbOrderNum = findViewById(R.id.sb_order_num);
        mSbDou = findViewById(R.id.sb_dou);
        mSbTime = findViewById(R.id.sb_time);
        // Only the right padding of the order-number bar's left label is set to zero. Left, top
        // and bottom are copied from the view, so they keep the values from the layout.
        View view = mSbOrderNum.getLeftView();
        mSbOrderNum.getLeftView().setPadding(
                view.getPaddingLeft(),        // 左
                view.getPaddingTop(),         // 上
                0,                            // 右
                view.getPaddingBottom());     // 下
    }

    @Override
    protected void initData() {
        // The key must match the one start writes.
        String orderId = getString("orderId");
        OrderConsumptionDetailApi orderConsumptionDetailApi = new OrderConsumptionDetailApi();
        orderConsumptionDetailApi.setId(orderId);
        EasyHttp.get(this)
                .api(orderConsumptionDetailApi)
                .request(new HttpCallbackProxy<HttpData<OrderConsumptionDetailApi.OrderDetail>>(this) {

                    @Override
                    public void onHttpSuccess(HttpData<OrderConsumptionDetailApi.OrderDetail> result) {
                        // Both the wrapper and its data are checked. If either is null, the "数据异常"
                        // toast appears and the views are left as they were.
                        if (result != null && result.getData() != null){
                            OrderConsumptionDetailApi.OrderDetail orderDetail = result.getData();
                            mTvName.setText(orderDetail.getVideoName());
                            mSbOrderNum.setRightText(orderDetail.getId());
                            // The price gets a "Y豆" suffix, so a price of 30 shows as "30Y豆".
                            mSbDou.setRightText(orderDetail.getOrderPrice() + "Y豆");
                            mSbTime.setRightText(orderDetail.getCreateDate());
                        }else {
                            toast("数据异常");
                        }
                    }
                });
    }
}
