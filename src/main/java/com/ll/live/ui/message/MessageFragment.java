/*
 * Shows the message tab, whose system-message row opens the full message list. Views are bound in
 * initView before initData attaches the click listener, so onClick can compare the clicked view
 * with the bound row.
 */
package com.ll.live.ui.message;

import android.view.View;
import android.widget.ImageView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeView;
import com.ll.live.R;
import com.ll.live.app.TitleBarFragment;

public class MessageFragment extends TitleBarFragment {

    private ShapeLinearLayout mRlSysMsg;
    private ImageView mIvMsgIcon;
    private ShapeView mVTip;


    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView() {
        mIvMsgIcon = findViewById(R.id.iv_msg_icon);
        mVTip = findViewById(R.id.v_tip);
        mRlSysMsg = findViewById(R.id.rl_sys_msg);
    }

    @Override
    protected void initData() {
        setOnClickListener(mRlSysMsg);
    }

    @Override
    public void onClick(View view) {
        if (view == mRlSysMsg) {
            startActivity(MessageListActivity.class);
            // Hides the red tip in the same click that opens the list, so the marker goes away
            // once the user has entered the list.
            mVTip.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class returns, so this page takes the opposite status-bar
        // setting from the default.
        return !super.isStatusBarEnabled();
    }
}
