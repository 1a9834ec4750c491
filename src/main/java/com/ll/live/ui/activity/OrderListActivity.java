/*
 * Shows the user's balance above a pager of three OrderListFragment pages (ALL, RECHARGE,
 * CONSUMPTION) and a RecyclerView tab strip. The pager and the tab adapter are filled in the same
 * order, so one position index addresses both. The activity listens to each side and forwards a
 * selection to the other. initData does nothing, because everything is set up in initView.
 */
package com.ll.live.ui.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ll.base.FragmentPagerAdapter;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;
import com.ll.live.constant.OrderListType;
import com.ll.live.ui.adapter.TabAdapter;
import com.ll.live.ui.fragment.OrderListFragment;
import com.ll.widget.layout.NestedViewPager;

/**
 *  充值消费记录
 */
public class OrderListActivity extends AppActivity implements ViewPager.OnPageChangeListener, TabAdapter.OnTabListener {

    private TextView mTvNum;
    private RecyclerView mRvTab;
    private NestedViewPager mVpPager;


    private FragmentPagerAdapter mPagerAdapter;
    private TabAdapter mTabAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_list;
    }


    @Override
    protected void initView() {
        setBackgroundColor(R.color.white);
        setTitle("充值/消费记录");
        mTvNum = findViewById(R.id.tv_num);
        mRvTab = findViewById(R.id.rv_tab);
        mVpPager = findViewById(R.id.vp_pager);
        // The balance text is read from Global once, when the view is created, and is not
        // refreshed while the screen is open.
        mTvNum.setText(Global.getUserBalance());

        mPagerAdapter = new FragmentPagerAdapter<>(this);

        // The fragment order here must match the tab order below, or tapping a tab would open the
        // wrong list.
        mPagerAdapter.addFragment(OrderListFragment.newInstance(OrderListType.ALL), "全部");
        mPagerAdapter.addFragment(OrderListFragment.newInstance(OrderListType.RECHARGE), "充值");
        mPagerAdapter.addFragment(OrderListFragment.newInstance(OrderListType.CONSUMPTION), "消费");
        mVpPager.setAdapter(mPagerAdapter);
        mVpPager.addOnPageChangeListener(this);

        mTabAdapter = new TabAdapter(this);
        mRvTab.setAdapter(mTabAdapter);

        mTabAdapter.addItem("全部");
        mTabAdapter.addItem("充值");
        mTabAdapter.addItem("消费");


        mTabAdapter.setOnTabListener(this);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onPageSelected(int position) {
        // The pager listener is added before mTabAdapter is created, so a page callback in that
        // gap is ignored.
        if (mTabAdapter == null) {
            return;
        }
        mTabAdapter.setSelectedPosition(position);
    }


    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Returning true accepts the tab change; if the page actually changes, onPageSelected then
        // sets the same position on the tab adapter.
        mVpPager.setCurrentItem(position);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter and the listeners removes the pager's and tabs' references back to
        // this activity.
        mVpPager.setAdapter(null);
        mVpPager.removeOnPageChangeListener(this);
        mTabAdapter.setOnTabListener(null);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
