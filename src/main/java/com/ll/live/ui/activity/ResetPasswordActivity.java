/*
 * Lets a user set a new password for the phone number passed in the launch intent, using two
 * password fields. InputTextManager watches both fields, and its listener reports an enable flag
 * that swaps the button between its disabled and enabled look. A tap on the button runs three
 * local checks in order: the letter-and-digit pattern, AppUtil.isPassword and
 * AppUtil.specifyCharactersRange. Only when all three pass does it post ResetPasswordApi. On
 * success it closes LoginSmsActivity and InputPhoneActivity through ActivityManager, then finishes
 * itself.
 */
package com.ll.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.Toaster;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.http.api.ResetPasswordApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.manager.ActivityManager;
import com.ll.live.manager.InputTextManager;
import com.ll.widget.view.PasswordEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 重置密码
 */

public class ResetPasswordActivity extends AppActivity {
    private ImageView mIvBack;
    private ShapeButton mBtLogin;
    private PasswordEditText mEtPassword;
    private PasswordEditText mEtPasswordTwo;

    String mPhone;

    /**
     * Starts the screen with the phone stored under the "phone" extra, which initData reads back
     * into mPhone.
     */
    public static void invoke(Context mContext, String phone) {
        Intent intent = new Intent(mContext, ResetPasswordActivity.class);
        intent.putExtra("phone", phone);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mBtLogin = findViewById(R.id.bt_login);
        mEtPassword = findViewById(R.id.et_password);
        mEtPasswordTwo = findViewById(R.id.et_password_two);
    }


    @Override
    protected void initData() {
        mPhone = getString("phone");
        // The button starts in the disabled look before any input, and from then on the listener
        // below repaints it.
        setEnableFalse();
        InputTextManager.with(this)
                .addPassword(mEtPassword)
                .addPassword(mEtPasswordTwo)
                .setMain(mBtLogin).build().setMainEnableListener(enable -> {
            // This only changes colors; the click listener is still attached, so onClick's checks
            // are what block a bad submit.
            if (enable) {
                setEnableTrue();
            } else {
                setEnableFalse();
            }
        });
        setOnClickListener(mBtLogin, mIvBack);
    }


    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            finish();
        } else if (mBtLogin == v) {
            hideKeyboard(getCurrentFocus());
            // The pattern check runs on the raw text, while resetPassword trims before its own
            // checks; "abc123" goes on to the network checks, and "abcdef" only shows the message.
            if (validate(mEtPassword.getText().toString())) {
                resetPassword();
            } else {
                show("密码不符合要求");
            }
        }
    }

    private void resetPassword() {
        // Each failed check shows its own toast and returns early, so no request is sent.
        String password = mEtPassword.getText().toString().trim();
        if (!AppUtil.isPassword(password)) {
            Toaster.show(R.string.pass_type_err);
            return;
        }
        if (!AppUtil.specifyCharactersRange(password)) {
            Toaster.show(R.string.pass_type_not);
            return;
        }
        // The first field is sent as the confirm password and the second, trimmed, as the reset
        // password, together with the phone from the launch intent.
        EasyHttp.post(this)
                .api(new ResetPasswordApi()
                        .setUserPhone(mPhone)
                        .setConfirmPassword(password)
                        .setResetPassword(mEtPasswordTwo.getText().toString().trim()))
                .request(new HttpCallbackProxy<HttpData<Void>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<Void> data) {
                        // The two earlier screens are closed as well, so finishing this one does
                        // not land back in them.
                        ActivityManager.getInstance().finishActivity(LoginSmsActivity.class);
                        ActivityManager.getInstance().finishActivity(InputPhoneActivity.class);
                        finish();
                    }
                });
    }

    /**
     * Disabled look: gray text on a fixed light fill, rebuilt into the shape background each time.
     */
    private void setEnableFalse() {
        mBtLogin.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        mBtLogin.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DCDCDC")).intoBackground();
    }

    private void setEnableTrue() {
        mBtLogin.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtLogin.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DC508F")).intoBackground();
    }

    /**
     * 规则:必须同时包含数字和字母
     */
    public boolean validate(String password) {
        // Two lookaheads require at least one ASCII letter and one digit anywhere, with no length
        // or other character limit; "a1" matches, while "123456" and "" do not.
        String validatePassword = "^(?=.*[a-zA-Z])(?=.*[0-9]).*$";
        Pattern pattern = Pattern.compile(validatePassword);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pasword;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }
}
