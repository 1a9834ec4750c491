/*
 * Search entry screen: it shows saved search history as labels and starts a result screen for a
 * typed keyword or a tapped label. Each time a result screen returns, its callback reloads the
 * history from AppUtil, which picks up keywords saved there. The delete icon and the OK text
 * switch the label view between its delete mode (setDataDel) and its normal mode (setData). Both
 * modes share mHistoryList. That list is filled in initData before any click can reach the
 * listeners.
 */
package com.ll.live.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.shape.view.ShapeEditText;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.aop.SingleClick;
import com.ll.live.app.AppActivity;
import com.ll.live.ui.view.LabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索
 */
public class SearchActivity extends AppActivity {
    private ImageView mIvClearInput;
    private TextView mTvSearch;
    /**
     * Container for the history section; it is shown only once the history has at least one entry.
     */
    View mHistoryLayout;
    private ShapeEditText mEtSearch;
    private TextView mOkTv;
    private ImageView mDelIv;
    /**
     * Shows mHistoryList as tappable labels, or as deletable labels while delete mode is on.
     */
    LabelView mLabelView;
    /**
     * In-memory copy of the stored history; onDel removes entries by the label's position, so its
     * order must match what the label view shows.
     */
    List<String> mHistoryList;

    @Override
    protected void initView() {
        mTvSearch = findViewById(R.id.tv_search);
        mHistoryLayout = findViewById(R.id.layout_search_history);
        mOkTv = findViewById(R.id.tv_search_ok);
        mDelIv = findViewById(R.id.iv_search_del);
        mIvClearInput = findViewById(R.id.iv_clear_input);
        mEtSearch = findViewById(R.id.et_search);
        mLabelView = findViewById(R.id.label_search_history);
    }

    @Override
    protected void initData() {
        setOnClickListener(mTvSearch, mIvClearInput, mOkTv, mDelIv);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is hidden, not removed, while the box is empty, so the layout
                // does not shift when it appears.
                if (TextUtils.isEmpty(editable)) {
                    mIvClearInput.setVisibility(View.INVISIBLE);
                } else {
                    mIvClearInput.setVisibility(View.VISIBLE);
                }
            }
        });
        mLabelView.setOnLabelItemClickListener(new LabelView.OnLabelItemClickListener() {
            @Override
            public void onClick(String text, int pos) {
                // A tapped history label searches directly with its text and skips the empty
                // check, because labels come from keywords that were already saved.
                SearchResultActivity.inVoke(SearchActivity.this, text, new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // Reloads from storage rather than reusing the list, because the result
                        // screen may have saved new keywords while it was open.
                        mHistoryList = AppUtil.getSearchHistory();
                        mLabelView.setData(mHistoryList);
                        if (mHistoryList.size() > 0) {
                            mHistoryLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onDel(String text, int pos) {
                // Removes the entry from storage and from the list, so both stay in step; the
                // label view is then refreshed, still in delete mode.
                AppUtil.removeSearchHistory(text);
                mHistoryList.remove(pos);
                mLabelView.setDataDel(mHistoryList);
                // Once the last entry is gone, the section is hidden and the buttons go back to
                // their non-delete state, so an empty delete mode is not left on screen.
                if (mHistoryList.size() == 0) {
                    mHistoryLayout.setVisibility(View.GONE);
                    mOkTv.setVisibility(View.GONE);
                    mDelIv.setVisibility(View.VISIBLE);
                }
            }
        });

        mHistoryList = AppUtil.getSearchHistory();
        // A null history is replaced by an empty list, so the size checks and the removals can
        // always run.
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        //设置历史记录
        mLabelView.setData(mHistoryList);
        if (mHistoryList.size() > 0) {
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    public static void inVoke(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The search text view starts a search; the other three views only change the input text
        // or the history mode.
        if (view == mTvSearch) {
            hideKeyboard(mEtSearch);
            String keyword = mEtSearch.getText().toString();
            // An empty keyword only shows a prompt; no result screen opens and nothing is saved.
            if (TextUtils.isEmpty(keyword)) {
                show("请输入搜索内容");
            } else {
                SearchResultActivity.inVoke(this, keyword, new OnActivityCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        mHistoryList = AppUtil.getSearchHistory();
                        mLabelView.setData(mHistoryList);
                        if (mHistoryList.size() > 0) {
                            mHistoryLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if (view == mIvClearInput) {
            mEtSearch.setText("");
        } else if (view == mDelIv) {
            // Enters delete mode: the OK text appears, the delete icon hides, and the labels are
            // redrawn with delete controls.
            mOkTv.setVisibility(View.VISIBLE);
            mDelIv.setVisibility(View.GONE);
            mLabelView.setDataDel(mHistoryList);
        } else if (view == mOkTv) {
            // Leaves delete mode and redraws the labels as plain tappable items from the current
            // list.
            mOkTv.setVisibility(View.GONE);
            mDelIv.setVisibility(View.VISIBLE);
            mLabelView.setData(mHistoryList);
        }
    }
}
