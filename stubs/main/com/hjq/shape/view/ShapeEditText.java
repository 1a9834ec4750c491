// Stand-in for the Shape library's ShapeEditText: a small working replacement written from this app's callers.
package com.hjq.shape.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.hjq.shape.builder.ShapeDrawableBuilder;

/**
 * A text field whose background is a shape from the shape_* XML attributes (see ShapeDrawableBuilder).
 */
public class ShapeEditText extends EditText {

    public ShapeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ShapeDrawableBuilder(this, attrs);
    }
}
