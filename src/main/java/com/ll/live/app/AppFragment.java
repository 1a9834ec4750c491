/*
 * Base class for the app's fragments, connecting the HTTP listener callbacks to the hosting
 * activity and to toasts. onHttpStart shows the activity's loading dialog and onHttpEnd hides it.
 * onHttpFail toasts the exception's message and, for network errors only, shows the error state
 * with the retry listener.
 */
package com.ll.live.app;

import com.hjq.http.listener.OnHttpListener;
import com.ll.base.BaseFragment;
import com.ll.live.AppUtil;
import com.ll.live.action.StatusAction;
import com.ll.live.action.ToastAction;
import com.ll.live.widget.StatusLayout;

import okhttp3.Call;

/**
 *    desc   : 业务 Fragment 基类：加载对话框交给所在的 Activity，吐司、状态布局、请求回调
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment
        implements ToastAction, StatusAction, OnHttpListener<Object> {

    /**
     * 所在的 Activity
     */
    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // Returns null while the fragment is not attached to an activity, which is why callers
        // below check for null.
        return (A) getActivity();
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Null by default; fragments that show status pages override this.
        return null;
    }

    public void show(CharSequence text) {
        toast(text);
    }

    @Override
    public void onHttpStart(Call call) {
        // The null check covers request callbacks that arrive after the fragment has been
        // detached.
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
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
            showError(getOnRetryListener());
        }
    }

    @Override
    public void onHttpEnd(Call call) {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }
}
