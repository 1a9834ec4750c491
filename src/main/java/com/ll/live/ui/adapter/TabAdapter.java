package com.ll.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;

/**
 * desc   : 横向标签栏，选中的标签高亮并显示下划线
 */
public final class TabAdapter extends AppAdapter<String> {

    private int mSelectedPosition = 0;
    private OnTabListener mListener;

    public TabAdapter(Context context) {
        super(context);
        // 点击标签时先交给监听器，监听器返回 true 才切换选中
        setOnItemClickListener((recyclerView, itemView, position) -> {
            if (mListener != null && mListener.onTabSelected(recyclerView, position)) {
                setSelectedPosition(position);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    public void setSelectedPosition(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public void setOnTabListener(@Nullable OnTabListener listener) {
        mListener = listener;
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView mTitleView;
        private final View mLineView;

        private ViewHolder() {
            super(R.layout.tab_item);
            mTitleView = findViewById(R.id.tv_tab_title);
            mLineView = findViewById(R.id.v_tab_line);
        }

        @Override
        public void onBindView(int position) {
            boolean selected = mSelectedPosition == position;
            mTitleView.setText(getItem(position));
            mTitleView.setSelected(selected);
            mTitleView.setTextColor(selected ? Color.parseColor("#DC508F") : Color.parseColor("#666666"));
            mTitleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mLineView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public interface OnTabListener {

        /**
         * 标签被点击，返回 true 表示切换到这个标签
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }
}
