/*
 * Shows a demo list of generated strings: each batch is 20 numbered entries continuing from the
 * adapter's current count, refresh replaces the list and load more appends after a 1000 ms delay,
 * and the last page is reached at 100 or more entries. Item clicks are routed through LogAspect's
 * around advice with a join point built from the static part and an OnItemClickClosure holding the
 * call's arguments. When the advice proceeds, onItemClickBody toasts the tapped text.
 */
package com.ll.live.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ll.base.BaseAdapter;
import com.ll.live.R;
import com.ll.live.aop.Log;
import com.ll.live.aop.LogAspect;
import com.ll.live.app.AppActivity;
import com.ll.live.app.TitleBarFragment;
import com.ll.live.ui.adapter.StatusAdapter;
import com.ll.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public final class StatusFragment extends TitleBarFragment<AppActivity> implements
        OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /** Cached @Log annotation of onItemClick */
    private static Annotation sLogAnnotation;
    /**
     * Static description of onItemClick's signature, built once and shared by every join point
     * made in onItemClick.
     */
    private static final JoinPoint.StaticPart ON_ITEM_CLICK_PART;

    static {
        Factory factory = new Factory("StatusFragment.java", StatusFragment.class);
        ON_ITEM_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.ll.live.ui.fragment.StatusFragment",
                        "androidx.recyclerview.widget.RecyclerView:android.view.View:int",
                        "recyclerView:itemView:position", "", "void"), 97);
    }

    public static StatusFragment newInstance() {
        return new StatusFragment();
    }

    private SmartRefreshLayout mRefreshLayout;
    private WrapRecyclerView mRecyclerView;

    private StatusAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.status_fragment;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mRecyclerView = findViewById(R.id.rv_status_list);

        mAdapter = new StatusAdapter(getAttachActivity());
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        mAdapter.setData(analogData());
    }

    /**
     * 模拟数据
     */
    private List<String> analogData() {
        List<String> data = new ArrayList<>();
        // getCount does not change inside the loop because entries go into the local list; with 20
        // items in the adapter this yields entries 20 to 39.
        for (int i = mAdapter.getCount(); i < mAdapter.getCount() + 20; i++) {
            data.add("我是第" + i + "条目");
        }
        return data;
    }

    static final void onItemClickBody(StatusFragment fragment, RecyclerView recyclerView, View itemView,
            int position, JoinPoint joinPoint) {
        // The click behaviour itself: it toasts the adapter's text at the given position.
        fragment.toast(fragment.mAdapter.getItem(position));
    }

    @Override
    @Log
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        try {
            // Route the click through LogAspect, which proceeds into onItemClickBody
            JoinPoint joinPoint = Factory.makeJP(ON_ITEM_CLICK_PART, this, this,
                    new Object[]{recyclerView, itemView, Conversions.intObject(position)});
            LogAspect aspect = LogAspect.aspectOf();
            Object[] state = {this, recyclerView, itemView, Conversions.intObject(position), joinPoint};
            // The closure keeps the arguments so the aspect's proceed can reach onItemClickBody.
            ProceedingJoinPoint proceedingJoinPoint = new OnItemClickClosure(state).linkClosureAndJoinPoint(69648);
            // The annotation is looked up by reflection on the first click only and then reused
            // from the static field.
            Annotation annotation = sLogAnnotation;
            if (annotation == null) {
                annotation = StatusFragment.class
                        .getDeclaredMethod("onItemClick", RecyclerView.class, View.class, int.class)
                        .getAnnotation(Log.class);
                sLogAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (Log) annotation);
        } catch (Throwable throwable) {
            // Passes any throwable from the advice on unchanged, including checked ones that
            // onItemClick cannot declare.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        postDelayed(() -> {
            // Clearing first restarts the numbering at 0, so a refresh always shows entries 0 to
            // 19.
            mAdapter.clearData();
            mAdapter.setData(analogData());
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            mAdapter.addData(analogData());
            mRefreshLayout.finishLoadMore();
            // From 20 entries, the fourth load more reaches 100 and turns off further loading.
            mAdapter.setLastPage(mAdapter.getCount() >= 100);
            mRefreshLayout.setNoMoreData(mAdapter.isLastPage());
        }, 1000);
    }

    /** Rethrows any throwable without wrapping it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the original throwable is thrown
        // without wrapping, and the return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
