/*
 * Account-cancellation screen: it loads the cancellation terms (protocol type 5) into the content
 * view and keeps the cancel button grey and unclickable during a 30-second countdown. A Handler
 * drives that countdown once per second. Taps on the notice row toggle the checkbox, and the
 * button only sends the unregister request while the checkbox is selected. On success the token is
 * cleared, the logout page is opened and this screen finishes.
 */
package com.ll.live.ui.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.shape.view.ShapeButton;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.http.api.GetProtocolApi;
import com.ll.live.http.api.UnregisterApi;
import com.ll.live.http.model.HttpData;

/**
 * @Package: com.ll.live.ui.activity
 * @ClassName: UnregisterActivity
 * @Description: 注销账号
 */
public class UnregisterActivity extends AppActivity {

    private LinearLayout mLlNotice;
    private ImageView mCheckbox;
    private TextView mTvProtocol;
    private ShapeButton mBtUnregister;
    private TextView mTvContent;
    /**
     * Seconds left on the countdown; initData shows 30, and each Handler message lowers it by one
     * until it reaches 0.
     */
    private int time = 30;
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_unregister;
    }

    @Override
    protected void initView() {
        setTitle("注销账号");
        mLlNotice = findViewById(R.id.ll_notice);
        mCheckbox = findViewById(R.id.checkbox);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mBtUnregister = findViewById(R.id.bt_unregister);
        mTvContent = findViewById(R.id.tv_content);
        EasyHttp.get(this).api(new GetProtocolApi().setType(5)).request(new HttpCallbackProxy<HttpData<GetProtocolApi.ProtocolBean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<GetProtocolApi.ProtocolBean> result) {
                // With no data, the user sees the network error and the content view keeps its
                // layout text.
                if (result.getData() == null) {
                    show(R.string.common_network_error);
                    return;
                }
                mTvContent.setText(result.getData().termDesc);
            }
        });
    }

    @Override
    protected void initData() {
        setOnClickListener(mBtUnregister, mLlNotice);
        setEnableFalse();
        // Each message lowers time, then either schedules the next message one second later or, at
        // 0, ends the chain and enables the button. Trace: "30s" shows first, then 29s down to 1s,
        // and the button is enabled about 30 seconds after the first message was queued.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                time--;
                if (time == 0) {
                    mBtUnregister.setText("注销账号 ");
                    mBtUnregister.setClickable(true);
                    setEnableTrue();
                } else {
                    mBtUnregister.setText("注销账号 " + time + "s");
                    sendEmptyMessageDelayed(1, 1000);
                }
            }
        };

        // This comes after the listener is registered, because attaching a click listener can make
        // a view clickable again.
        mBtUnregister.setClickable(false);
        mBtUnregister.setText("注销账号 " + time + "s");
        mHandler.sendEmptyMessageDelayed(1, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown message so handleMessage cannot touch the views after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View view) {

        // 阅读协议选择
        if (view == mLlNotice) {
            // The checkbox's selected state is the agreement flag that onClick checks before
            // unregistering.
            mCheckbox.setSelected(!mCheckbox.isSelected());
        }

        // 注销
        if (view == mBtUnregister) {
            if (!mCheckbox.isSelected()) {
                show("请先阅读并同意");
                return;
            }
            unregister();
        }
    }

    /**
     * Grey look used while the countdown runs; setEnableTrue switches to the active colours when
     * it ends.
     */
    private void setEnableFalse() {
        mBtUnregister.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        mBtUnregister.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DCDCDC")).intoBackground();
    }

    private void setEnableTrue() {
        mBtUnregister.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtUnregister.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DC508F")).intoBackground();
    }

    private void unregister() {
        EasyHttp.post(this)
                .api(new UnregisterApi())
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpSuccess(HttpData result) {
                        super.onHttpSuccess(result);
                        show("注销成功");
                        // The token is cleared before leaving, so the logout page opens with no
                        // stored session.
                        AppUtil.clearToken(getActivity());
                        AppUtil.logoutToPage(getActivity());
                        finish();
                    }
                });
    }
}
