package app.backgesture;

import K4.z_2;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseBackAnimator {
    public final TimeInterpolator interpolator;
    public final int durationLong;
    public final int durationMedium;
    public final int durationShort;
    public final View view;
    public e.a_2 lastEvent;

    /**
     * Subclasses run every progress value through interpolator first. The durations fall back to
     * 300, 150 and 100.
     */
    public BaseBackAnimator(View view) {
        this.view = view;
        Context context = view.getContext();
        // Theme-provided easing and durations, with fallbacks.
        this.interpolator = z_2.K(context, 2130969784, (Interpolator) p2.a_2.b(0.0F, 0.0F, 0.0F, 1.0F));
        this.durationLong = z_2.J(context, 2130969767, 300);
        this.durationMedium = z_2.J(context, 2130969772, 150);
        this.durationShort = z_2.J(context, 2130969771, 100);
    }
}
