/*
 * Lists system messages page by page on top of the shared list activity. The base asks getApi for
 * each page's request, getAdapter for the row adapter and getHttpCallback for the response
 * handler, which hands the page's items to loadData. Tapping a row chooses the next screen by the
 * message's type field. getNoText supplies the text the base shows when there are no messages.
 */
package com.ll.live.ui.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.base.BaseAdapter;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.api.MessageApi;
import com.ll.live.http.bean.MessageBean;
import com.ll.live.http.model.HttpListData;
import com.ll.live.ui.activity.AppListActivity;
import com.ll.live.ui.activity.RechargeDetailsActivity;
import com.ll.live.ui.activity.UseProtocolActivity;
import com.ll.live.ui.adapter.MessageAdapter;

public class MessageListActivity extends AppListActivity {

    @Override
    protected void initView() {
        super.initView();
        setTitle("系统消息");
        mRvList.setLayoutManager(new LinearLayoutManager(this));
    }


    @Override
    public IRequestApi getApi(int page, int size) {
        // Page and size come from the base's paging, so this method only wraps them in the request
        // object.
        return new MessageApi(page, size);
    }

    @Override
    public AppAdapter getAdapter() {
        MessageAdapter adapter = new MessageAdapter(this);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                MessageBean item = adapter.getItem(position);
                // Type 9 goes to recharge details with the item's relation id. Every other value,
                // including any unknown type, falls through to the protocol page with the message
                // title and type.
                if (item.getMsgType() == 9) {
                    RechargeDetailsActivity.start(getActivity(), item.getRelationId());
                } else {
                    UseProtocolActivity.start(getActivity(), item.getMsgTitle(), item.getMsgType());
                }
            }
        });
        return adapter;
    }

    @Override
    public HttpCallbackProxy getHttpCallback() {
        return new HttpCallbackProxy<HttpListData<MessageBean>>(this) {
            @Override
            public void onHttpSuccess(HttpListData<MessageBean> result) {
                // Only the success path is overridden. Failures are left to the proxy's default
                // handling.
                loadData(result.getData());
            }
        };
    }

    @Override
    protected String getNoText() {
        return "暂无系统消息";
    }
}
