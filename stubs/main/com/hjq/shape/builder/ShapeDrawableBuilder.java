// Stand-in for the Shape library's ShapeDrawableBuilder: a small working replacement written from this app's callers.
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ll.live.R;

/**
 * Builds a view's background as a rounded rectangle: solid colour, corner radius and stroke, read from
 * the XML attributes (res/values/attrs_stubs.xml) and changed in code.
 */
public final class ShapeDrawableBuilder {

    private final View mView;
    private int mSolidColor = Color.TRANSPARENT;
    private final float mRadius;
    private final int mStrokeColor;
    private final int mStrokeWidth;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        boolean styled = array.getIndexCount() > 0;
        mSolidColor = array.getColor(R.styleable.ShapeView_shape_solidColor, Color.TRANSPARENT);
        mRadius = array.getDimension(R.styleable.ShapeView_shape_radius, 0);
        mStrokeColor = array.getColor(R.styleable.ShapeView_shape_strokeColor, Color.TRANSPARENT);
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0);
        array.recycle();
        if (styled) {
            intoBackground();
        }
    }

    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    /** Sets the built drawable as the view's background. */
    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mSolidColor);
        drawable.setCornerRadius(mRadius);
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        mView.setBackground(drawable);
    }
}
