/*
 * A RecyclerView subclass that adds nothing beyond passing its context and attributes on to
 * RecyclerView.
 */
package com.ll.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 列表控件
 */
public final class WrapRecyclerView extends RecyclerView {

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
