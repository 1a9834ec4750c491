/*
 * List adapter that keeps items in its own list, and calls notifyDataSetChanged after every
 * change. Subclasses supply the view holders. The last-page flag is only stored here for paging
 * callers to read and set.
 */
package com.ll.live.app;

import android.content.Context;

import com.ll.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 列表数据适配器基类：数据的增删改查和分页的最后一页标记
 */
public abstract class AppAdapter<T> extends BaseAdapter<BaseAdapter<?>.ViewHolder> {

    private List<T> mDataSet = new ArrayList<>();

    /** 是否已经是最后一页 */
    private boolean mLastPage;

    public AppAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Goes through getCount, so a subclass that overrides getCount also changes how many items
        // RecyclerView shows.
        return getCount();
    }

    public int getCount() {
        return mDataSet.size();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public void setData(List<T> data) {
        // Copies the list, so later changes to the caller's list don't show. null gives an empty
        // list.
        mDataSet = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        // null or empty input returns without a refresh.
        if (data == null || data.isEmpty()) {
            return;
        }
        mDataSet.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mDataSet.clear();
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        mDataSet.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        mDataSet.remove(position);
        // 子类可能改写了条目数（如只显示前几条），整体刷新才不会错位
        notifyDataSetChanged();
    }

    public boolean isLastPage() {
        return mLastPage;
    }

    /**
     * Stores the flag and nothing else; the data and views don't change.
     */
    public void setLastPage(boolean lastPage) {
        mLastPage = lastPage;
    }
}
