/*
 * Holds the target view, a slot for the last back event, and the motion settings that the shrink
 * and slide animators build on. The constructor reads an easing curve and three durations from the
 * view's theme. When the theme lacks them, it falls back to a decelerate curve and to 300, 150 and
 * 100 ms.
 */
package app.backgesture;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.activity.BackEventCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.material.R;
import com.google.android.material.motion.MotionUtils;

public abstract class BaseBackAnimator {
    public final TimeInterpolator interpolator;
    /**
     * The names do not follow the attributes: durationLong reads motionDurationMedium2 and
     * durationMedium reads motionDurationShort3.
     */
    public final int durationLong;
    public final int durationMedium;
    public final int durationShort;
    public final View view;
    public BackEventCompat lastEvent;

    public BaseBackAnimator(View view) {
        this.view = view;
        Context context = view.getContext();
        // Theme-provided easing and durations, with fallbacks.
        this.interpolator = MotionUtils.resolveThemeInterpolator(context, R.attr.motionEasingStandardDecelerateInterpolator, PathInterpolatorCompat.create(0.0F, 0.0F, 0.0F, 1.0F));
        this.durationLong = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationMedium2, 300);
        this.durationMedium = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort3, 150);
        this.durationShort = MotionUtils.resolveThemeDuration(context, R.attr.motionDurationShort2, 100);
    }
}
