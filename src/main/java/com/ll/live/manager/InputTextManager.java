/*
 * Enables a main view only while the watched inputs are complete: every phone field must hold
 * exactly 11 characters and every password field at least one. The Builder collects the fields and
 * the main view. build() registers the manager as a text watcher on each field and computes the
 * state once. Each later text change recomputes the state, sets the main view's enabled flag and
 * notifies the optional listener.
 */
package com.ll.live.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 输入框监听：所有手机号输入框都是 11 位且所有密码输入框都不为空时，主按钮才可用
 */
public final class InputTextManager implements TextWatcher {

    /**
     * Only characters are counted, so 11 letters pass the same as 11 digits.
     */
    private static final int PHONE_LENGTH = 11;

    private final View mMainView;
    private final List<EditText> mPhoneViews;
    private final List<EditText> mPasswordViews;
    private OnMainEnableListener mListener;

    private InputTextManager(View mainView, List<EditText> phoneViews, List<EditText> passwordViews) {
        mMainView = mainView;
        mPhoneViews = phoneViews;
        mPasswordViews = passwordViews;
        for (EditText view : mPhoneViews) {
            view.addTextChangedListener(this);
        }
        for (EditText view : mPasswordViews) {
            view.addTextChangedListener(this);
        }
        // Runs once at construction, so the main view starts disabled when, for example, a phone
        // field is empty.
        notifyChanged();
    }

    public static Builder with(Activity activity) {
        return new Builder();
    }

    /**
     * 设置并立即通知一次当前的可用状态
     */
    public void setMainEnableListener(OnMainEnableListener listener) {
        mListener = listener;
        // Calls back at once with the current state, so the listener does not wait for the first
        // text change.
        notifyChanged();
    }

    private void notifyChanged() {
        // Starts as true, so with no fields added the main view is enabled; any single failing
        // field turns it off.
        boolean enable = true;
        for (EditText view : mPhoneViews) {
            // The length must match exactly, so both 10 and 12 characters disable the main view.
            if (view.getText().length() != PHONE_LENGTH) {
                enable = false;
            }
        }
        for (EditText view : mPasswordViews) {
            if (view.getText().length() == 0) {
                enable = false;
            }
        }
        // The main view is optional; with only a listener, no view is enabled directly.
        if (mMainView != null) {
            mMainView.setEnabled(enable);
        }
        if (mListener != null) {
            mListener.onEnable(enable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Only the after-change hook is used, so the check sees the final text of each edit.
        notifyChanged();
    }

    public static final class Builder {

        private View mMainView;
        private final List<EditText> mPhoneViews = new ArrayList<>();
        private final List<EditText> mPasswordViews = new ArrayList<>();

        private Builder() {}

        public Builder addPhone(EditText view) {
            mPhoneViews.add(view);
            return this;
        }

        public Builder addPassword(EditText view) {
            mPasswordViews.add(view);
            return this;
        }

        /**
         * 旧密码输入框，和新密码一样必须填写
         */
        public Builder addPasswordOld(EditText view) {
            // Goes into the same list as addPassword, so the same non-empty rule applies to it.
            mPasswordViews.add(view);
            return this;
        }

        public Builder setMain(View view) {
            mMainView = view;
            return this;
        }

        /**
         * Attaches the watchers and applies the initial state; setMainEnableListener is then
         * called on the returned manager.
         */
        public InputTextManager build() {
            return new InputTextManager(mMainView, mPhoneViews, mPasswordViews);
        }
    }

    public interface OnMainEnableListener {

        void onEnable(boolean enable);
    }
}
