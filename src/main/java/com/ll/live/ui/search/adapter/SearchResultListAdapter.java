/*
 * Binds CompanyBean search results into company list rows showing a single-letter badge, the short
 * name, the full name and a drama count. onCreateViewHolder supplies the same holder type for
 * every position, and onBindView fills it from getItem.
 */
package com.ll.live.ui.search.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.aop.Log;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.CompanyBean;

public class SearchResultListAdapter extends AppAdapter<CompanyBean> {
    private Activity context;

    public SearchResultListAdapter(@NonNull Activity context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private TextView mNumTv, mNameFTv, mNameTv, mDetailTv;

        public ViewHolder() {
            super(R.layout.item_search_company);
            mNumTv = findViewById(R.id.tv_search_company_num);
            mNameFTv = findViewById(R.id.tv_search_company_nameF);
            mNameTv = findViewById(R.id.tv_search_company_name);
            mDetailTv = findViewById(R.id.tv_search_company_detail);
        }

        @Log
        @Override
        public void onBindView(final int position) {
            CompanyBean bean = getItem(position);
            // The badge is the first character of companyReferred. An empty string makes substring
            // throw StringIndexOutOfBoundsException, and null throws NullPointerException.
            mNameFTv.setText(bean.companyReferred.substring(0, 1));
            mNameTv.setText(bean.companyReferred);
            mDetailTv.setText(bean.companyName);
            // The count is concatenated as-is, so a dramaNum of 3 renders as 3 followed by the
            // unit text.
            mNumTv.setText(bean.dramaNum + "个剧目");
        }

    }
}
