/*
 * Results screen for a keyword taken from the launching intent: a pager holds two result
 * fragments, one for dramas and one for producers. The pager is kept in step with a tab list in
 * both directions. Opening the screen saves the keyword to search history; a later search from the
 * box saves it too and re-runs the search on the visible fragment. The caller supplies a callback
 * through inVoke to learn when this screen returns.
 */
package com.ll.live.ui.search;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.shape.view.ShapeEditText;
import com.ll.base.FragmentPagerAdapter;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.aop.SingleClick;
import com.ll.live.app.AppActivity;
import com.ll.live.ui.adapter.TabAdapter;
import com.ll.widget.layout.NestedViewPager;

public class SearchResultActivity extends AppActivity
        implements ViewPager.OnPageChangeListener {
    private RecyclerView mRvTab;
    private NestedViewPager mVpPager;
    private ShapeEditText mSearchEdt;
    private TextView mSearchTv;
    private ImageView mClearIv;
    private TabAdapter mTabAdapter;
    private FragmentPagerAdapter mPagerAdapter;
    /**
     * Keyword the screen opened with; it is only read during setup, and later searches take the
     * box's current text instead.
     */
    private String mSearchStr;

    /**
     * The extra key "searchStr" must match the one read in initView, or the screen opens with a
     * null keyword.
     */
    public static void inVoke(AppActivity activity, String searchStr, OnActivityCallback callback) {
        Intent intent = new Intent(activity, SearchResultActivity.class);
        intent.putExtra("searchStr", searchStr);
        activity.startActivityForResult(intent, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView() {
        mSearchStr = getIntent().getStringExtra("searchStr");
        mRvTab = findViewById(R.id.rv_search_tab);
        mVpPager = findViewById(R.id.pager_search);
        mSearchEdt = findViewById(R.id.et_search);
        mSearchEdt.setText(mSearchStr);
        mSearchTv = findViewById(R.id.tv_search);
        mClearIv = findViewById(R.id.iv_clear_input);
        setOnClickListener(mSearchTv, mClearIv);
        // Fragments are added in the same order as the tab labels below, so pager position 0 is
        // dramas and 1 is producers for both widgets.
        mPagerAdapter = new FragmentPagerAdapter(this);
        SearchResultFragment fragment1 = SearchResultFragment.newInstance(GridConstants.TYPE_SEARCH_RESULT_DRAMA, mSearchStr);
        SearchResultFragment fragment2 = SearchResultFragment.newInstance(GridConstants.TYPE_SEARCH_RESULT_COMPANY, mSearchStr);
        mPagerAdapter.addFragment(fragment1);
        mPagerAdapter.addFragment(fragment2);
        mVpPager.setAdapter(mPagerAdapter);
        mVpPager.addOnPageChangeListener(this);
        mTabAdapter = new TabAdapter(this);
        mRvTab.setAdapter(mTabAdapter);
        mTabAdapter.addItem("剧目");
        mTabAdapter.addItem("制作方");
        // A tab tap moves the pager, then passes the box's current text to the fragment the
        // adapter reports as shown, so an edited but unsubmitted keyword is also applied.
        mTabAdapter.setOnTabListener(new TabAdapter.OnTabListener() {
            @Override
            public boolean onTabSelected(RecyclerView recyclerView, int position) {
                mVpPager.setCurrentItem(position);
                ((SearchResultFragment) mPagerAdapter.getShowFragment())
                        .onSearch(mSearchEdt.getText().toString());
                // Returning true accepts the tab change.
                return true;
            }
        });
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mClearIv.setVisibility(View.INVISIBLE);
                } else {
                    mClearIv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Saving here means that SearchActivity's callback, which reloads the history, includes
        // this keyword even if the user never searches again.
        AppUtil.saveSearchHistory(mSearchStr);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mSearchTv) {
            hideKeyboard(mSearchEdt);
            String searchStr = mSearchEdt.getText().toString();
            if (TextUtils.isEmpty(searchStr)) {
                show("请输入搜索内容");
            } else {
                // The keyword is saved before searching, so every submitted keyword reaches the
                // history list.
                AppUtil.saveSearchHistory(searchStr);
                ((SearchResultFragment) mPagerAdapter.getShowFragment()).onSearch(searchStr);
            }
        } else if (view == mClearIv) {
            mSearchEdt.setText("");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The page listener is registered before mTabAdapter is created, so a page callback in
        // that gap would find it null.
        if (mTabAdapter == null) {
            return;
        }
        mTabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the pager adapter and drops the listeners, so the pager and the tab adapter no
        // longer hold callbacks into this finished activity.
        mVpPager.setAdapter(null);
        mVpPager.removeOnPageChangeListener(this);
        mTabAdapter.setOnTabListener(null);
    }
}
