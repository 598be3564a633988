/*
 * Smooth scroller for the news list whose mode changes one thing from the default: mode 1 slows
 * the scroll, mode 0 aligns the target with the list's top, and other modes behave as a plain
 * LinearSmoothScroller.
 */
package app.news;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class NewsLinearSmoothScroller extends LinearSmoothScroller {
    public final int mode;

    public NewsLinearSmoothScroller(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        switch (this.mode) {
            case 1:
                // 100 ms per inch divided by the density; at 400 dpi that is 0.25 ms per pixel,
                // four times slower than the default of 25 ms per inch.
                return 100.0F / displayMetrics.densityDpi;
            default:
                return super.calculateSpeedPerPixel(displayMetrics);
        }
    }

    @Override
    protected int getVerticalSnapPreference() {
        switch (this.mode) {
            case 0:
                // Mode 0 returns -1 (SNAP_TO_START) from getVerticalSnapPreference; other modes keep the default.
                return -1;
            default:
                return super.getVerticalSnapPreference();
        }
    }
}
