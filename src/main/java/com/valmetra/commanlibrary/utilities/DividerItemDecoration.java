package com.valmetra.commanlibrary.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a blank gap of {@code space} pixels between neighbouring items only (none before the
 * first or after the last): above each later item for a vertical list (orientation 1), to its
 * left for a horizontal one (0).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int orientation;

    public DividerItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int gap = position > 0 ? space : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, gap, 0, 0);
        } else {
            outRect.set(gap, 0, 0, 0);
        }
    }
}
