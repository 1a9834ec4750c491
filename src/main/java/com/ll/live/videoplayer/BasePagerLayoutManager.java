/*
 * Lays out a vertical RecyclerView and snaps scrolling to one page through a PagerSnapHelper,
 * reporting page events to an OnViewPagerListener. An attach seen inside a layout pass with a
 * single child sets a pending flag, and onLayoutChildren turns that flag into onInitComplete once
 * a non-pre-layout pass ends. scrollVerticallyBy keeps the last delta so detach reports can give
 * the direction. An idle scroll state reports the snapped page.
 */
package com.ll.live.videoplayer;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ll.live.videoplayer.listener.OnViewPagerListener;

/**
 * Vertical pager: one full-height item per page, snapping one page at a time.
 * onInitComplete: a layout pass left a single freshly attached page (first data, data reset,
 * scrollToPosition); onPageRelease: a page left the screen; onPageSelected: a scroll settled on a
 * page.
 */
public class BasePagerLayoutManager extends LinearLayoutManager
        implements RecyclerView.OnChildAttachStateChangeListener {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /** 最近一次滑动的位移，>= 0 表示向下一页 */
    private int mDrift;
    private boolean mInLayout;
    private boolean mInitPending;

    public BasePagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    public boolean viewPagerListenerIsNull() {
        return mOnViewPagerListener == null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Attaching the snap helper also installs its fling and scroll listeners on the view.
        mSnapHelper.attachToRecyclerView(view);
        // Removing first keeps a re-attach from registering this listener twice, which would
        // double every release report.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // mInLayout tells attaches made by a layout pass from those made by scrolling; the finally
        // block clears it even if layout throws.
        mInLayout = true;
        try {
            super.onLayoutChildren(recycler, state);
        } finally {
            mInLayout = false;
        }
        // Reported after the pass, when the page has its bounds (findFirstVisibleItemPosition).
        if (mInitPending && !state.isPreLayout()) {
            mInitPending = false;
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener.onInitComplete();
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before the scroll so the detaches it causes see its sign: dy 40 makes a released
        // page report true, and dy -40 makes it report false.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a settled scroll selects a page; dragging and settling are ignored.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(this);
        // findSnapView gives null when there are no children, for example with an empty adapter.
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // With 5 items, position 4 is reported as the last page.
        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1, snapView);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // One child right after an attach means the layout started from an empty list; attaches
        // during scrolling are skipped because mInLayout is false then.
        if (mInLayout && getChildCount() == 1) {
            mInitPending = true;
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        if (mOnViewPagerListener != null) {
            // mDrift starts at 0, so a page released before any scroll reports true.
            mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view), view);
        }
    }
}
