package com.ll.live.ui.dialog;

import android.content.Context;

import com.ll.base.BaseDialog;
import com.ll.live.R;

/**
 * desc   : 加载中对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.wait_dialog);
        }
    }
}
