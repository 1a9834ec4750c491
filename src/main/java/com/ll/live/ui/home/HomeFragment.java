/*
 * Shows the home screen, a banner carousel above a three-column grid of companies, with
 * pull-to-refresh and paged load-more. initView finds the views and wires the layout manager,
 * spacing, banner and refresh listener. initData then installs the click handlers and the grid
 * adapter, and fires the first banner request and the page-1 company request. pageNum is the state
 * shared between the refresh callbacks and the company request: onRefresh resets it to 1,
 * onLoadMore raises it, and the response handler uses it to choose between replacing and appending
 * the list.
 */
package com.ll.live.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.app.AppFragment;
import com.ll.live.http.api.GetBannerApi;
import com.ll.live.http.api.GetCompanyListApi;
import com.ll.live.http.bean.BannerBean;
import com.ll.live.http.bean.CompanyBean;
import com.ll.live.http.model.HttpData;
import com.ll.live.http.model.HttpListData;
import com.ll.live.ui.activity.BrowserActivity;
import com.ll.live.ui.activity.CompanyActivity;
import com.ll.live.ui.activity.HomeActivity;
import com.ll.live.ui.adapter.HomeBannerAdapter;
import com.ll.live.ui.player.VideoPlayerActivity;
import com.ll.live.ui.search.SearchActivity;
import com.ll.live.widget.SpacesItemDecoration;
import com.ll.live.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment  extends AppFragment<HomeActivity> implements OnRefreshLoadMoreListener {
    private TextView mTvSearch;
    private Banner mBanner;
    private RecyclerView mRv;
    private SmartRefreshLayout mRefreshLayout;

    private HomeBannerAdapter mBannerAdapter;
    private HomeAdapter mHomeAdapter;
    private String mUserToken;
    private String mListPlayerDatasJson;

    private int pageNum = 1;


    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initView() {
        mTvSearch = findViewById(R.id.tv_home_search);
        mRv = findViewById(R.id.rv_home_list);
        mRefreshLayout = findViewById(R.id.refresh_layout_home);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // The span count of 3 matches the 3 given to SpacesItemDecoration and the adapter's
        // division of the screen width by 3.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRv.addItemDecoration(new SpacesItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.dp_8)));

        mBanner = findViewById(R.id.banner_home);
        // addBannerLifecycleObserver ties the carousel's auto-play to the activity's lifecycle.
        mBanner.addBannerLifecycleObserver(getActivity()).setIndicator(new CircleIndicator(getAttachActivity()));
        // The banner adapter starts with no data, and getBanner fills it once the response
        // arrives.
        mBannerAdapter = new HomeBannerAdapter(null,getActivity());
        mBanner.setAdapter(mBannerAdapter);


        setOnClickListener(mTvSearch);
    }

    @Override
    protected void initData() {
        mBanner.setOnBannerListener(new OnBannerListener<BannerBean>() {
            @Override
            public void OnBannerClick(BannerBean bean, int position) {
                // bannerJump 1 opens bannerUrl in a browser, and 2 plays bannerVideo with the
                // banner's single dramaId as the id list; any other value does nothing.
                if(bean.bannerJump == 1){
                    BrowserActivity.start(getActivity(),bean.bannerUrl);
                }else if(bean.bannerJump == 2){
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(bean.dramaId);
                    VideoPlayerActivity.inVoke(getActivity(),ids,null,5,bean.bannerVideo);

                }

            }
        });
        mHomeAdapter = new HomeAdapter(getActivity());
        // Tapping a card opens CompanyActivity with the CompanyBean at that position.
        mHomeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                CompanyActivity.inVoke(getActivity(),  mHomeAdapter.getItem(position));
            }
        });
        mRv.setAdapter(mHomeAdapter);
        getBanner();
        getCompanyList();
    }



    @Override
    public void onClick(View v) {
        // The search field is the only view registered in initView, so other clicks are ignored.
        if(mTvSearch==v){
            SearchActivity.inVoke(getActivity());
        }
    }

    private void getCompanyList(){
        // Requests whatever page pageNum holds at call time, and both handlers read pageNum again
        // when the response arrives.
        EasyHttp.get(this)
                .api(new GetCompanyListApi().setPageNum(pageNum))
                .request(new HttpCallbackProxy<HttpListData<CompanyBean>>(this) {
            @Override
            public void onHttpSuccess(HttpListData<CompanyBean> data) {
                super.onHttpSuccess(data);
                // Page 1 clears the list before looking at the body, so a response with no list
                // leaves the grid empty. Later pages append only a non-empty list, so an empty
                // page leaves the grid unchanged.
                if(pageNum==1){
                    mHomeAdapter.clearData();
                    mRefreshLayout.finishRefresh();
                    if(data!=null&&data.getData()!=null&&data.getData().getList()!=null) {
                        mHomeAdapter.setData(data.getData().getList());
                    }
                }else{
                    mRefreshLayout.finishLoadMore();
                    if(data!=null&&data.getData()!=null&&data.getData().getList()!=null&&data.getData().getList().size()>0) {
                        mHomeAdapter.addData(data.getData().getList());
                    }
                }
                // When the body is missing, the adapter keeps its previous last-page flag, and
                // setNoMoreData reads that flag either way, which stops or re-enables load-more.
                if(data!=null&&data.getData()!=null) {
                    mHomeAdapter.setLastPage(data.getData().isLastPage());
                }
                mRefreshLayout.setNoMoreData(mHomeAdapter.isLastPage());
            }
            @Override
            public void onHttpFail(Exception e) {
                super.onHttpFail(e);
                // A failure ends whichever animation matches the page, and the current list
                // stays as it is. A failed later page is asked for again by the next load-more.
                if(pageNum==1){
                    mRefreshLayout.finishRefresh();
                }else{
                    pageNum--;
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void getBanner(){
        EasyHttp.get(this).api(new GetBannerApi()).request(new HttpCallbackProxy<HttpData<List<BannerBean>>>(this) {
            @Override
            public void onHttpSuccess(HttpData<List<BannerBean>> data) {
                super.onHttpSuccess(data);
                // The banner list is replaced as a whole and the banner is redrawn; on failure the
                // old banners stay.
                if(data!=null&&data.getData()!=null) {
                    mBannerAdapter.setDatas(data.getData());
                    mBannerAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onHttpFail(Exception e) {
                super.onHttpFail(e);
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advance first, so the callback sees pageNum above 1 and appends (a failure undoes it).
        pageNum++;
        getCompanyList();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh restarts paging at page 1 and reloads the banners along with the first page.
        pageNum = 1;
        getCompanyList();
        getBanner();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public StatusLayout getStatusLayout() {
        return findViewById(R.id.sl_content);
    }

    @Override
    public StatusLayout.OnRetryListener getOnRetryListener() {
        // Retry reuses the pull-to-refresh path; onRefresh never reads its argument, so null is
        // passed.
        return new StatusLayout.OnRetryListener() {
            @Override
            public void onRetry(StatusLayout layout) {
                onRefresh(null);
            }
        };
    }

    @Override
    public int getErrorIcon() {
        return  R.drawable.ic_net_error_play;
    }

}
