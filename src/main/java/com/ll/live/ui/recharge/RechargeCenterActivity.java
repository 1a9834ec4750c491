/*
 * Screen that shows the user's balance and a paged two-column grid of recharge packages, and lets
 * the user pick a package and open a pay dialog. initView sizes the list once the layout has a
 * height. initData wires the adapter and requests both the balance and the first page. Paging is
 * driven by pageNum: refresh resets it to 1 and clears the adapter, and load-more increments it. A
 * failed or empty response undoes the increment, so the next load-more asks for the same page
 * again. The selected package id and position live in the adapter, while its label and price are
 * kept in fields for the pay dialog.
 */
package com.ll.live.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.base.BaseAdapter;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.http.api.GetUserInfoApi;
import com.ll.live.http.api.RechargeListApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.http.model.HttpListData;
import com.ll.live.ui.adapter.RechargeAdapter;
import com.ll.live.ui.dialog.RechargePayDialog;
import com.ll.live.widget.PressAlphaButton;
import com.ll.live.widget.SpacesItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class RechargeCenterActivity extends AppActivity implements OnRefreshLoadMoreListener {

    private TextView mTvNum;
    private RecyclerView mRvList;
    private PressAlphaButton mBtPay;
    /**
     * Pages are 1-based, and each request asks for pageSize items.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private SmartRefreshLayout mRefreshLayout;
    private RechargeAdapter mAdapter;
    private FrameLayout mFlEmpty;
    private FrameLayout mFlList;
    private LinearLayout llContent;
    /**
     * The label and price are set only by the item click handler and read only when opening the
     * pay dialog. onClick refuses to open the dialog until the adapter has a selected id.
     */
    private String mSelectStr;
    private String mSelectPrice;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rechargecenter;
    }

    @Override
    protected void initView() {
        setTitle("充值中心");
        mTvNum = findViewById(R.id.tv_num);
        mRvList = findViewById(R.id.rv_list);
        mBtPay = findViewById(R.id.bt_pay);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mFlEmpty = findViewById(R.id.fl_empty);
        mFlList = findViewById(R.id.fl_list);
        llContent = findViewById(R.id.ll_content);
        TextView noDataView = findViewById(R.id.tv_not_data);
        noDataView.setText("暂无数据");
        // The listener fires on every layout pass but acts only once llContent has a height, and
        // it removes itself on that pass, so the list is sized once.
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (llContent.getHeight() > 0) {
                    llContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // 高度：标题栏+view
                    int tHeight = getTitleBar().getHeight();
                    // Only the children of llContent other than the list container are counted,
                    // each with its measured height plus its top and bottom margins.
                    for (int i = 0; i < llContent.getChildCount(); i++) {
                        View view = llContent.getChildAt(i);
                        if(view == mFlList) {
                            continue;
                        }
                        tHeight += view.getMeasuredHeight();
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        if (params instanceof ViewGroup.MarginLayoutParams) {
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) params;
                            tHeight += layoutParams.bottomMargin + layoutParams.topMargin;
                        }
                    }
                    // The list gets whatever height is left. For example, a 2400 px screen with a
                    // 150 px title bar and 650 px of other children and margins leaves 1600 px.
                    mRvList.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - tHeight;
                    mRvList.postInvalidate();
                }
            }
        });

    }

    @Override
    protected void initData() {
        setOnClickListener(mBtPay);

        mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRvList.addItemDecoration(new SpacesItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.dp_16)));
        mAdapter = new RechargeAdapter(this);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                RechargeListApi.RechargeBean rechargeBean = mAdapter.getItem(position);
                // Tapping the package that is already selected changes nothing and redraws
                // nothing.
                if (TextUtils.equals(rechargeBean.getId(), mAdapter.getSelectId())) {
                    return;
                }
                // For example, packageNum 100 and packageGive 20 give the label "100+20Y豆".
                mSelectStr = rechargeBean.getPackageNum()+"+"+rechargeBean.getPackageGive()+"Y豆";
                mSelectPrice = AppUtil.formatNotPoint(rechargeBean.getPackagePrice());
                // The new id is stored before rebinding, so the old cell draws as unselected when
                // it is refreshed. The old cell is refreshed only when the stored position is
                // non-negative.
                mAdapter.setSelectId(rechargeBean.getId());
                if (mAdapter.getSelectPosition() >= 0) {
                    mAdapter.notifyItemChanged(mAdapter.getSelectPosition());
                }
                mAdapter.setSelectPosition(position);
                mAdapter.notifyItemChanged(position);
                // The button shows the price with no decimal part, taken from the same formatting
                // as mSelectPrice.
                mBtPay.setText("立即充值 "+AppUtil.formatNotPoint(rechargeBean.getPackagePrice()) + "元");
            }
        });
        mRvList.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        getUserInfo();
        getRechargeList();
    }

    @Override
    public void onClick(View view) {
        if (view == mBtPay) {
            if (TextUtils.isEmpty(mAdapter.getSelectId())) {
                show("请选择套餐");
                return;
            }
            // The dialog receives the package id, the price with no decimal part and the label
            // built at selection time.
            new RechargePayDialog.Builder(this, mAdapter.getSelectId(),mSelectPrice,mSelectStr).show();
        }
    }

    /**
     * Starts this screen with a plain intent that carries no extras.
     */
    public static void inVoke(Context context) {
        Intent intent = new Intent(context, RechargeCenterActivity.class);
        context.startActivity(intent);
    }

    private void getUserInfo() {
        EasyHttp.get(this)
                .api(new GetUserInfoApi())
                .request(new HttpCallbackProxy<HttpData<GetUserInfoApi.UserInfo>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<GetUserInfoApi.UserInfo> data) {
                        GetUserInfoApi.UserInfo member = data.getData();
                        // The balance is turned into text by string concatenation.
                        mTvNum.setText(member.getUserBalance() + "");
                    }
                });
    }

    private void getRechargeList() {
        RechargeListApi api = new RechargeListApi();
        api.setPageNum(pageNum);
        api.setPageSize(pageSize);
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallbackProxy<HttpListData<RechargeListApi.RechargeBean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpListData<RechargeListApi.RechargeBean> data) {
                        // A null list body is passed through unchanged and handled in loadData.
                        loadData(data.getData());
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                        // Stops the indicator. A failed later page is asked for again by the next
                        // load-more.
                        if (pageNum == 1) {
                            mRefreshLayout.finishRefresh();
                        } else {
                            pageNum--;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Appends a page to the adapter and then stops whichever indicator matches pageNum. A null
     * body shows a message, stops the indicator and leaves the list unchanged; a later page is
     * then asked for again by the next load-more.
     */
    private void loadData(HttpListData.ListBean listBean) {
        if (listBean == null) {
            show("网络异常");
            if (pageNum == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                pageNum--;
                mRefreshLayout.finishLoadMore();
            }
            return;
        }
        // Refresh clears the adapter before requesting page 1, so appending is correct for both
        // the first page and later pages.
        mAdapter.addData(listBean.getList());
        mAdapter.notifyDataSetChanged();
        if (pageNum == 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // The flag stops onLoadMore from requesting more pages, and setNoMoreData shows the
        // end-of-list footer.
        mAdapter.setLastPage(listBean.isLastPage());
        mRefreshLayout.setNoMoreData(listBean.isLastPage());
        // The empty view depends on the adapter's total count, so it only shows when not even the
        // first page returned any items.
        mFlEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Once the last page is reached, load-more returns without changing pageNum or making a
        // request.
        if (mAdapter.isLastPage()) {
            return;
        }
        // For example, on page 2 the request asks for page 3, and if it fails the fail handler
        // sets pageNum back to 2.
        pageNum++;
        getRechargeList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        // The list is cleared before the request so that the page 1 response replaces the old
        // items instead of being appended after them.
        mAdapter.clearData();
        getRechargeList();
    }
}
