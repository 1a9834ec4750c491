/*
 * Default status-layout behaviour for pages: each method gets the page's StatusLayout and does
 * nothing when there is none. Implementers supply only getStatusLayout, and may override the retry
 * listener and error icon.
 */
package com.ll.live.action;

import androidx.annotation.DrawableRes;

import com.ll.live.R;
import com.ll.live.widget.StatusLayout;

/**
 *    desc   : 状态布局意图：内容、空数据、出错重试
 */
public interface StatusAction {

    /**
     * 页面的状态布局，没有时返回 null
     */
    StatusLayout getStatusLayout();

    /**
     * 请求出错时点击重试做什么，null 表示不能重试
     */
    default StatusLayout.OnRetryListener getOnRetryListener() {
        return null;
    }

    @DrawableRes
    default int getErrorIcon() {
        return R.drawable.base_status_error;
    }

    default void showComplete() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            layout.showComplete();
        }
    }

    default void showEmpty() {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            // An empty state passes no listener, so it never offers a retry.
            layout.show(R.drawable.base_status_empty, layout.getContext().getString(R.string.base_status_empty), null);
        }
    }

    default void showError(StatusLayout.OnRetryListener listener) {
        StatusLayout layout = getStatusLayout();
        if (layout != null) {
            // The message follows the listener: no listener gives the plain error text, a listener
            // gives the retry text, e.g. showError(null) shows base_status_error.
            layout.show(getErrorIcon(), layout.getContext().getString(listener == null
                    ? R.string.base_status_error : R.string.base_status_error_retry), listener);
        }
    }
}
