/*
 * Runs the SMS code step of changing the bound phone number. On open it requests a code for the
 * passed phone and lets the user type six digits. On submit it either verifies the code for the
 * current number or binds the number with it. invoke packs phone and type into the Intent and
 * initData reads them back, while getCode, countdown and the click handler share mCode, mHandler
 * and time. Each successful code request restarts a 60-second resend countdown driven by a
 * main-looper Handler.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.shape.view.ShapeButton;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;
import com.ll.live.constant.InputCodeType;
import com.ll.live.http.api.GetCodeApi;
import com.ll.live.http.api.LoginApi;
import com.ll.live.http.api.PhoneApi;
import com.ll.live.http.api.VerifyCodeApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.widget.CodeInputView;

public class InputCodeActivity extends AppActivity {

    /**
     * Created on the first countdown and reused by later ones; onDestroy empties its queue and
     * drops it.
     */
    private Handler mHandler;
    private CodeInputView mCodeView;
    /**
     * Set only by onFinish with the complete code, and reset to null when the entered length drops
     * below six; both submit requests send this value.
     */
    private String mCode;
    private String mPhone;
    private TextView mTvCountdown, mTvPhoneTip;
    private ShapeButton mBtNext;
    int mType;    //0 验证原手机号  其他 更换绑定手机

    /**
     * Countdown length in seconds; each tick subtracts the elapsed whole seconds from it, while
     * the label text set at start is hard-coded to the same 60.
     */
    private int TIME_LEN = 60;

    /**
     * Static launcher; the "phone" and "type" extras are the keys initData reads back, so both
     * sides must keep the same names.
     */
    public static void invoke(Context context, String phone, int type) {
        Intent intent = new Intent(context, InputCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_code;
    }

    @Override
    protected void initView() {
        setTitle("身份验证");
        mTvPhoneTip = findViewById(R.id.tv_phone_tip);
        mCodeView = findViewById(R.id.code_view);
        mTvCountdown = findViewById(R.id.tv_countdown);
        mCodeView.setOnInputChangeListener(new CodeInputView.OnCodeChangeListener() {
            @Override
            public void onChange(int codeLength) {
                // The button only looks enabled once six digits are entered. Deleting any digit
                // greys it out again and drops the stale code.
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
        mBtNext = findViewById(R.id.bt_next);
        // Must run after mBtNext is found; the button looks disabled until onFinish reports a full
        // code.
        setEnableFalse();
    }

    /**
     * Changes only the text and background colors; the button still receives clicks, which is why
     * onClick checks mCode again.
     */
    private void setEnableFalse() {
        mBtNext.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        mBtNext.getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor("#DCDCDC")).intoBackground();
    }

    private void setEnableTrue() {
        mBtNext.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtNext.getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor("#DC508F")).intoBackground();
    }


    @Override
    protected void initData() {
        // The extras must be read before getCode, which sends mPhone at once so a code is
        // requested as soon as the screen opens.
        mType = getInt("type");
        mPhone = getString("phone");
        setOnClickListener(mBtNext, mTvCountdown);

        getCode(mPhone);
        // The code view is sized from the screen width in pixels and then focused, so typing can
        // start right away.
        mCodeView.show(getResources().getDisplayMetrics().widthPixels);
        mCodeView.requestFocus();
    }

    @Override
    public void onClick(View view) {
        // The countdown label doubles as the resend button; it is disabled while counting, and a
        // disabled view delivers no clicks here.
        if (mTvCountdown == view) {
            getCode(mPhone);
            return;
        }
        if (mBtNext == view) {
            hideKeyboard(getCurrentFocus());
            // Guards against taps made while the button only looks disabled. mCode is null
            // until onFinish reports a complete code, and again after a digit is deleted.
            if (TextUtils.isEmpty(mCode) || mCode.length() < 6) {
                return;
            }
            if (mType == InputCodeType.VERIFY_ORIGINAL) verifyCode(mPhone);
            else changeBindPhone(mPhone);
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops the countdown from touching views after the activity is
        // gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Wall-clock millis at which the current countdown started; each tick measures elapsed time
     * from it.
     */
    private long time;

    /**
     * Each tick recomputes the remaining seconds from time rather than counting down, so late
     * messages do not drift the display. Example: a start at 1000.4 s and a tick at 1001.5 s give
     * 60 - (1001 - 1000) = 59. A tick at 1060 s gives 0, and the label switches to its enabled
     * resend state. Ticks repost themselves every 1000 ms while the result stays above zero.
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

        // Clearing first keeps a resend from running two tick chains at once.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 获取验证码
     */
    private void getCode(String mobile) {
        // On success the button is recolored as disabled, the sent-to line is updated through
        // AppUtil.getHidePhone, the code view is cleared and the countdown restarts. No failure
        // override is given, so a failed request leaves the countdown label as it was.
        EasyHttp.post(this).api(new GetCodeApi().setUserPhone(mobile)).request(new HttpCallbackProxy<HttpData<Void>>(this) {
            @Override
            public void onHttpSuccess(HttpData<Void> data) {
                setEnableFalse();
                toast(R.string.login_sms_send);
                mTvPhoneTip.setText("已发送至 +86 " + AppUtil.getHidePhone(mPhone));
                mCodeView.clear();
                countdown();
            }
        });
    }


    /**
     * 校验验证码
     */
    private void verifyCode(String phone) {
        EasyHttp.post(this).api(new VerifyCodeApi()
                .setUserPhone(phone)
                .setCode(mCode)
        ).request(new HttpCallbackProxy<HttpData<Void>>(this) {
            @Override
            public void onHttpSuccess(HttpData<Void> data) {
                if (mType == InputCodeType.VERIFY_ORIGINAL) {
                    Intent intent = new Intent(InputCodeActivity.this, EnterVerificationPhoneActivity.class);
                    // Starts the next screen to enter the new number and then closes this one.
                    intent.putExtra("type", InputCodeType.VERIFY_NEW);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * 修改绑定手机号
     */
    private void changeBindPhone(String phone) {
        // Sends the typed code with the number to bind. On success the stored user record gets the
        // new number and is saved again, so later Global.getUserData reads see it, and then the
        // screen closes.
        EasyHttp.post(this).api(new PhoneApi()
                .setCode(mCode)
                .setUserPhone(phone)
        ).request(new HttpCallbackProxy<HttpData<Void>>(this) {
            @Override
            public void onHttpSuccess(HttpData<Void> data) {
                show("绑定成功");
                LoginApi.UserBean userData = Global.getUserData(getActivity());
                userData.setUserPhone(phone);
                Global.saveLoginInfo(getActivity(), userData);
                finish();
            }
        });
    }
}
