/*
 * One page-change listener whose type decides what target is and what a page selection does: 0
 * swaps an ImageView's image, 1 passes the page index to a ValueCallback, and anything else
 * re-lays out a ViewPager. Scroll progress and scroll state are ignored.
 */
package app.ui.converter;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import callback.ValueCallback;

public final class PagerChangeListener implements ViewPager.OnPageChangeListener {
    public final int type;
    public final Object target;

    public PagerChangeListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (this.type) {
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The target must be the class the type expects, or the cast throws ClassCastException.
        switch (this.type) {
            case 0:
                // Page 0 gets one fixed image resource and every other page gets a second one.
                int icon = position == 0 ? 2131231667 : 2131231790;
                ((ImageView) target).setImageResource(icon);
                return;
            case 1:
                Integer index = position;
                ((ValueCallback) target).invoke(index);
                return;
            default:
                ((ViewPager) target).requestLayout();
        }
    }
}
