package com.ll.live.ui.dialog;

import android.content.Context;
import android.view.View;

import com.ll.base.BaseDialog;
import com.ll.live.R;

/**
 * desc   : 确认对话框：内容由调用方提供，点击确定或取消后关闭并回调监听器
 */
public final class AppDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(getDialog());
                }
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
