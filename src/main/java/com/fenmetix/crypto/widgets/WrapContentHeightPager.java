/*
 * A ViewPager whose height follows its current page: it measures the child at the current item
 * index with no height limit, then forces that height on its own measurement as an exact size.
 */
package com.fenmetix.crypto.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentHeightPager extends ViewPager {

    public WrapContentHeightPager(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View view;
        // If there are no more children than the current index, no child is measured and the pager
        // gets height 0.
        if (getChildCount() > getCurrentItem()) {
            view = getChildAt(getCurrentItem());
        } else {
            view = null;
        }

        if (view != null) {
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }

        int viewMeasuredHeight = 0;
        if (view != null) {
            viewMeasuredHeight = view.getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewMeasuredHeight, MeasureSpec.EXACTLY));
    }
}
