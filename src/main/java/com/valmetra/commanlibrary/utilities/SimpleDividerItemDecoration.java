/*
 * A RecyclerView decoration that draws one divider drawable under each child currently attached to
 * the list. It stretches across the list's width inside its left and right padding. It draws in
 * onDrawOver, after the children, so the divider paints over item content. It reserves no extra
 * space between items.
 */
package com.valmetra.commanlibrary.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.commanlibrary.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        // The drawable is loaded once and reused for every child; its bounds are reset before each
        // draw.
        mDivider = context.getResources().getDrawable(R.drawable.drawable_dotted_line);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The horizontal extent is the same for every row, so it is computed once per frame.
        int left = parent.getPaddingLeft(),right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts the divider just below the child's bottom margin. For example, a bottom of
            // 200 and a margin of 8 give top 208, and with an intrinsic height of 2, bottom 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
