/*
 * Provides shared interpolator instances and small float and int linear interpolation helpers.
 * MotionSpec maps an inflated animator's interpolator onto the three androidx curves held here, so
 * every caller gets the same instances, built once when the class loads.
 */
package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class MotionUtils {
    public static final Interpolator accelerate;
    public static final Interpolator accelerateDecelerate;
    public static final Interpolator decelerateMotion;
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();


    static {
        // (R8 merged androidx.interpolator's three lookup-table curves into one class with a kind)
        accelerateDecelerate = new FastOutSlowInInterpolator();
        accelerate = new FastOutLinearInInterpolator();
        decelerateMotion = new LinearOutSlowInInterpolator();
    }

    /**
     * The class is abstract, so only a subclass can use this constructor; every member is static
     * and needs no instance.
     */
    public MotionUtils() {
    }

    /**
     * Gives start at amount 0 and stop at 1, and extrapolates outside 0..1. For example, lerp(10,
     * 20, 0.25) = 10 * 0.25 + 10 = 12.5.
     */
    public static float lerp(float start, float stop, float amount) {
        return (stop - start) * amount + start;
    }

    /**
     * Maps amount from [min, max] onto [start, stop] and clamps outside it. For example,
     * lerpInRange(0, 100, 0.2, 0.6, 0.4) scales by (0.4 - 0.2) / 0.4 = 0.5, giving 50. When min
     * equals max, one of the first two branches always fires, so the division never sees zero.
     */
    public static float lerpInRange(float start, float stop, float min, float max, float amount) {
        if (amount <= min) {
            return start;
        } else if (amount >= max) {
            return stop;
        } else {
            return lerp(start, stop, (amount - min) / (max - min));
        }
    }

    /**
     * Amount sits between start and stop in the argument order. Math.round rounds half up, so
     * lerpInt(10, 0.25f, 20) = round(2.5) + 10 = 13.
     */
    public static int lerpInt(int start, float amount, int stop) {
        return Math.round(amount * (stop - start)) + start;
    }
}
