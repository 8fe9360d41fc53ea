package com.valmetra.commanlibrary.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a blank gap of {@code space} pixels after every item: below it for a vertical list
 * (orientation 1, RecyclerView.VERTICAL), to its right for a horizontal one (0, HORIZONTAL).
 */
public class DividerItemDecorationSpace extends RecyclerView.ItemDecoration {

    private final int space;
    private final int orientation;

    public DividerItemDecorationSpace(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }
}
