/*
 * Lists search-history entries, each showing its searchText beside a delete icon. getCount trims
 * the list to the first three entries unless showAll is set. A tap on an entry's icon removes the
 * item at the position last bound to that holder.
 */
package com.ll.live.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.SearchHistoryBean;
import com.ll.widget.view.DrawableTextView;

public class SearchHistoryAdapter extends AppAdapter<SearchHistoryBean> {

    private boolean showAll;

    /**
     * Only stores the flag; the visible count changes when getCount is next called.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public boolean isShowAll() {
        return showAll;
    }

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // With showAll false and five entries this returns 3; with two entries it returns 2.
        if (!isShowAll() && count >= 3) {
            return 3;
        }
        return count;
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private DrawableTextView mTvHistory;// 历史记录
        private ImageView        mIvDel;    // 删除按钮

        private ViewHolder() {
            super(R.layout.item_search_history);
            initView();
            mIvDel.setOnClickListener(view -> {
                // The tag is set in onBindView, so a tap before the first bind does nothing.
                if (view.getTag() == null) return;
                int position = (int) view.getTag();
                removeItem(position);
            });
        }

        @Override
        public void onBindView(int position) {
            mIvDel.setTag(position);
            mTvHistory.setText(getItem(position).searchText);
        }

        private void initView() {
            mTvHistory = findViewById(R.id.tv_history);
            mIvDel = findViewById(R.id.iv_del);
        }
    }
}
