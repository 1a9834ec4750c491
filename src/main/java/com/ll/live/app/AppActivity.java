/*
 * Activity base for app pages. It wraps the layout under a TitleBar and applies the status-bar
 * style. It counts open requests so one loading dialog stays up until the last one ends. It also
 * forwards HTTP callbacks to toasts and the error status. onHttpStart and onHttpEnd come in pairs
 * through showDialog and hideDialog, which share the count.
 */
package com.ll.live.app;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;
import com.ll.base.BaseActivity;
import com.ll.base.BaseDialog;
import com.ll.live.AppUtil;
import com.ll.live.action.StatusAction;
import com.ll.live.action.ToastAction;
import com.ll.live.ui.dialog.WaitDialog;
import com.ll.live.widget.StatusLayout;

import okhttp3.Call;

/**
 *    desc   : 业务 Activity 基类：标题栏、沉浸式状态栏、加载对话框、吐司、状态布局、请求回调
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, StatusAction, OnTitleBarListener, OnHttpListener<Object> {

    /** 标题栏，showTitleBar() 为 false 时为 null */
    protected TitleBar mTitleBar;

    /** 加载对话框和还没结束的请求数 */
    private BaseDialog mDialog;
    private int mDialogCount;

    @Override
    protected void initLayout() {
        if (getLayoutId() > 0 && showTitleBar()) {
            // 标题栏放在布局上面
            LinearLayout rootLayout = new LinearLayout(this);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            mTitleBar = new TitleBar(this);
            mTitleBar.setOnTitleBarListener(this);
            // getTitle gives the activity label or a title set before this point, since setTitle
            // stores it even while mTitleBar is null.
            mTitleBar.setTitle(getTitle());
            rootLayout.addView(mTitleBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View contentView = getLayoutInflater().inflate(getLayoutId(), rootLayout, false);
            rootLayout.addView(contentView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(rootLayout);
        } else {
            super.initLayout();
        }
        // Runs after the content view is set, whichever branch was taken.
        createStatusBarConfig().init();
    }

    /**
     * 是否在布局上面加标题栏
     */
    protected boolean showTitleBar() {
        return true;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * 状态栏配置：深色字、白底，布局不伸到状态栏下面
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(android.R.color.white)
                .fitsSystemWindows(true);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    public void setRightIcon(Drawable drawable) {
        if (mTitleBar != null) {
            mTitleBar.setRightIcon(drawable);
        }
    }

    @Override
    public void onLeftClick(TitleBar titleBar) {
        finish();
    }

    public void setBackgroundColor(@ColorRes int color) {
        findViewById(android.R.id.content).setBackgroundColor(ContextCompat.getColor(this, color));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return null;
    }

    public void show(CharSequence text) {
        toast(text);
    }

    public void show(@StringRes int id) {
        toast(id);
    }

    /**
     * 加载对话框能否被用户取消
     */
    public boolean getLoadDialogCancelable() {
        return false;
    }

    /**
     * 显示加载对话框，和 hideDialog 成对调用
     */
    public void showDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Example: two requests start (count 2, dialog shown); the first ends (1, still shown);
        // the second ends (0, dismissed).
        mDialogCount++;
        if (mDialog == null) {
            mDialog = new WaitDialog.Builder(this)
                    .setCancelable(getLoadDialogCancelable())
                    .create();
            // 用户取消后不再等之前的请求
            mDialog.setOnCancelListener(dialog -> mDialogCount = 0);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 所有 showDialog 都配对后关闭加载对话框
     */
    public void hideDialog() {
        // The count never goes below 0, so an extra hideDialog doesn't leave it negative.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isDestroyed()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onHttpStart(Call call) {
        showDialog();
    }

    @Override
    public void onHttpSuccess(Object result) {
        // 具体页面在自己的回调里处理数据
    }

    @Override
    public void onHttpFail(Exception e) {
        toast(e.getMessage());
        // 网络出错时有状态布局的页面显示错误页，可重试的页面点击重试
        if (AppUtil.isNetError(e)) {
            // Pages without a status layout use the default getStatusLayout, which returns null,
            // so this call does nothing there.
            showError(getOnRetryListener());
        }
    }

    @Override
    public void onHttpEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed and dropped before the activity is destroyed; showDialog
        // returns early after that, so it isn't built again.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
