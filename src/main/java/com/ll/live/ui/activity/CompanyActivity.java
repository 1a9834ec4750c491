/*
 * Shows a company's header and two search-result tabs for the CompanyBean passed in by inVoke.
 * initView builds two SearchResultFragments over the same bean and a two-item tab strip, and keeps
 * the strip and the pager in step in both directions. initData fills the header from the bean, and
 * each fragment reports its total back through setTotalNum.
 */
package com.ll.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ll.base.FragmentPagerAdapter;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.http.bean.CompanyBean;
import com.ll.live.ui.adapter.TabAdapter;
import com.ll.live.ui.search.GridConstants;
import com.ll.live.ui.search.SearchResultFragment;
import com.ll.live.ui.search.SearchResultListener;
import com.ll.live.util.GlideUtil;
import com.ll.widget.layout.NestedViewPager;

/**公司相关搜索*/
public class CompanyActivity extends AppActivity implements ViewPager.OnPageChangeListener, SearchResultListener {
    private ImageView mNameFIv;
    private TextView mNameTv;
    private TextView mDetailTv;
    private TextView mNumTv;

    private RecyclerView mRvTab;
    private NestedViewPager mVpPager;
    private TabAdapter mTabAdapter;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Taken from the "data" extra in initView and read again in initData, so the screen expects to
     * be started through inVoke or an intent carrying the same extra.
     */
    private CompanyBean mBean;

    private int sortType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company;
    }

    @Override
    protected void initView() {
        mNameFIv = findViewById(R.id.iv_company_nameF);
        mNameTv = findViewById(R.id.tv_company_name);
        mDetailTv = findViewById(R.id.tv_company_detail);
        mNumTv = findViewById(R.id.tv_company_num);
        mRvTab = findViewById(R.id.rv_company);
        mVpPager = findViewById(R.id.pager_company);

        // inVoke stores the bean under this same "data" key.
        CompanyBean bean = (CompanyBean) getIntent().getSerializableExtra("data");
        mBean = bean;

        mPagerAdapter = new FragmentPagerAdapter<>(this);
        SearchResultFragment fragment = SearchResultFragment.newInstance(GridConstants.TYPE_COMPANY_TAB_1, bean);
        SearchResultFragment fragment2 = SearchResultFragment.newInstance(GridConstants.TYPE_COMPANY_TAB_2, bean);

        // Fragments are added in tab order, so pager index 0 (TYPE_COMPANY_TAB_1) pairs with "最新"
        // and index 1 (TYPE_COMPANY_TAB_2) pairs with "最热".
        mPagerAdapter.addFragment(fragment);
        mPagerAdapter.addFragment(fragment2);
        // Both fragments report to this activity, and each setTotalNum call overwrites the count
        // shown in mNumTv.
        fragment2.setSearchListener(this);
        fragment.setSearchListener(this);
        mVpPager.setAdapter(mPagerAdapter);
        mVpPager.addOnPageChangeListener(this);
        mTabAdapter = new TabAdapter(this);
        mRvTab.setAdapter(mTabAdapter);
        mTabAdapter.addItem("最新");
        mTabAdapter.addItem("最热");
        // A tab click moves the pager, and the pager's onPageSelected then marks the matching tab.
        mTabAdapter.setOnTabListener(new TabAdapter.OnTabListener() {
            @Override
            public boolean onTabSelected(RecyclerView recyclerView, int position) {
                mVpPager.setCurrentItem(position);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // Header comes from mBean: the logo image loads by URL, companyReferred fills the name
        // line and companyName fills the detail line.
        GlideUtil.loadUrl(mBean.companyImg,mNameFIv);
        mNameTv.setText(mBean.companyReferred);
        mDetailTv.setText(mBean.companyName);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public static void inVoke(Activity activity,CompanyBean bean){
        Intent intent = new Intent(activity,CompanyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",bean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    /**
     * {@link ViewPager.OnPageChangeListener}
     */
    @Override
    public void onPageSelected(int position) {
        // Skips page callbacks that arrive before initView has created the tab adapter.
        if (mTabAdapter == null) {
            return;
        }
        mTabAdapter.setSelectedPosition(position);
    }

    /**
     * {@link ViewPager.OnPageChangeListener}
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除监听器
        mVpPager.setAdapter(null);
        mVpPager.removeOnPageChangeListener(this);
        mTabAdapter.setOnTabListener(null);
    }

    @Override
    public void setTotalNum(int totalNum) {
        // For example, totalNum 12 shows "共12部".
        mNumTv.setText("共"+totalNum+"部");
    }
}
