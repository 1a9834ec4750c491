/*
 * Handles the SMS code step that follows the phone entry screen. On open it requests a code for
 * the passed phone. Once six digits are entered, it either logs in with phone and code or, for
 * LoginType.FORGET, verifies the code and opens ResetPasswordActivity. The input listener keeps
 * mCode and the submit button's look in step. A 60-second resend countdown on a main-looper
 * Handler restarts after each successful code request.
 */
package com.ll.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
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
import com.ll.live.constant.Global;
import com.ll.live.constant.LoginType;
import com.ll.live.http.api.GetCodeApi;
import com.ll.live.http.api.LoginApi;
import com.ll.live.http.api.VerifyCodeApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.manager.ActivityManager;
import com.ll.live.widget.CodeInputView;

public class LoginSmsActivity extends AppActivity {

    private ShapeButton mBtLogin;
    /**
     * Built on the first countdown and reused; onDestroy empties its queue and drops it.
     */
    private Handler mHandler;
    private CodeInputView mCodeView;
    /**
     * Holds the full six-digit code from onFinish, or null once a digit is removed; login and
     * verifyCode both send it.
     */
    private String mCode;
    private String mPhone;
    private ImageView mCheckbox;
    int mType;    //忘记密码 3  其他 验证码登录
    private LinearLayout mLlProtocol;
    private TextView mTvCountdown, mTvPhoneTip, mTvProtocol;
    private ImageView mIvBack;


    /**
     * The "phone" and "type" extras must match the keys read in initData.
     */
    public static void invoke(Context context, String phone, int type) {
        Intent intent = new Intent(context, LoginSmsActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_sms;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mBtLogin = findViewById(R.id.bt_login);
        mCheckbox = findViewById(R.id.checkbox);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mLlProtocol = findViewById(R.id.ll_protocol);
        mTvPhoneTip = findViewById(R.id.tv_phone_tip);
        mCodeView = findViewById(R.id.code_view);
        mTvCountdown = findViewById(R.id.tv_countdown);

        mCodeView.setOnInputChangeListener(new CodeInputView.OnCodeChangeListener() {
            @Override
            public void onChange(int codeLength) {
                // Any length below six discards the previous full code, so an edited entry can't
                // be submitted.
                if (codeLength < 6) {
                    mCode = null;
                    setEnableFalse();
                }
            }

            @Override
            public void onFinish(String code) {
                mCode = code;
                hideKeyboard(getCurrentFocus());
                setEnableTrue();
            }


        });
        // Needs mBtLogin from above; the button looks disabled until a complete code arrives.
        setEnableFalse();
    }

    /**
     * Recolors only; clicks still arrive and are filtered by the mCode check in onClick.
     */
    private void setEnableFalse() {
        mBtLogin.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        mBtLogin.getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor("#DCDCDC")).intoBackground();
    }

    private void setEnableTrue() {
        mBtLogin.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtLogin.getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor("#DC508F")).intoBackground();
    }


    @Override
    protected void initData() {
        mType = getInt("type");
        mPhone = getString("phone");
        AppUtil.protocol(mTvProtocol, view -> mCheckbox.setSelected(!mCheckbox.isSelected()));
        setOnClickListener(mBtLogin, mLlProtocol, mIvBack, mTvCountdown);
        // mPhone must be read first, because the code request goes out immediately.
        getCode(mPhone);
        if (mType == LoginType.FORGET) {
            // Recovery mode only relabels the submit button here; the other difference comes at
            // submit time in onClick.
            mBtLogin.setText("下一步");
        }
        mCodeView.show(getResources().getDisplayMetrics().widthPixels);
        mCodeView.requestFocus();
    }

    @Override
    public void onClick(View view) {
        if (view == mIvBack) {
            finish();
            return;
        }
        if (view == mLlProtocol) {
            view.setSelected(!view.isSelected());
            return;
        }
        // Reachable only after the countdown ends, since the label is disabled while counting and
        // disabled views get no clicks.
        if (mTvCountdown == view) {
            getCode(mPhone);
            return;
        }
        if (mBtLogin == view) {
            hideKeyboard(getCurrentFocus());
            // Stops taps made while the button only looks disabled. mCode is null until a complete
            // entry, and again once a digit is deleted.
            if (TextUtils.isEmpty(mCode) || mCode.length() < 6) {
                return;
            }
            if (mType == LoginType.FORGET) verifyCode(mPhone);
            else login(mPhone, mCode);
        }
    }

    /**
     * 登录
     */
    private void login(String mobile, String code) {
        // On success the returned user is saved, and the young-mode monitor starts when isYoung is
        // 1. RESULT_OK is then set for the caller, InputPhoneActivity is finished through
        // ActivityManager, and this screen closes.
        LoginApi loginApi = new LoginApi();
        loginApi.setCode(code);
        loginApi.setUserPhone(mobile);
        EasyHttp.post(this).api(loginApi).request(new HttpCallbackProxy<HttpData<LoginApi.UserBean>>(this) {

            @Override
            public void onHttpSuccess(HttpData<LoginApi.UserBean> data) {
                show(R.string.login_success);
                // 保存登录账号
                Global.saveLoginInfo(LoginSmsActivity.this, data.getData());
                // The null check covers a success response with no user body before isYoung is
                // read.
                if (data.getData() != null && data.getData().getIsYoung() == 1) {
                    Global.startModeYoungMonitor();
                }
                setResult(RESULT_OK);
                ActivityManager.getInstance()
                        .finishActivity(InputPhoneActivity.class);
                finish();
            }

            @Override
            public void onHttpFail(Exception e) {
                show(R.string.login_sms_fail);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    private long time;

    /**
     * The remaining seconds are recomputed from the start time on each tick. Example: a start at
     * 500.9 s and a tick at 502.0 s give 60 - (502 - 500) = 58. At 0 or below, the label becomes
     * an enabled resend control and the chain stops.
     */
    private void countdown() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    long nowTime = System.currentTimeMillis() / 1000;
                    long lastTime = time / 1000;
                    int offset = (int) (TIME_LEN - (nowTime - lastTime));
                    if (offset > 0) {
                        mTvCountdown.setText(offset + "秒后重发");
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        mTvCountdown.setText("重新发送");
                        mTvCountdown.setTextColor(Color.parseColor("#DC508F"));
                        mTvCountdown.setEnabled(true);
                    }
                }
            };
        }
        mTvCountdown.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        time = System.currentTimeMillis();
        mTvCountdown.setVisibility(View.VISIBLE);
        mTvCountdown.setEnabled(false);
        mTvCountdown.setText("60秒后重发");

        // Dropping queued ticks first keeps a resend from leaving two chains posting in parallel.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Instance field, so it is set in the constructor before any method runs, wherever it is
     * declared.
     */
    private int TIME_LEN = 60;

    /**
     * 获取验证码
     */
    private void getCode(String mobile) {
        // Success recolors the submit button as disabled, updates the sent-to line through
        // AppUtil.getHidePhone and restarts the countdown.
        EasyHttp.post(this).api(new GetCodeApi().setUserPhone(mobile)).request(new HttpCallbackProxy<HttpData<Void>>(this) {
            @Override
            public void onHttpSuccess(HttpData<Void> data) {
                super.onHttpSuccess(data);
                setEnableFalse();
                toast(R.string.login_sms_send);
                mTvPhoneTip.setText("已发送至 +86 " + AppUtil.getHidePhone(mPhone));
                countdown();
            }
        });
    }


    /**
     * 忘记密码验证码校验
     */
    private void verifyCode(String phone) {
        // On success the code view is cleared and ResetPasswordActivity opens, while this screen
        // stays open behind it. On failure the view is cleared as well, ready for a new entry.
        EasyHttp.post(this).api(new VerifyCodeApi()
                .setUserPhone(phone)
                .setCode(mCode)
        ).request(new HttpCallbackProxy<HttpData<Void>>(this) {
            @Override
            public void onHttpSuccess(HttpData<Void> data) {
                mCodeView.clear();
                ResetPasswordActivity.invoke(getActivity(), mPhone);

            }

            @Override
            public void onHttpFail(Exception e) {
                super.onHttpFail(e);
                mCodeView.clear();
            }
        });
    }
}
