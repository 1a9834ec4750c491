/*
 * A TextView that, when drawableWidth and drawableHeight are both positive, gives each compound
 * drawable from XML those bounds once, in the constructor.
 */
package com.ll.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ll.live.R;

/**
 *    desc   : 可以指定四周图片大小的 TextView（app:drawableWidth / app:drawableHeight）
 */
public final class DrawableTextView extends TextView {

    private final int mDrawableWidth;
    private final int mDrawableHeight;

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        mDrawableWidth = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0);
        mDrawableHeight = array.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0);
        array.recycle();
        // If either size is missing or zero, the drawables keep the size the platform gave them.
        if (mDrawableWidth <= 0 || mDrawableHeight <= 0) {
            return;
        }
        // drawableStart/End 和 drawableLeft/Right 两种写法都按指定大小显示
        Drawable[] relative = getCompoundDrawablesRelative();
        // Index 0 and 2 are start and end. If either is set, the relative set is resized and
        // applied again; otherwise the left, top, right, bottom set is used.
        if (relative[0] != null || relative[2] != null) {
            resize(relative);
            // setCompoundDrawables keeps each drawable's bounds as given, which is why resize runs
            // before it.
            setCompoundDrawablesRelative(relative[0], relative[1], relative[2], relative[3]);
        } else {
            Drawable[] absolute = getCompoundDrawables();
            resize(absolute);
            setCompoundDrawables(absolute[0], absolute[1], absolute[2], absolute[3]);
        }
    }

    private void resize(Drawable[] drawables) {
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
            }
        }
    }
}
