/*
 * Signs a user in with a phone number and password. initView binds the views and puts the login
 * button in its disabled look; initData links the protocol text to the checkbox and registers the
 * phone and password fields with InputTextManager, whose callback switches the button between
 * setEnableTrue and setEnableFalse. A tap on the button runs onClick, which checks protocol
 * acceptance and the phone format and then calls login. login posts the MD5-hashed password and,
 * on success, stores the returned user, sets RESULT_OK and closes the other login screens.
 */
package com.ll.live.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;
import com.ll.live.http.api.LoginApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.manager.ActivityManager;
import com.ll.live.manager.InputTextManager;
import com.ll.live.util.cipher.Md5;
import com.ll.widget.view.PasswordEditText;

/**
 * @Description 密码登录
 */
public class PasswordLoginActivity extends AppActivity {

    /**
     * Bound in initView and compared by identity in onClick to route taps.
     */
    private ImageView mIvBack;
    private TextView mTvProtocol;
    private PasswordEditText mEtPassword;
    private ShapeEditText mEtPhone;
    private ShapeButton mBtLogin;
    private TextView mTvForgetPassword;
    private TextView mTvSmsLogin;
    private ImageView mCheckbox;
    private LinearLayout mLlProtocol;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_login;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mEtPhone = findViewById(R.id.et_phone);
        mBtLogin = findViewById(R.id.bt_login);

        mCheckbox = findViewById(R.id.checkbox);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mLlProtocol = findViewById(R.id.ll_protocol);
        mTvProtocol = findViewById(R.id.tv_protocol);

        // This must run after mBtLogin is bound on the line above, or the call dereferences null;
        // it gives the button its disabled look before any text is typed.
        setEnableFalse();

        mEtPassword = findViewById(R.id.et_password);
        mTvForgetPassword = findViewById(R.id.tv_forget_password);
        mTvSmsLogin = findViewById(R.id.tv_sms_login);
    }

    /**
     * 登录按钮不可用的样式
     */
    private void setEnableFalse() {
        mBtLogin.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        mBtLogin.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DCDCDC"))
                .intoBackground();
    }

    /**
     * 登录按钮可用的样式
     */
    private void setEnableTrue() {
        mBtLogin.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtLogin.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DC508F"))
                .intoBackground();
    }

    @Override
    protected void initData() {
        // Tapping the protocol text toggles mCheckbox's selected state, and that state is what the
        // login check in onClick reads.
        AppUtil.protocol(mTvProtocol, v -> mCheckbox.setSelected(!mCheckbox.isSelected()));
        // Whenever the manager reports a change in the main button's enable state, the callback
        // swaps the button's text color and solid fill to match.
        InputTextManager.with(this)
                .addPhone(mEtPhone)
                .addPassword(mEtPassword)
                .setMain(mBtLogin)
                .build()
                .setMainEnableListener(enable -> {
                    if (enable) {
                        setEnableTrue();
                    } else {
                        setEnableFalse();
                    }
                });
        // Registers this activity as the click handler for all five views, so onClick must tell
        // them apart.
        setOnClickListener(mBtLogin, mTvSmsLogin, mTvForgetPassword,mLlProtocol,mIvBack);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        } else if (v == mLlProtocol) {
            // Toggles the selected state of the protocol row view itself.
            v.setSelected(!v.isSelected());
        } else if (mBtLogin == v) {
            // Agreement is only demanded while the checkbox is shown; if it or an ancestor is not
            // visible, login proceeds without it.
            if (mCheckbox.isShown() && !mCheckbox.isSelected()) {
                show(R.string.login_un_checked_protocol);
                return;
            }
            if (!checkPhoneNum()) {
                return;
            }
            // Hides the keyboard before the request, so the progress and result messages are not
            // covered.
            hideKeyboard(getCurrentFocus());
            login(mEtPhone.getText().toString().trim(), mEtPassword.getText().toString().trim());
        } else if (mTvSmsLogin == v) {
            // Closes this screen rather than starting a new one.
            finish();
        } else if (mTvForgetPassword == v) {
            InputPhoneActivity.invokeForget(this);
        }
    }

    /**
     * Only the length and the first character are checked, after trimming: "13800000000" passes,
     * "23800000000" and the ten-character "1380000000" both fail with a toast.
     */
    private boolean checkPhoneNum() {
        final String phoneNum = mEtPhone.getText().toString().trim();
        if ((phoneNum.length() != 11) || !phoneNum.startsWith("1")) {
            toast(R.string.common_phone_input_error);
            return false;
        }
        return true;
    }

    /**
     * 设置手机的输入提示文本
     */
    private void setHint() {
        // Builds the phone hint with an absolute size of 14; the true flag makes that value dip
        // rather than pixels.
        final SpannableString ss = new SpannableString(getString(R.string.common_phone_input_hint));
        final AbsoluteSizeSpan span = new AbsoluteSizeSpan(14, true);
        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Wraps the styled text in an immutable SpannedString before setting it as the hint.
        mEtPhone.setHint(new SpannedString(ss));
    }

    /**
     * 密码登录
     */
    private void login(String phone, String password) {
        LoginApi loginApi = new LoginApi();
        // The server receives the upper-cased MD5 digest string from Md5.MD5, not the typed
        // password.
        loginApi.setPassword(Md5.MD5(password).toUpperCase());
        loginApi.setUserPhone(phone);
        EasyHttp.post(this)
                .api(loginApi)
                .request(new HttpCallbackProxy<HttpData<LoginApi.UserBean>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<LoginApi.UserBean> result) {
                        show(R.string.login_success);
                        // The data is saved as returned, even when null; the null check below
                        // guards only the isYoung read.
                        Global.saveLoginInfo(getActivity(),result.getData());
                        // An isYoung value of 1 starts the young-mode monitor; any other value or
                        // a null body skips it.
                        if (result.getData() != null && result.getData().getIsYoung() == 1) {
                            Global.startModeYoungMonitor();
                        }
                        // RESULT_OK tells the launching screen that login succeeded, and the
                        // ActivityManager calls then close the phone, code and SMS login screens
                        // before this one finishes.
                        setResult(Activity.RESULT_OK);
                        ActivityManager.getInstance().finishActivity(InputPhoneActivity.class);
                        ActivityManager.getInstance().finishActivity(InputCodeActivity.class);
                        ActivityManager.getInstance().finishActivity(LoginSmsActivity.class);
                        finish();
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        // Failures fall through to the proxy's default handling with nothing added
                        // here.
                        super.onHttpFail(e);
                    }
                });
    }

}
