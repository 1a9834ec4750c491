/*
 * Collects a new password in one of three modes chosen by the int "type" extra: reset, edit (which
 * also shows and requires the old password), or, for any other value, plain set. start packs the
 * phone and type into the intent; initView reads the type, binds the fields and registers them
 * with InputTextManager to drive the confirm button's look. onClick runs when the button is tapped
 * or Done is pressed on the second field; it checks that both entries match and are non-empty,
 * then calls resetPassword, editPassword or setPassword. Each of these checks the format through
 * AppUtil and posts its request, and each finishes the screen on success.
 */
package com.ll.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.shape.view.ShapeButton;
import com.hjq.toast.Toaster;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.aop.Log;
import com.ll.live.aop.SingleClick;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.PasswordSetType;
import com.ll.live.http.api.EditPasswordApi;
import com.ll.live.http.api.ResetPasswordApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.manager.ActivityManager;
import com.ll.live.manager.InputTextManager;

/**
 * Implements the editor-action listener so the keyboard's Done key on the second password field
 * can submit.
 */
public final class PasswordSetActivity extends AppActivity implements TextView.OnEditorActionListener {
    /**
     * Intent extra keys shared by start and the reads in initView and initData.
     */
    private static final String INTENT_KEY_IN_PHONE = "phone";
    private static final String INTENT_KEY_TYPE = "type";

    private EditText mFirstPassword, mSecondPassword, mEtOldPassword;
    private ShapeButton mBtnConfirm;
    /**
     * 手机号码
     */
    private String mPhoneNumber;
    /**
     * Compared against PasswordSetType.TYPE_RESET and TYPE_EDIT; every other value takes the plain
     * set path.
     */
    private int mType;
    private LinearLayout mLLPasswordOld;


    @Log
    public static void start(Context context, String phone, int type) {
        Intent intent = new Intent(context, PasswordSetActivity.class);
        intent.putExtra(INTENT_KEY_IN_PHONE, phone);
        intent.putExtra(INTENT_KEY_TYPE, type);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.password_reset_activity;
    }

    @Override
    protected void initView() {
        setTitle("设置密码");

        // The type must be known before the TYPE_EDIT branch below decides whether the old
        // password field takes part.
        mType = getInt(INTENT_KEY_TYPE);

        mFirstPassword = findViewById(R.id.et_password);
        mSecondPassword = findViewById(R.id.et_password_two);

        mBtnConfirm = findViewById(R.id.btn_confirm);

        mEtOldPassword = findViewById(R.id.et_password_old);
        mLLPasswordOld = findViewById(R.id.ll_password_old);

        setOnClickListener(mBtnConfirm);
        mSecondPassword.setOnEditorActionListener(this);

        InputTextManager.Builder builder = InputTextManager.with(this);

        // Only edit mode adds the old password field to the manager and makes its row visible, so
        // in other modes the hidden field does not affect the button's enable state.
        if (mType == PasswordSetType.TYPE_EDIT) {
            builder.addPasswordOld(mEtOldPassword);
            mLLPasswordOld.setVisibility(View.VISIBLE);
        }

        builder.addPassword(mFirstPassword)
                .addPassword(mSecondPassword)
                .setMain(mBtnConfirm)
                .build()
                .setMainEnableListener(new InputTextManager.OnMainEnableListener() {
                    @Override
                    public void onEnable(boolean enable) {
                        if (enable) {
                            setEnableTrue();
                        } else {
                            setEnableFalse();
                        }
                    }
                });
        // Applies the disabled look after the manager is built, so the button starts gray until
        // the fields satisfy it.
        setEnableFalse();
    }

    /**
     * 确认按钮不可用的样式
     */
    private void setEnableFalse() {
        mBtnConfirm.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        mBtnConfirm.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DCDCDC"))
                .intoBackground();
    }

    /**
     * 确认按钮可用的样式
     */
    private void setEnableTrue() {
        mBtnConfirm.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtnConfirm.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DC508F"))
                .intoBackground();
    }

    @Override
    protected void initData() {
        // Used only by the reset and set requests; editPassword does not send a phone number.
        mPhoneNumber = getString(INTENT_KEY_IN_PHONE);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == mBtnConfirm) {
            // Read in every mode but checked only in edit mode.
            String oldPwd = mEtOldPassword.getText().toString().trim();
            if (mType == PasswordSetType.TYPE_EDIT && TextUtils.isEmpty(oldPwd)) {
                toast("请输入旧密码");
                return;
            }
            String firstPassword = mFirstPassword.getText().toString().trim();
            String secondPassword = mSecondPassword.getText().toString().trim();
            // The comparison uses the untrimmed text while later checks use trimmed values, so
            // "abc " and "abc" count as a mismatch here.
            if (!mFirstPassword.getText().toString().equals(mSecondPassword.getText().toString())) {
                mFirstPassword.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.shake_anim));
                mSecondPassword.startAnimation(AnimationUtils.loadAnimation(getContext(),
                        R.anim.shake_anim));
                // Edit mode shows a literal message; the other modes use a string resource.
                if (mType == PasswordSetType.TYPE_EDIT) {
                    toast("确认密码与新密码不一致");
                } else {
                    toast(R.string.common_password_input_unlike);
                }
                return;
            }

            // Two fields of only spaces match untrimmed, then fail here because their trimmed text
            // is empty.
            if (TextUtils.isEmpty(firstPassword)) {
                toast(R.string.pass_type_err);
                return;
            }
            if (TextUtils.isEmpty(secondPassword)) {
                toast(R.string.pass_type_err);
                return;
            }

            // 隐藏软键盘
            hideKeyboard(getCurrentFocus());

            // Dispatches on mType; each branch revalidates the password format before posting.
            if (mType == PasswordSetType.TYPE_RESET) {
                resetPassword();
            } else if (mType == PasswordSetType.TYPE_EDIT) {
                editPassword();
            } else {
                setPassword();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits only on the Done action while the button is enabled, and returns true to consume
        // the event; any other action is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE && mBtnConfirm.isEnabled()) {
            onClick(mBtnConfirm);
            return true;
        }
        return false;
    }

    /**
     * Only the second field is format-checked, because the match check already made both trimmed
     * values equal. That value goes out as the confirm password and the first field as the new
     * one. On success it closes LoginSmsActivity and finishes without setting a result.
     */
    private void resetPassword() {
        final String password = mSecondPassword.getText().toString().trim();
        if (!AppUtil.isPassword(password)) {
            Toaster.show(R.string.pass_type_err);
            return;
        }
        if (!AppUtil.specifyCharactersRange(password)) {
            Toaster.show(R.string.pass_type_not);
            return;
        }
        ResetPasswordApi resetPasswordApi = new ResetPasswordApi();
        resetPasswordApi.setUserPhone(mPhoneNumber);
        resetPasswordApi.setConfirmPassword(password);
        resetPasswordApi.setResetPassword(mFirstPassword.getText().toString().trim());
        EasyHttp.post(this).api(resetPasswordApi).request(new HttpCallbackProxy<HttpData<Void>>(this) {
            @Override
            public void onHttpSuccess(HttpData<Void> result) {
                ActivityManager.getInstance().finishActivity(LoginSmsActivity.class);
                finish();
            }
        });
    }

    /**
     * Sends the old, new and confirm passwords with no phone number. On success it shows a message
     * and returns RESULT_OK.
     */
    private void editPassword() {
        final String password = mSecondPassword.getText().toString().trim();
        if (!AppUtil.isPassword(password)) {
            Toaster.show(R.string.pass_type_err);
            return;
        }
        if (!AppUtil.specifyCharactersRange(password)) {
            Toaster.show(R.string.pass_type_not);
            return;
        }
        EditPasswordApi editPasswordApi = new EditPasswordApi();
        editPasswordApi.setOldPassword(mEtOldPassword.getText().toString().trim());
        editPasswordApi.setConfirmPassword(password);
        editPasswordApi.setResetPassword(mFirstPassword.getText().toString().trim());
        EasyHttp.post(this).api(editPasswordApi).request(new HttpCallbackProxy<HttpData<Void>>(this) {
            @Override
            public void onHttpSuccess(HttpData<Void> result) {
                show("密码修改成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }


    /**
     * Builds the same request as resetPassword, but on success it sets RESULT_OK and leaves
     * LoginSmsActivity open.
     */
    private void setPassword() {
        final String password = mSecondPassword.getText().toString().trim();
        if (!AppUtil.isPassword(password)) {
            Toaster.show(R.string.pass_type_err);
            return;
        }
        if (!AppUtil.specifyCharactersRange(password)) {
            Toaster.show(R.string.pass_type_not);
            return;
        }
        ResetPasswordApi resetPasswordApi = new ResetPasswordApi();
        resetPasswordApi.setUserPhone(mPhoneNumber);
        resetPasswordApi.setConfirmPassword(password);
        resetPasswordApi.setResetPassword(mFirstPassword.getText().toString().trim());
        EasyHttp.post(this)
                .api(resetPasswordApi)
                .request(new HttpCallbackProxy<HttpData<Void>>(this) {
                    @Override
                    public void onHttpSuccess(HttpData<Void> result) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
    }
}
