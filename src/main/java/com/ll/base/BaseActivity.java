/*
 * Base activity that runs layout, view and data setup in a fixed order from onCreate, and gives
 * helpers for intent extras, click wiring and main-thread posting. startActivityForResult(intent,
 * callback) assigns a request code from a rolling counter and stores the callback under it.
 * onActivityResult then looks up that code, removes the callback and calls it.
 */
package com.ll.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 *    desc   : Activity 基类：布局、初始化顺序、意图参数、点击和带回调的跳转
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * A single main-looper handler shared by all instances, so post() always runs the runnable on
     * the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** 请求码和结果回调 */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();
    /**
     * Next request code; always stays between 1 and 65535.
     */
    private int mNextRequestCode = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * initLayout runs before initView, so views can be looked up in initView, and initData runs
     * last.
     */
    protected void initActivity() {
        initLayout();
        initView();
        initData();
    }

    /**
     * 设置布局，子类可在此包装布局
     */
    protected void initLayout() {
        // A layout id of 0 or less sets no content view; the subclass must set one itself.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    public BaseActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /**
     * Reads a String extra from the launching intent; the result is null when the key is absent.
     */
    public String getString(String key) {
        return getIntent().getStringExtra(key);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Call this after the layout is set; before that, findViewById returns null and those ids are
     * skipped silently.
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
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
        startActivity(new Intent(this, clazz));
    }

    /**
     * 启动页面并把它的结果交给回调
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        int requestCode = mNextRequestCode;
        // 请求码只能用低 16 位
        mNextRequestCode = mNextRequestCode % 0xFFFF + 1;
        // If the counter wraps onto a code that is still pending, put replaces the older callback.
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A code with no stored callback, e.g. one started through the plain
        // startActivityForResult(intent, code), is left to the superclass.
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // The callback is removed before it runs, so each one fires at most once.
        mActivityCallbacks.remove(requestCode);
        callback.onActivityResult(resultCode, data);
    }

    public void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean post(Runnable runnable) {
        return HANDLER.post(runnable);
    }

    public interface OnActivityCallback {

        /**
         * 结果回调
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
