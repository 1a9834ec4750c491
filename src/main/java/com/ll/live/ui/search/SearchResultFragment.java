/*
 * Shows one paged list of results inside a pull-to-refresh layout, in a mode chosen by the "type"
 * argument: drama search, company search, or a company's dramas in one of two sort orders.
 * initView reads the arguments and builds either a three-column drama grid or a single-column
 * company list; initData then loads the first page. In young mode it first fetches the user info
 * to learn the company id. onGetData picks one of three requests by type, and all of them share
 * pageNum: a page-1 reply replaces the adapter contents and reports the total to the
 * SearchResultListener, while a later page appends. Refresh resets pageNum to 1, load-more adds
 * one, and onSearch restarts at page 1 with a new query.
 */
package com.ll.live.ui.search;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppFragment;
import com.ll.live.constant.Global;
import com.ll.live.http.api.GetCompanyApi;
import com.ll.live.http.api.GetUserInfoApi;
import com.ll.live.http.api.SearchCompanyApi;
import com.ll.live.http.api.SearchDramaApi;
import com.ll.live.http.bean.CompanyBean;
import com.ll.live.http.bean.DramaBean;
import com.ll.live.http.model.HttpData;
import com.ll.live.http.model.HttpListData;
import com.ll.live.ui.activity.CompanyActivity;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.ui.search.adapter.SearchResultAdapter;
import com.ll.live.ui.search.adapter.SearchResultListAdapter;
import com.ll.live.widget.SpacesItemDecoration;
import com.ll.live.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

import okhttp3.Call;

public class SearchResultFragment extends AppFragment implements
        OnRefreshLoadMoreListener {

    private RecyclerView mRvList;
    private SearchResultAdapter mAdapter;
    private SearchResultListAdapter mListAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Picks both the adapter built in initView and the request onGetData sends; young mode
     * overwrites whatever the argument said.
     */
    private int type;
    /**
     * Sent only by getMerchantData; it is 1 by default and 2 when the type is TYPE_COMPANY_TAB_2.
     */
    private int sortType = 1;
    /**
     * Page counter starting at 1, shared by all three requests. Their callbacks read it when the
     * reply arrives to choose between replacing and appending.
     */
    private int pageNum = 1;
    /**
     * Query sent by the drama and company searches; onSearch compares against it to drop repeats.
     */
    private String mSearchStr;
    private CompanyBean companyBean;
    /**
     * Optional. Each callback checks it for null before reporting a total, so replies that arrive
     * before it is set report nothing.
     */
    private SearchResultListener mSearchListener;

    /**
     * For the modes that need neither a query nor a company; initView then reads both as absent.
     */
    public static SearchResultFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Carries a starting query, which initData searches for at once.
     */
    public static SearchResultFragment newInstance(int type, String searchStr) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putString("searchStr",searchStr);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Carries the company whose dramas the company-tab modes list through getMerchantData.
     */
    public static SearchResultFragment newInstance(int type, CompanyBean companyBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putSerializable("company",companyBean);
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initView() {
        type = getInt("type");
        if (getArguments() != null) {
            companyBean = (CompanyBean) getArguments().getSerializable("company");
            mSearchStr=getArguments().getString("searchStr");
        }
        if(type==GridConstants.TYPE_COMPANY_TAB_2){
            sortType=2;
        }
        // Young mode wins over the passed type and company, so the fragment always lists the young
        // company's dramas with sortType as set above.
        if (Global.isYoungMode()) {
            type = GridConstants.TYPE_COMPANY_TAB_1;
            // The young company of the stored login, until the user info reply names it again.
            companyBean = new CompanyBean();
            companyBean.id = Global.getUserData(getContext()).getYoungCompanyId();
        }

        mRvList = findViewById(R.id.rv_list);
        int spaceWidth = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        // Only company search uses the linear list and mListAdapter; every other type uses the
        // grid and mAdapter. The adapter not built here stays null, so onItemClick and each
        // callback must touch only the adapter that matches type.
        if (type != GridConstants.TYPE_SEARCH_RESULT_COMPANY) {
            mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mRvList.addItemDecoration(new SpacesItemDecoration(3, spaceWidth));
            mAdapter = new SearchResultAdapter(getActivity());
            mAdapter.setOnItemClickListener((recyclerView, itemView, position) -> onItemClick(position));
            mRvList.setAdapter(mAdapter);
        } else {
            mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mListAdapter =new SearchResultListAdapter(getActivity());
            mListAdapter.setOnItemClickListener((recyclerView, itemView, position) -> onItemClick(position));
            mRvList.setAdapter(mListAdapter);
        }

        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // In young mode the user info request has to answer first; its success handler then calls
        // onGetData itself.
        if (Global.isYoungMode()) {
            getYoungModeId();
        } else {
            onGetData();
        }
    }

    /**
     * A blank query or a repeat of the current one sends nothing. Searching "abc" twice in a row
     * gives one request. A new query resets pageNum so the reply replaces the list instead of
     * appending to it.
     */
    public void onSearch(String searchStr) {
        if (TextUtils.isEmpty(searchStr)) {
            return;
        }
        if (TextUtils.equals(searchStr, mSearchStr)) {
            return;
        }
        mSearchStr = searchStr;
        pageNum = 1;
        onGetData();
    }

    /**
     * Company rows open CompanyActivity with the tapped bean. For dramas the player gets the
     * tapped id first, then every other loaded id in adapter order with duplicates dropped. With
     * items A, B, C and B tapped, the list is [B, A, C].
     */
    private void onItemClick(int position) {
        if (type == GridConstants.TYPE_SEARCH_RESULT_COMPANY) {
            CompanyBean bean = mListAdapter.getItem(position);
            CompanyActivity.inVoke(getActivity(), bean);
        } else {
            DramaBean bean = mAdapter.getItem(position);
            ArrayList<String> list = new ArrayList<>();
            list.add(bean.id);
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                DramaBean item = mAdapter.getItem(i);
                if (!list.contains(item.id)) {
                    list.add(item.id);
                }
            }

            VideoPlayerActivity.inVoke(getActivity(), list, bean.dramaName, 1, null);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Going back to page 1 makes the reply clear the adapter and report a fresh total.
        pageNum = 1;
        onGetData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number advances before the request, so onGetData fetches the next page. A
        // failed request takes it back.
        pageNum = pageNum + 1;
        onGetData();
    }

    private void onGetData() {
        // A type that matches no case sends no request and leaves the list as it is.
        switch (type) {
            case GridConstants.TYPE_SEARCH_RESULT_DRAMA:
                onSearchDramaData();
                break;
            case GridConstants.TYPE_SEARCH_RESULT_COMPANY:
                onSearchCompanyData();
                break;
            case GridConstants.TYPE_COMPANY_TAB_1:
            case GridConstants.TYPE_COMPANY_TAB_2:
                getMerchantData();
                break;
        }
    }

    /**
     * companyBean must be set before this runs. It comes from the "company" argument or, in young
     * mode, from the stored login and then the user info reply.
     */
    private void getMerchantData() {
        GetCompanyApi getCompanyApi = new GetCompanyApi()
                .setCompanyId(companyBean.id)
                .setSortType(sortType)
                .setPageNum(pageNum);
        EasyHttp.get(this)
                .api(getCompanyApi)
                .request(new HttpCallbackProxy<HttpListData<DramaBean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpListData<DramaBean> result) {
                        super.onHttpSuccess(result);
                        // On page 1 the old rows are cleared before the new ones are set, and the
                        // refresh spinner is stopped. The last-page flag comes from the server's
                        // isLastPage on every page here, unlike the two search requests.
                        if (pageNum == 1) {
                            if (mSearchListener != null) {
                                mSearchListener.setTotalNum(result.getData().getTotalNum());
                            }
                            mAdapter.clearData();
                            mRefreshLayout.finishRefresh();
                            if (result != null && result.getData() != null && result.getData().getList() != null) {
                                mAdapter.setData(result.getData().getList());
                            }
                            mAdapter.setLastPage(result.getData().isLastPage());
                            mRefreshLayout.setNoMoreData(mAdapter.isLastPage());

                        } else {
                            mRefreshLayout.finishLoadMore();
                            if (result != null && result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                mAdapter.addData(result.getData().getList());
                            }
                            mAdapter.setLastPage(result.getData().isLastPage());
                            mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
                        }
                        // Decided on the adapter's total after the merge, so an empty later page
                        // still shows the rows that are already loaded.
                        if (mAdapter.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                        // A failed first page reports a total of 0. A failed later page keeps the
                        // items already shown and is asked for again by the next load-more.
                        if (pageNum == 1) {
                            if (mSearchListener != null) {
                                mSearchListener.setTotalNum(0);
                            }
                            mRefreshLayout.finishRefresh();
                        } else {
                            pageNum--;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    private void onSearchDramaData() {
        SearchDramaApi searchApi = new SearchDramaApi()
                .setDramaName(mSearchStr)
                .setPageNum(pageNum);
        EasyHttp.get(this)
                .api(searchApi)
                .request(new HttpCallbackProxy<HttpListData<DramaBean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpListData<DramaBean> result) {
                        super.onHttpSuccess(result);
                        // Drama search sets last-page only when a later page comes back empty.
                        // Page 1 never sets it. With three full pages, the load-more for page 4
                        // gets an empty list, which marks the last page and turns on no-more-data;
                        // pageNum stays at 4.
                        if (pageNum == 1) {
                            if (mSearchListener != null) {
                                mSearchListener.setTotalNum(result.getData().getTotalNum());
                            }
                            mAdapter.clearData();
                            mRefreshLayout.finishRefresh();
                            if (result != null && result.getData() != null && result.getData().getList() != null) {
                                mAdapter.setData(result.getData().getList());
                            }
                        } else {
                            mRefreshLayout.finishLoadMore();
                            if (result != null && result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                mAdapter.addData(result.getData().getList());
                            } else {
                                mAdapter.setLastPage(true);
                                mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
                            }
                        }
                        if (mAdapter.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                        // Same failure handling as getMerchantData: the total is reported as 0 on
                        // page 1, and on later pages the page number is stepped back.
                        if (pageNum == 1) {
                            if (mSearchListener != null) {
                                mSearchListener.setTotalNum(0);
                            }
                            mRefreshLayout.finishRefresh();
                        } else {
                            pageNum--;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Same paging rules as the drama search, but it fills mListAdapter with CompanyBean rows for
     * the linear list.
     */
    private void onSearchCompanyData() {
        SearchCompanyApi searchCompanyApi = new SearchCompanyApi()
                .setCompanyName(mSearchStr)
                .setPageNum(pageNum);
        EasyHttp.get(this)
                .api(searchCompanyApi)
                .request(new HttpCallbackProxy<HttpListData<CompanyBean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpListData<CompanyBean> result) {
                        super.onHttpSuccess(result);
                        if (pageNum == 1) {
                            if (mSearchListener != null) {
                                mSearchListener.setTotalNum(result.getData().getTotalNum());
                            }
                            mListAdapter.clearData();
                            mRefreshLayout.finishRefresh();
                            if (result != null && result.getData() != null && result.getData().getList() != null) {
                                mListAdapter.setData(result.getData().getList());
                            }

                        } else {
                            mRefreshLayout.finishLoadMore();
                            if (result != null && result.getData() != null && result.getData().getList() != null && result.getData().getList().size() > 0) {
                                mListAdapter.addData(result.getData().getList());
                            } else {
                                mListAdapter.setLastPage(true);
                                mRefreshLayout.setNoMoreData(mListAdapter.isLastPage());
                            }
                        }
                        if (mListAdapter.getItemCount() == 0) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                        if (pageNum == 1) {
                            if (mSearchListener != null) {
                                mSearchListener.setTotalNum(0);
                            }
                            mRefreshLayout.finishRefresh();
                        } else {
                            pageNum--;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Receives the total count after each page-1 reply, or 0 when that request fails.
     */
    public void setSearchListener(SearchResultListener searchListener) {
        mSearchListener = searchListener;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return findViewById(R.id.sl_content);
    }

    private void getYoungModeId() {
        // Without a login no request is sent, so in young mode nothing loads and companyBean keeps
        // the id from the stored login.
        if (!AppUtil.isLogin()) {
            return;
        }
        EasyHttp.get(this)
                .api(new GetUserInfoApi())
                .request(new HttpCallbackProxy<HttpData<GetUserInfoApi.UserInfo>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<GetUserInfoApi.UserInfo> data) {
                        GetUserInfoApi.UserInfo userInfo = data.getData();
                        // The stored young-mode status is updated from the reply before the
                        // company id replaces the one set in initView. onGetData then loads page 1
                        // for that company.
                        Global.updateYoungModeStatus(getActivity().getApplicationContext(), userInfo.getIsYoung(),
                                userInfo.getYoungCompanyId());
                        companyBean = new CompanyBean();
                        companyBean.id=userInfo.getYoungCompanyId();
                        onGetData();
                    }

                    @Override
                    public void onHttpStart(Call call) {
                        // No loading state shown for this request
                    }
                });
    }

    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        // In young mode a retry reruns initData, so the user info is fetched again before the
        // list; other modes keep the base class's retry listener.
        if (Global.isYoungMode()) {
            return new StatusLayout.OnRetryListener() {

                @Override
                public void onRetry(StatusLayout layout) {
                    initData();
                }
            };
        } else {
            return super.getOnRetryListener();
        }
    }

}
