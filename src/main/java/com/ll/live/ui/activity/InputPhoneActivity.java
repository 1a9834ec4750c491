/*
 * Collects a phone number for SMS login or, when launched with LoginType.FORGET, for password
 * recovery, and passes it with the type on to LoginSmsActivity. initData reads the type and wires
 * the agreement toggles. It also adds a text watcher that recolors the button at exactly 11
 * characters. In FORGET mode it changes the slogan, shows the recovery tip and hides the agreement
 * row and the password-login link. The login click checks the agreement box while it is visible
 * and checks the number format, then hides the keyboard and starts the next screen.
 */
package com.ll.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.LoginType;
import com.ll.live.manager.InputTextManager;

public class InputPhoneActivity extends AppActivity {

    private ShapeEditText mEtPhone;
    private ShapeButton mBtLogin;
    private ImageView mCheckbox;
    private int mType;
    private LinearLayout mLlProtocol;
    private TextView mTvProtocol, mTvLoginPassword;
    private ImageView mIvBack;
    private TextView mTvForgetTip,mTvSlogn;

    /**
     * Starts the screen in recovery mode; initData reads the "type" extra to pick the texts and
     * hidden views.
     */
    public static void invokeForget(Context context) {
        Intent intent = new Intent(context, InputPhoneActivity.class);
        intent.putExtra("type", LoginType.FORGET);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_phone;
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
        mTvLoginPassword = findViewById(R.id.tv_login_password);
        mLlProtocol = findViewById(R.id.ll_protocol);
        mTvProtocol = findViewById(R.id.tv_protocol);
        // Must run after mBtLogin is found, so the button starts with the disabled look before any
        // text is typed.
        setEnableFalse();
        mTvSlogn = findViewById(R.id.tv_slogn);
        mTvForgetTip = findViewById(R.id.tv_forget_tip);
    }

    /**
     * Only recolors; the button still receives clicks, so onClick validates the number again.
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
        // Tapping the agreement text through AppUtil.protocol flips the checkbox's own selected
        // state.
        AppUtil.protocol(mTvProtocol, view -> mCheckbox.setSelected(!mCheckbox.isSelected()));
        InputTextManager.with(this)
                .addPhone(mEtPhone)
                .setMain(mBtLogin)
                .build();
        setOnClickListener(mBtLogin, mTvLoginPassword, mLlProtocol, mIvBack);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 11) {
                    setEnableTrue();
                } else {
                    setEnableFalse();
                }
            }

        });
        if (mType == LoginType.FORGET) {
            mTvSlogn.setText("找回密码");
            mTvForgetTip.setVisibility(View.VISIBLE);
            mLlProtocol.setVisibility(View.GONE);
            mTvLoginPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mIvBack) {
            finish();
            return;
        }
        if (view == mLlProtocol) {
            // ViewGroup.setSelected passes the new state on to its children, so the row toggles as
            // a whole.
            view.setSelected(!view.isSelected());
            return;
        }
        if (mBtLogin == view) {

            // isShown is false when the checkbox or any of its parents is not visible, so the
            // agreement is required only while the checkbox is actually on screen.
            if (mCheckbox.isShown()) {
                if (!mCheckbox.isSelected()) {
                    show(R.string.login_un_checked_protocol);
                    return;
                }
            }

            if (!checkPhoneNum()) {
                return;
            }
            // 隐藏键盘
            hideKeyboard(getCurrentFocus());
            LoginSmsActivity.invoke(getActivity(), mEtPhone.getText().toString().trim(), mType);
            return;
        }

        if (mTvLoginPassword == view) {
            startActivity(PasswordLoginActivity.class);
        }
    }

    private boolean checkPhoneNum() {
        // Trims the input before checking; the trimmed number is also what goes to LoginSmsActivity.
        String phone = mEtPhone.getText().toString().trim();
        // Example: "12345678901" passes. " 1234567890 " trims to 10 characters and fails, as does
        // any 11-character string not starting with 1.
        if (phone.length() != 11 || !phone.startsWith("1")) {
            toast(R.string.common_phone_input_error);
            return false;
        }
        return true;
    }

    /**
     * 设置hint字体大小
     */
    private void setHint() {
        String info = getString(R.string.common_phone_input_hint);// 这里是你EditText要显示的提示文字
        SpannableString ss = new SpannableString(info);
        // The true flag makes 14 a dp size; as a hint span it shrinks only the hint, and typed
        // text keeps the field's own size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mEtPhone.setHint(new SpannedString(ss));
    }
}
