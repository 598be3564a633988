/*
 * Forwards one kind of ViewPager2 event to a Kotlin function, picked by type: 0 passes each
 * selected page index, 1 passes each scroll state change, both boxed as Integer. Any other type,
 * and the event not chosen, does nothing.
 */
package app.analytics;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.functions.Function1;

public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final int type;

    public final Function1 callback;

    public PageChangeListener(Function1 function1, int type) {
        this.type = type;
        this.callback = function1;
    }

    @Override
    public void onPageSelected(int value) {
        switch (this.type) {
            case 0:
                this.callback.invoke(Integer.valueOf(value));
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int value) {
        switch (this.type) {
            case 1:
                this.callback.invoke(Integer.valueOf(value));
                return;
            default:
                return;
        }
    }
}
