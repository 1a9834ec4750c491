/*
 * Lists orders of one type inside AppListFragment: the type is stored in the arguments bundle,
 * getApi builds the paged request for it, and the callback hands each page to loadData. Tapping an
 * item opens recharge details for recharge orders and consumption details for every other order
 * type.
 */
package com.ll.live.ui.fragment;

import android.os.Bundle;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.app.AppAdapter;
import com.ll.live.constant.OrderListType;
import com.ll.live.http.api.OrderListApi;
import com.ll.live.http.model.HttpListData;
import com.ll.live.ui.activity.ConsumptionDetailsActivity;
import com.ll.live.ui.activity.RechargeDetailsActivity;
import com.ll.live.ui.adapter.OrderListAdapter;

public class OrderListFragment extends AppListFragment {
    /**
     * The type is passed only through the arguments bundle, so getApi can read it back after the
     * fragment is recreated.
     */
    public static OrderListFragment newInstance(int type) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public IRequestApi getApi(int pageNum, int pageSize) {
        // AppListFragment supplies the page number and size; the type is read from the arguments
        // on every request.
        return new OrderListApi(getInt("type"), pageNum, pageSize);
    }

    @Override
    public AppAdapter getAdapter() {
        OrderListAdapter adapter = new OrderListAdapter(getActivity());
        adapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // The item is looked up by adapter position when tapped, so it matches the data loaded
            // at that moment.
            OrderListApi.OrderListBean bean = adapter.getItem(position);
            if (bean.getOrderType() == OrderListType.RECHARGE) {
                RechargeDetailsActivity.start(getActivity(), bean.getOrderId());
            } else {
                ConsumptionDetailsActivity.start(getActivity(), bean.getOrderId());
            }
        });
        return adapter;
    }

    @Override
    protected String getNoText() {
        return "暂无数据";
    }

    @Override
    public HttpCallbackProxy getHttpCallback() {
        return new HttpCallbackProxy<HttpListData<OrderListApi.OrderListBean>>(this) {
            @Override
            public void onHttpSuccess(HttpListData<OrderListApi.OrderListBean> data) {
                // The whole page object is passed on, leaving paging and the empty state to
                // AppListFragment.
                loadData(data.getData());
            }
        };
    }
}
