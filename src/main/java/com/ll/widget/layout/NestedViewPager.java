/*
 * A ViewPager subclass that only passes its context and attributes on to ViewPager and adds no
 * behaviour of its own.
 */
package com.ll.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 *    desc   : 放在可滚动布局里的 ViewPager
 */
public final class NestedViewPager extends ViewPager {

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
