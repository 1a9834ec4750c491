/*
 * Lists OrderListBean records from OrderListApi in item_order_list rows. The holder finds its
 * three text views once in initView, and onBindView fills them with the order description,
 * creation date and amount.
 */
package com.ll.live.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.api.OrderListApi;

public class OrderListAdapter extends AppAdapter<OrderListApi.OrderListBean> {
    public OrderListAdapter(Context context) {
        super(context);
    }

    @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter.ViewHolder {
        private TextView mTvName;
        private TextView mTvValue;
        private TextView mTvTime;

        public ViewHolder() {
            super(R.layout.item_order_list);
            // initView runs after super has inflated item_order_list, since findViewById needs
            // that view to exist.
            initView();
        }

        @Override public void onBindView(int position) {
            OrderListApi.OrderListBean item = getItem(position);
            mTvName.setText(item.getOrderDesc());
            mTvTime.setText(item.getCreateDate());
            // The order number gets a Y豆 suffix, so an orderNum of 50 shows as "50Y豆".
            mTvValue.setText(item.getOrderNum()+"Y豆");
        }

        private void initView() {
            mTvName = (TextView) findViewById(R.id.tv_name);
            mTvValue = (TextView) findViewById(R.id.tv_value);
            mTvTime = (TextView) findViewById(R.id.tv_time);
        }
    }



}
