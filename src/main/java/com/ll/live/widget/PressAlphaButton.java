/*
 * A Button that shows its pressed state through opacity: dispatchSetPressed sets alpha to 0.5
 * while pressed and back to 1 on release.
 */
package com.ll.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 *    desc   : 按下时变半透明的按钮
 */
public final class PressAlphaButton extends Button {

    public PressAlphaButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public PressAlphaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        setAlpha(pressed ? 0.5f : 1f);
    }
}
