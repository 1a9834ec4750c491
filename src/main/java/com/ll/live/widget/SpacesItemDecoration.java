/*
 * Offsets for grid items: equal gaps between columns and between rows, with none on the outer
 * edges.
 */
package com.ll.live.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : 网格间距：列与列、行与行之间留同样的空，两边不留
 */
public final class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;

    public SpacesItemDecoration(int spanCount, int spacing) {
        mSpanCount = spanCount;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10 and
        // 20/0, so each inner gap is 20 + 10 = 30. mSpanCount must be above zero.
        outRect.left = column * mSpacing / mSpanCount;
        outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
        // Only rows after the first get a gap above them.
        if (position >= mSpanCount) {
            outRect.top = mSpacing;
        }
    }
}
