/*
 * Collects an 11-digit mobile number and passes it on to InputCodeActivity, either to verify the
 * bound number or to enter a new one. initData reads the "type" extra, which picks the title and
 * tip text and is later forwarded with the number. A text watcher recolors the Next button when
 * the length reaches 11, and onClick validates the number again before handing off and closing
 * this screen.
 */
package com.ll.live.ui.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.constant.Global;
import com.ll.live.constant.InputCodeType;
import com.ll.live.manager.InputTextManager;

public class EnterVerificationPhoneActivity extends AppActivity {


    private ShapeEditText mEtPhone;
    private ShapeButton mBtNext;
    private TextView mTvPhoneTip;
    //0身份验证 1 更换手机号
    private int mType = InputCodeType.VERIFY_ORIGINAL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_verification_phone;
    }

    @Override
    protected void initView() {
        mEtPhone = findViewById(R.id.et_phone);
        mBtNext = findViewById(R.id.bt_next);
        mTvPhoneTip = findViewById(R.id.tv_phone_tip);
        // Starts with the inactive colors because the field is empty; from then on the watcher set
        // up in initData switches them.
        setEnableFalse();
    }

    /**
     * Only the colors change here and the button stays clickable, so onClick still has to validate
     * the number itself.
     */
    private void setEnableFalse() {
        mBtNext.setTextColor(ContextCompat.getColor(this, R.color.text_gray_999));
        mBtNext.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DCDCDC")).intoBackground();
    }

    private void setEnableTrue() {
        mBtNext.setTextColor(ContextCompat.getColor(this, R.color.white));
        mBtNext.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#DC508F")).intoBackground();
    }

    @Override
    protected void initData() {
        // Overwrites the field's default; any value other than VERIFY_ORIGINAL is treated as the
        // change-number flow.
        this.mType = getInt("type");
        if (mType == InputCodeType.VERIFY_ORIGINAL) {
            setTitle("身份验证");
        } else {
            setTitle("输入新手机号");
            // The tip shows the currently bound number in masked form, so the user can see which
            // number they are replacing.
            mTvPhoneTip.setText("更换手机号，下次登录使用新的手机号登录。当前绑定手机号为" + AppUtil.getHidePhone(Global.getUserPhone()) + "。");
        }
        InputTextManager.with(this).addPhone(mEtPhone).setMain(mBtNext).build();
        setOnClickListener(mBtNext);
        mEtPhone.addTextChangedListener(new TextWatcher() {
            /**
             * 这个方法是在文本改变前调用
             * 参数一:改变前文本
             * 参数二:改变前文本起始的位置
             * 参数三:改变前文本的个数
             * 参数四:改变后文本的个数
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //s = 改变前文本 start = 起始位置  count = 个数 after = 后文本的个数

            }

            /**
             * 这个方法是文本改变时执行
             * 参数一:改变后文本
             * 参数二:文本的起始位置
             * 参数三:改变前的个数
             * 参数四:改变后的个数
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s = 改变后文本 start= 起始位置 before = 原来的个数 count = 当前的个数

            }

            /**
             * 改变后调用
             *
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw characters without trimming, so a 10-digit number with a leading
                // space colors the button active but still fails checkPhoneNum.
                if (s.length() == 11) {
                    setEnableTrue();
                } else {
                    setEnableFalse();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (mBtNext == v) {
            if (!checkPhoneNum()) {
                return;
            }
            // Trimmed the same way as in checkPhoneNum, so the value that is compared and sent is
            // the one that passed validation.
            String phone = mEtPhone.getText().toString().trim();
            // A new number must differ from the bound one; identity verification takes the bound one.
            if (mType != InputCodeType.VERIFY_ORIGINAL && TextUtils.equals(phone, Global.getUserPhone())) {
                show("请勿与原手机号重复");
                return;
            }
           hideKeyboard(getCurrentFocus());
            // Passes mType along so the code screen knows which flow the number belongs to;
            // finish() then removes this screen from the back stack.
            InputCodeActivity.invoke(getActivity(), phone, mType);
            finish();
        }
    }

    private boolean checkPhoneNum() {
        String phoneNumber = mEtPhone.getText().toString().trim();
        // Example: "13812345678" passes, "23812345678" fails on the prefix and "1381234567" fails
        // on the length; any failure shows a toast and returns false.
        if (phoneNumber.length() == 11 && phoneNumber.startsWith("1")) {
            return true;
        } else {
            toast(R.string.common_phone_input_error);
            return false;
        }
    }
}
