/*
 * Base fragment that inflates getLayoutId(), then runs initView and initData once its view exists.
 * It adds view lookup, click wiring, argument reading and delayed posts on its own main-thread
 * handler. Destroying the fragment clears that handler's pending posts.
 */
package com.ll.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 *    desc   : Fragment 基类（不带泛型，原始类型的子类也能拿到泛型的 findViewById）
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With no layout id the fragment has no view. Then onViewCreated isn't called, so initView
        // and initData never run.
        if (getLayoutId() <= 0) {
            return null;
        }
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time a new view is created, e.g. again after the view is rebuilt from the back
        // stack.
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every runnable still waiting from postDelayed, so none of them runs after
        // onDestroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public <V extends View> V findViewById(@IdRes int id) {
        View view = getView();
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            // Views are only found while the fragment has a view; before onCreateView and after
            // the view is destroyed, every id is skipped.
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // 默认不处理，子类按需重写
    }

    public void startActivity(Class<? extends Activity> clazz) {
        // requireContext throws IllegalStateException if the fragment isn't attached to a host.
        startActivity(new Intent(requireContext(), clazz));
    }

    public int getInt(String key) {
        Bundle arguments = getArguments();
        // Gives 0 both when no arguments were set and when the key is missing.
        return arguments == null ? 0 : arguments.getInt(key);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }
}
