/*
 * Reuses the young-mode layout as a page with a single action, closing young mode. initView
 * relabels the button and hides the notice block. A click opens the password screen in its close
 * mode. initData has nothing to load.
 */
package com.ll.live.ui.mine;

import android.view.View;
import android.widget.LinearLayout;

import com.hjq.shape.view.ShapeButton;
import com.ll.live.R;
import com.ll.live.app.AppFragment;
import com.ll.live.constant.YoungModeType;
import com.ll.live.ui.activity.YoungModeSetPasswordActivity;

public class YoungModeFragment extends AppFragment {

    private ShapeButton mBtUnregister;
    private LinearLayout mLlNotice;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mode_young;
    }

    @Override
    protected void initView() {
        mLlNotice = findViewById(R.id.ll_notice);
        mBtUnregister = findViewById(R.id.bt_unregister);
        // The listener is set in initView because initData is empty and all setup happens here.
        setOnClickListener(mBtUnregister);
        mBtUnregister.setText("关闭青少年模式");
        // The notice block is hidden, so only the button remains as the page's action.
        mLlNotice.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view == mBtUnregister) {
            // Opens the password screen in its close mode, with no earlier password.
            YoungModeSetPasswordActivity.invoke(getActivity(),null, YoungModeType.TYPE_CLOSE);
        }
    }

}
