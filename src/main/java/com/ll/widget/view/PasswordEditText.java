/*
 * An EditText whose constructor sets the input type to text with the password variation, replacing
 * any inputType from XML, so the platform masks the characters.
 */
package com.ll.widget.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 *    desc   : 密码输入框，输入的内容显示为圆点
 */
public final class PasswordEditText extends EditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
