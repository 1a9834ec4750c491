/*
 * Shows the about screen. initView finds the version text, the setting rows and the ICP label, and
 * initData then registers the activity as the click listener for them and fills in the fixed
 * version text and the underlined ICP text. onClick compares the clicked view with each field. The
 * call row opens the dialer, feedback opens FaceBckActivity, the four agreement rows open
 * UseProtocolActivity with their title and a type code from 1 to 4, and the ICP label opens the
 * in-app browser. initView must run before initData because the listeners are set on the fields it
 * fills.
 */
package com.ll.live.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.widget.layout.SettingBar;

/**
 *     desc    : 关于我们界面实现
 */
public final class AboutActivity extends AppActivity {

    private TextView mTvVersion;
    private SettingBar mSbProtocol,mSbUserProtocol,mSbYoung,mSbChildren,mSbFeedBack;
    private TextView mTvIcp;
    private SettingBar mSbCall;

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
        setTitle("关于我们");
        mTvVersion = findViewById(R.id.tv_version);
        mSbProtocol=findViewById(R.id.sb_protocol);
        mSbUserProtocol=findViewById(R.id.sb_user_protocol);
        mSbChildren=findViewById(R.id.sb_children);
        mSbYoung=findViewById(R.id.sb_young);
        mSbFeedBack=findViewById( R.id.sb_feed_back);
        mTvIcp=   findViewById(R.id.tv_icp);
        mSbCall=findViewById(R.id.sb_call);
    }

    @Override
    protected void initData() {
        setOnClickListener(mSbChildren, mSbProtocol,mSbUserProtocol, mSbYoung,mSbFeedBack,mTvIcp,mSbCall);

        mTvVersion.setText("版本 v1.0.1");
        // Html.fromHtml turns the u tag into an underline span, so the label looks like a link.
        mTvIcp.setText(Html.fromHtml("<u>渝ICP备2023013650号-2A</u>"));
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs, but a view equals at most one field, so one branch runs per
        // click.
        if (view==mSbCall){
            // The DIAL action only pre-fills the dialer and places no call by itself.
            Intent dialIntent =  new Intent("android.intent.action.DIAL");
            // The number is whatever the call row shows on its right side, with surrounding spaces
            // trimmed before it goes into the tel URI.
            dialIntent.setData(Uri.parse("tel:"+mSbCall.getRightText().toString().trim()));
            startActivity(dialIntent);
        }
        if (view== mSbFeedBack){
            startActivity(FaceBckActivity.class);
        }
        if (view== mSbProtocol){
            // The last argument tells UseProtocolActivity which agreement to show; each row passes
            // its own code, 1 to 4.
            UseProtocolActivity.start(getActivity(), getString(R.string.protocol_item_1),1);
        }
        if (view== mSbUserProtocol){
            UseProtocolActivity.start(getActivity(), getString(R.string.protocol_item_2),2);
        }

        if (view== mSbChildren){
            UseProtocolActivity.start(getActivity(), getString(R.string.protocol_item_3),3);
        }

        if (view== mSbYoung){
            UseProtocolActivity.start(getActivity(), getString(R.string.protocol_item_4),4);
        }
        if (mTvIcp == view) {
            // 跳转到 ICP 备案查询网站
            BrowserActivity.start(this, "https://beian.miit.gov.cn");
        }
    }
}
