/*
 * Draws the line_divider drawable under every visible row of a RecyclerView, across the list's
 * width inside its padding. It draws in onDrawOver, on top of the rows, and adds no item offsets,
 * so each line overlaps whatever lies just below its row.
 */
package com.fenmetix.crypto.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;

public class RWdividerLine extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public RWdividerLine(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a row ending at y 200 with bottom margin 8 and a 2-pixel-high drawable gets
            // a line from y 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
