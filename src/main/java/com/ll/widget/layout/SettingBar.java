/*
 * A horizontal row with a label on the left and a value filling the rest of the width, built in
 * code and filled from the SettingBar XML attributes. The value can be read and changed after
 * inflation, and its setters return the bar so calls can be chained. setRightTextMoreLines
 * switches the value from one ellipsized line to full multi-line text.
 */
package com.ll.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.ll.live.R;

/**
 *    desc   : 设置条：左边标签，右边内容（app:bar_leftText / bar_rightText / bar_rightTextColor）
 */
public final class SettingBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(15);
        // 15 dp on the sides and 12 dp top and bottom, with a minimum row height of 50 dp.
        setPadding(padding, dp(12), padding, dp(12));
        setMinimumHeight(dp(50));

        mLeftView = new TextView(context);
        mLeftView.setTextColor(Color.parseColor("#333333"));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftView.setSingleLine(true);
        // 和右边内容隔开
        mLeftView.setPadding(0, 0, padding, 0);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightView = new TextView(context);
        mRightView.setTextColor(Color.parseColor("#999999"));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine(true);
        mRightView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the value all the space the label leaves, so a long value is
        // cut at its end instead of pushing the label aside.
        addView(mRightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        mLeftView.setText(array.getText(R.styleable.SettingBar_bar_leftText));
        mRightView.setText(array.getText(R.styleable.SettingBar_bar_rightText));
        // The colour is set only when the attribute is present; otherwise the #999999 set above
        // stays.
        if (array.hasValue(R.styleable.SettingBar_bar_rightTextColor)) {
            mRightView.setTextColor(array.getColor(R.styleable.SettingBar_bar_rightTextColor, Color.GRAY));
        }
        array.recycle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }

    public SettingBar setRightTextColor(@ColorInt int color) {
        mRightView.setTextColor(color);
        return this;
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    /**
     * 右边内容可以换行显示全
     */
    public void setRightTextMoreLines() {
        // Undoes the single-line and end-ellipsis settings made in the constructor.
        mRightView.setSingleLine(false);
        mRightView.setMaxLines(Integer.MAX_VALUE);
        mRightView.setEllipsize(null);
    }
}
