/*
 * Dialog that reports its own lifecycle: created in onCreate, resumed when shown, destroyed when
 * stopped. Observers, such as requests tied to it, end when it closes. The nested Builder gathers
 * content view, size, gravity and cancel flags. It builds one dialog on the first create() and
 * returns that same dialog afterwards. show() and dismiss() work on that cached dialog.
 */
package com.ll.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 *    desc   : 对话框基类，带生命周期（显示时开始，关闭时销毁，网络请求随之取消）
 */
public class BaseDialog extends Dialog implements LifecycleOwner {

    private LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public BaseDialog(Context context) {
        super(context);
        // A window feature has to be requested before any content is set, so it is done here in
        // the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A registry in DESTROYED state doesn't come back up, so showing the dialog again needs a
        // fresh one. Observers on the old registry don't carry over, and getLifecycle returns the
        // new one from now on.
        if (mLifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            // 关闭后再次显示，开始新的生命周期
            mLifecycle = new LifecycleRegistry(this);
        }
        // ON_RESUME moves a fresh registry from INITIALIZED through created and started to
        // resumed, in order.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going from resumed straight to ON_DESTROY still takes observers down through pause and
        // stop.
        mLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mGravity = Gravity.CENTER;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setContentView(@LayoutRes int id) {
            // 借一个父布局解析根布局的宽高参数
            mContentView = LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false);
            return (B) this;
        }

        /**
         * Cancel flags are also pushed to a dialog that already exists. Width, height, gravity and
         * content view are read only in create(), so changing them afterwards has no effect.
         */
        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            if (mDialog != null) {
                mDialog.setCancelable(cancelable);
            }
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            if (mDialog != null) {
                mDialog.setCanceledOnTouchOutside(cancel);
            }
            return (B) this;
        }

        public B setOnClickListener(View... views) {
            for (View view : views) {
                if (view != null) {
                    view.setOnClickListener(this);
                }
            }
            return (B) this;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // Views can be looked up only after setContentView, so subclasses can wire them up
            // before create().
            if (mContentView == null) {
                throw new IllegalStateException("Please call setContentView first");
            }
            return mContentView.findViewById(id);
        }

        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("Dialog content view cannot be empty");
            }
            // Later calls return the first dialog unchanged, even if setters ran in between.
            if (mDialog != null) {
                return mDialog;
            }
            mDialog = new BaseDialog(mContext);
            // Only a content view with no background of its own gets white; one set in the layout
            // XML is kept.
            if (mContentView.getBackground() == null) {
                // 窗口背景透明，内容没有背景时给它一个白底
                mContentView.setBackgroundColor(Color.WHITE);
            }
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                // Defaults are WRAP_CONTENT for both sizes and CENTER gravity, unless the setters
                // changed them.
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                window.setAttributes(params);
            }
            return mDialog;
        }

        public void show() {
            BaseDialog dialog = create();
            // create() runs before this check, so the dialog is built even when it ends up not
            // shown.
            Activity activity = getActivity();
            // A host activity that is finishing or destroyed skips showing. With no activity
            // found, e.g. an Application context, the dialog is shown without this check.
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        public void dismiss() {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        public Activity getActivity() {
            Context context = mContext;
            // Unwraps nested ContextWrappers until one is an Activity, e.g. a ContextThemeWrapper
            // around an activity gives that activity. The chain ends in null when the innermost
            // base isn't an Activity.
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }

        public Resources getResources() {
            return mContext.getResources();
        }

        @Override
        public void onClick(View view) {
            // 默认不处理，子类按需重写
        }
    }
}
