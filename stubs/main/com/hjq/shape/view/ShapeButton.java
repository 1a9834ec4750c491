// Stand-in for the Shape library's ShapeButton: a small working replacement written from this app's callers.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * A button whose background is a shape from the shape_* XML attributes (see ShapeDrawableBuilder).
 */
public class ShapeButton extends Button {

    private final ShapeDrawableBuilder mShapeDrawableBuilder;

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeDrawableBuilder = new ShapeDrawableBuilder(this, attrs);
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return mShapeDrawableBuilder;
    }
}
