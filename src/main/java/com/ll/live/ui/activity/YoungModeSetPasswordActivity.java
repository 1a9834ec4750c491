/*
 * Collects a six-digit youth mode password and, depending on the type extra, sets, confirms,
 * closes or unlocks youth mode with it. Setup takes two passes through this class: the first
 * instance takes the code and starts a second in confirm mode carrying that code, and the second
 * compares the two before sending the open request. Close and both unlock modes send the code to
 * the server; on success the app state in Global is updated and a YoungModeChange event is posted.
 * mCode holds the code only while all six digits are entered, and every request reads it.
 */
package com.ll.live.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.shape.view.ShapeButton;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;
import com.ll.live.constant.YoungModeType;
import com.ll.live.event.YoungModeChange;
import com.ll.live.http.api.CheckYoungModeApi;
import com.ll.live.http.api.CloseYoungModeApi;
import com.ll.live.http.api.OpenYoungModeApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.manager.ActivityManager;
import com.ll.live.util.cipher.Md5;
import com.ll.live.widget.CodeInputView;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置青少年模式密码
 */
public class YoungModeSetPasswordActivity extends AppActivity {
    /**
     * Modes come from the "type" extra. YoungModeType.TYPE_UNLOCK and TYPE_UNLOCK_HOUR unlock the
     * range and hour limits, and any value above TYPE_CLOSE also blocks the back key.
     */
    private static final int TYPE_SET = 0;
    private static final int TYPE_CONFIRM = 1;
    private static final int TYPE_CLOSE = 2;

    private TextView mTvTip;
    private CodeInputView mCodeView;
    private ShapeButton mBtNext;

    private String mCode;
    private LinearLayout mLlAppeal;
    private TextView mTvAppeal;
    private int mType;
    private String mLastPassword;

    /**
     * Launcher used by other screens and by this class to move from setting to confirming. A
     * context that is an Application gets FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from outside an activity. lastPassword may be null; it is read only in
     * confirm mode.
     */
    public static void invoke(Context context, String lastPassword, int type) {
        Intent intent = new Intent(context, YoungModeSetPasswordActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("type", type);
        intent.putExtra("password", lastPassword);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Read first because initData, onClick, the requests and onKeyDown all branch on it.
        mType = getInt("type");
        mTvTip = findViewById(R.id.tv_tip);
        mCodeView = findViewById(R.id.code_view);
        mCodeView.setPassword(true);
        mLlAppeal = findViewById(R.id.ll_appeal);
        mTvAppeal = findViewById(R.id.tv_appeal);

        mCodeView.setOnInputChangeListener(new CodeInputView.OnCodeChangeListener() {
            @Override
            public void onChange(int size) {
                // Greying only changes the look and the button stays clickable. onClick guards on
                // mCode instead, which an incomplete code clears.
                if (size < 6){
                    mCode = null;
                    setEnableFalse();
                }
            }

            @Override
            public void onFinish(String code) {
                // Set only here, when the view reports a finished code, so onClick sees a non-null
                // mCode only after full entry.
                mCode = code;
                hideKeyboard(getCurrentFocus());
                setEnableTrue();
            }
        });
        mBtNext = findViewById(R.id.bt_next);
        // Starts greyed since no code has been entered yet.
        setEnableFalse();
        setOnClickListener(mTvAppeal);
    }

    private void setEnableFalse(){
        mBtNext.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        mBtNext.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DCDCDC")).intoBackground();
    }

    private void setEnableTrue(){
        mBtNext.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtNext.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DC508F")).intoBackground();
    }

    @Override
    protected void initData() {
        setOnClickListener(mBtNext);
        mCodeView.show(getResources().getDisplayMetrics().widthPixels);
        mCodeView.requestFocus();
        mCodeView.postDelayed(() ->mCodeView.showIm(),500l);

        // Each branch sets only the title, button label and tip; the action a mode takes is chosen
        // again in onClick.
        if (mType == TYPE_SET){ //初次设置
            setTitle("设置密码");
            mBtNext.setText("下一步");
            mTvTip.setText("每次开启青少年模式，请设置密码，该密码用于关闭青少年模式与解除时间限制");
        } else if (mType == TYPE_CONFIRM){
            setTitle("确认密码");
            mBtNext.setText("确认");
            mLastPassword = getString("password");
            mTvTip.setText("请再次输入确认密码");
        } else if (mType == TYPE_CLOSE){
            setTitle("关闭青少年模式");
            mBtNext.setText("确认");
            mTvTip.setText("请输入开启青少年模式时设置的密码");
            mLlAppeal.setVisibility(View.VISIBLE);
        } else if (mType == YoungModeType.TYPE_UNLOCK){
            setTitle("解除限制");
            mBtNext.setText("确认");
            mTvTip.setText("青少年模式下在每日22：00~06：00时间段下无法使用APP，请输入密码解除限制");
            mLlAppeal.setVisibility(View.VISIBLE);
            // Hiding the back arrow here, together with onKeyDown consuming the back key, removes
            // both back routes from the unlock screens.
            mTitleBar.getLeftView().setVisibility(View.GONE);
        } else if (mType == YoungModeType.TYPE_UNLOCK_HOUR){
            setTitle("解除时间锁");
            mBtNext.setText("确认");
            mTvTip.setText("青少年模式下，单日使用时长为1小时当前已超过1小时，请输入密码解除时间锁限制");
            mLlAppeal.setVisibility(View.VISIBLE);
            mTitleBar.getLeftView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvAppeal) {
            startActivity(AppealActivity.class);
        } else if (mBtNext == v){
            hideKeyboard(getCurrentFocus());

            // A tap with fewer than six digits does nothing and shows no message.
            if (TextUtils.isEmpty(mCode) || mCode.length() < 6){ return; }
            // The confirm instance compares against the code the setting instance passed in its
            // extras; a mismatch keeps this screen open so the user can retype.
            if (mType == TYPE_CONFIRM && !TextUtils.equals(mLastPassword,mCode)){
                show("两次输入密码不一致");
                return;
            }

            if (mType == TYPE_SET){
                // Starts a new confirm instance and leaves this one open; openYoungMode closes
                // both on success.
                invoke(this,mCode, TYPE_CONFIRM);
            } else if (mType == TYPE_CONFIRM){
                openYoungMode();
            } else if (mType == TYPE_CLOSE){
                closeYoungMode();
            } else if (mType == YoungModeType.TYPE_UNLOCK){
                checkYoungModePassword();
            } else  {
                checkYoungModePassword();
            }


        }
    }

    /**
     * 开启青少年模式
     */
    private void openYoungMode() {
        // The code is sent as upper-cased Md5.MD5 output, the same form the close and check
        // requests use, so the value set here and later checks agree.
        EasyHttp.post(this)
                .api(new OpenYoungModeApi().setPassword(Md5.MD5(mCode).toUpperCase()))
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpSuccess(HttpData result) {
                        super.onHttpSuccess(result);
                        show("密码设置成功");
                        // The same status 1 is stored in Global and sent in the event, and the
                        // monitor is started to match.
                        Global.updateYoungModeStatus(getApplicationContext(),1,null);
                        Global.startModeYoungMonitor();
                        EventBus.getDefault().post(new YoungModeChange(1));

                        // finish plus finishActivity on both classes also closes the entry screen
                        // and the earlier setting instance still on the back stack.
                        finish();
                        ActivityManager.getInstance().finishActivity(YoungModeActivity.class);
                        ActivityManager.getInstance().finishActivity(YoungModeSetPasswordActivity.class);
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        super.onHttpFail(e);
                    }
                });
    }

    /**
     * 关闭青少年模式
     */
    private void closeYoungMode() {
        EasyHttp.post(this)
                .api(new CloseYoungModeApi().setPassword(Md5.MD5(mCode).toUpperCase()))
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpSuccess(HttpData result) {
                        super.onHttpSuccess(result);
                        show("青少年模式已关闭");
                        // Mirrors openYoungMode with status 2 and stops the monitor; only this
                        // instance is closed.
                        Global.updateYoungModeStatus(getApplicationContext(),2,null);
                        Global.closeModeYoungMonitor();
                        EventBus.getDefault().post(new YoungModeChange(2));
                        finish();
                    }
                });
    }

    /**
     * 校验密码
     */
    private void checkYoungModePassword(){
        EasyHttp.post(this)
                .api(new CheckYoungModeApi().setPassword(Md5.MD5(mCode).toUpperCase()))
                .request(new HttpCallbackProxy<HttpData>(this) {
                    @Override
                    public void onHttpSuccess(HttpData result) {
                        super.onHttpSuccess(result);
                        // Only the two unlock types lift a limit; any other type reaching here
                        // just posts the event and finishes.
                        if (mType == YoungModeType.TYPE_UNLOCK){
                            Global.unlockYoungModeRange();
                        } else if (mType == YoungModeType.TYPE_UNLOCK_HOUR){
                            Global.unlockYoungModeHour();
                        }
                        // The event carries mType itself, so subscribers can tell which lock was
                        // lifted.
                        EventBus.getDefault().post(new YoungModeChange(mType));
                        finish();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mType > TYPE_CLOSE && keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_mode_password;
    }
}
