/*
 * Bare screen that only inflates copy_activity, with initView and initData left empty.
 */
package com.ll.live.ui.activity;

import com.ll.live.R;
import com.ll.live.app.AppActivity;

public final class CopyActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    protected void initView() {}

    @Override
    protected void initData() {}
}
