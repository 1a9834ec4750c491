/*
 * Shows the appeal-reset screen, titling it and filling the content text from the appeal_content
 * string, with the stored user phone inserted as its format argument.
 */
package com.ll.live.ui.activity;

import android.widget.TextView;

import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;

/**
 *     desc    : 申诉重置
 */
public class AppealActivity extends AppActivity {
    private TextView mTvContent;

    @Override
    protected void initView() {
        setTitle("申诉重置");
        mTvContent = findViewById(R.id.tv_content);
        mTvContent.setText(getString(R.string.appeal_content, Global.getUserPhone()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appeal;
    }

    @Override
    protected void initData() {

    }
}
