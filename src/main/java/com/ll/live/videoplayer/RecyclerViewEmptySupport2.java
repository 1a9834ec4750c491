/*
 * Keeps an optional empty view and the list itself on opposite visibility. It checks the adapter's
 * item count whenever the adapter, the empty view or the data changes.
 */
package com.ll.live.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that shows its empty view (and hides itself) while its adapter has no items.
 */
public class RecyclerViewEmptySupport2 extends RecyclerView {

    private View mEmptyView;

    /**
     * Only full changes, inserts and removals are watched, since item changes and moves keep the
     * count.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmptySupport2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering stops a replaced adapter's later changes from toggling visibility.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // Checked now because registering an observer does not fire it.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        Adapter adapter = getAdapter();
        // Until both an empty view and an adapter exist, no visibility is changed.
        if (mEmptyView == null || adapter == null) {
            return;
        }
        boolean empty = adapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list becomes GONE rather than INVISIBLE, so it takes no space; for example, removing
        // the only item gives count 0 and swaps the two views.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
