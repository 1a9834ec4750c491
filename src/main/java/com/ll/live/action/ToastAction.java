/*
 * Default methods let any implementing class show a toast through Toaster from text, a string
 * resource id or any object.
 */
package com.ll.live.action;

import androidx.annotation.StringRes;

import com.hjq.toast.Toaster;

/**
 *    desc   : 吐司意图
 */
public interface ToastAction {

    /**
     * 吐司
     */
    default void toast(CharSequence text) {
        Toaster.show(text);
    }

    default void toast(@StringRes int id) {
        Toaster.show(id);
    }

    default void toast(Object object) {
        Toaster.show(object);
    }
}
