/*
 * Base for paged list screens built from a pull-to-refresh layout and a RecyclerView. Subclasses
 * supply the adapter, the request for a page number and size, and the HTTP callback. getData sends
 * the request for the current page. Refresh resets to page 1 and clears the adapter, while
 * load-more moves to the next page until the last one is reached. loadData appends a returned
 * page, records whether it was the last, and updates the indicators and the empty view.
 */
package com.ll.live.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.app.AppFragment;
import com.ll.live.http.model.HttpListData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public abstract class AppListFragment extends AppFragment implements OnRefreshLoadMoreListener {

    protected int pageNum = 1;
    protected int pageSize = 10;
    /**
     * Once true, onLoadMore ignores further requests until a refresh loads a page that is not the
     * last.
     */
    private boolean isLastPage;
    private AppAdapter adapter;
    private View emptyView;

    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRvList;

    private TextView mTvNoData;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initView() {
        emptyView = findViewById(R.id.fl_empty);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRvList = findViewById(R.id.rv_list);
        mTvNoData = findViewById(R.id.tv_not_data);
        mTvNoData.setText(getNoText());
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = getAdapter();
        mRvList.setAdapter(adapter);
        // The adapter must already be set, because loadData uses it when the response arrives.
        getData();
    }

    protected void updateUi(int count) {
        if (count == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected abstract String getNoText();

    public abstract AppAdapter getAdapter();

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        // Clearing before the request makes page 1 replace the list instead of being appended.
        adapter.clearData();
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isLastPage) {
            return;
        }
        pageNum += 1;
        getData();
    }

    public void getData() {
        EasyHttp.get(this)
                .api(getApi(pageNum, pageSize))
                .request(getHttpCallback());
    }

    public abstract HttpCallbackProxy getHttpCallback();

    public abstract IRequestApi getApi(int pageNum, int pageSize);

    protected void addData(List<?> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        adapter.addData(data);
    }

    protected void loadData(HttpListData.ListBean listBean) {
        if (listBean != null) {
            addData(listBean.getList());
            isLastPage = listBean.isLastPage();
        } else {
            // A null page counts as the end of the list, so load-more stops.
            isLastPage = true;
        }

        // Page 1 answers the first load or a refresh, so the refresh indicator is closed; for
        // example, page 3 closes the load-more indicator instead.
        if (pageNum == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        adapter.setLastPage(isLastPage);
        mRefreshLayout.setNoMoreData(isLastPage);
        // This is the adapter's total count, so the empty view appears only when no page has added
        // any items.
        updateUi(adapter.getCount());
    }

}
