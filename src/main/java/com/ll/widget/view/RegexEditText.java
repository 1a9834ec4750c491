/*
 * An EditText that filters its own input. Each edit is turned into the text it would leave, and it
 * is refused unless that text is empty or fully matches the pattern chosen in the constructor.
 */
package com.ll.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ll.live.R;

import java.util.regex.Pattern;

/**
 *    desc   : 按正则限制输入的输入框（app:regexType="mobile" 或 app:inputRegex="..."）
 */
public final class RegexEditText extends EditText implements InputFilter {

    /** 手机号：1 开头，最多 11 位数字 */
    private static final String REGEX_MOBILE = "1\\d{0,10}";

    private Pattern mPattern;

    public RegexEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RegexEditText);
        String regex = array.getString(R.styleable.RegexEditText_inputRegex);
        // regexType 1 takes precedence over any inputRegex and also switches to the phone
        // keyboard.
        if (array.getInt(R.styleable.RegexEditText_regexType, 0) == 1) {
            regex = REGEX_MOBILE;
            setInputType(InputType.TYPE_CLASS_PHONE);
        }
        array.recycle();
        if (regex != null) {
            mPattern = Pattern.compile(regex);
            setFilters(new InputFilter[]{this});
        }
    }

    /**
     * 改动后的内容不符合正则就拒绝这次输入
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               android.text.Spanned dest, int dstart, int dend) {
        if (mPattern == null) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Empty text passes so the field can always be cleared.
        if (result.isEmpty() || mPattern.matcher(result).matches()) {
            return null;
        }
        // Returning the replaced span keeps the old text. With the mobile pattern and "13" in the
        // field, typing "a" gives "13a", which fails, so "" comes back and nothing is inserted.
        return dest.subSequence(dstart, dend);
    }
}
