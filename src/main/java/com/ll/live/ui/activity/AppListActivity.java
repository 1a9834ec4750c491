/*
 * Base for paged list screens. Subclasses supply the adapter, the request built from
 * getApi(pageNum, pageSize), the HTTP callback and the empty-state text. initData wires refresh
 * and load-more and requests the first page. Pull-to-refresh resets the page to 1 and clears the
 * adapter, while load-more increments the page unless the last page was reached. loadData, which
 * the callback can call with the returned page, appends items, records isLastPage, ends the
 * matching indicator and shows the empty view when the adapter holds nothing.
 */
package com.ll.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.model.HttpListData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 *     desc    : 分页列表界面基类
 */
public abstract class AppListActivity extends AppActivity implements OnRefreshLoadMoreListener {
    /**
     * Set only by loadData; it blocks further load-more once the server reports the last page.
     */
    private boolean isLastPage;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRvList;
    /**
     * Pages are 1-based; page 1 also decides whether loadData finishes a refresh or a load-more.
     */
    protected int pageNum = 1;
    private TextView mTvNoData;
    private View emptyView;
    protected int pageSize=10;
    private AppAdapter adapter;


    @Override
    protected int getLayoutId() {
      return R.layout.layout_list;
    }
   public abstract AppAdapter getAdapter();
    @Override
    protected void initView() {
        emptyView = findViewById(R.id.fl_empty);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRvList = findViewById(R.id.rv_list);
        mTvNoData = findViewById(R.id.tv_not_data);
        // getNoText is called during initView, so subclasses must be able to answer before
        // initData runs.
        mTvNoData.setText(getNoText());

    }

    protected abstract String getNoText();
   public abstract IRequestApi getApi(int  pageNum,int pageSize);
    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
       // The adapter is kept in a field because refresh, addData and loadData all work on this
       // same instance.
       adapter = getAdapter();
        mRvList.setAdapter(adapter);
        getData();
    }
    public  void  updateUi(int size){
        // A count of 0 shows the empty view; any other count hides it.
        if (size == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Once the last page is known, load-more requests are dropped without a network call.
        if (isLastPage) {
            return;
        }
        pageNum += 1;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageNum = 1;
        // Clearing before refetching stops page 1 from being appended after the old rows.
        adapter.clearData();
        getData();

    }
    public  void getData(){
        EasyHttp.get(this)
                .api(getApi(pageNum, pageSize))
                .request(getHttpCallback());
    }
public abstract HttpCallbackProxy getHttpCallback();
    protected void addData(List list) {
        // A null or empty list adds nothing, but the rest of loadData still runs.
        if(list != null && list.size() != 0) {
            adapter.addData(list);
        }

    }

    protected void loadData( HttpListData.ListBean data){
        if (data!=null){
            addData(data.getList());
           isLastPage= data.isLastPage();

        }else {
            // A missing page is treated as the last one, so loading stops instead of asking for
            // further pages.
            isLastPage = true;
        }
        // With pageNum 1 the refresh indicator is closed; with pageNum 3 it is the load-more
        // indicator.
        if (pageNum == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        adapter.setLastPage(isLastPage);
        // Tells the layout itself that no more data exists, alongside the adapter's own flag.
        mRefreshLayout.setNoMoreData(isLastPage);
       // The count covers all loaded pages, so the empty view appears only when nothing has been
       // loaded at all.
       updateUi(adapter.getCount());
    }



}
