// Stand-in for the Shape library's ShapeView: a small working replacement written from this app's callers.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * A plain view whose background is a shape from the shape_* XML attributes (see ShapeDrawableBuilder).
 */
public class ShapeView extends View {

    public ShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ShapeDrawableBuilder(this, attrs);
    }
}
