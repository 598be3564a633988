/*
 * Turns an animator XML resource into per-property animation data. load inflates the resource,
 * flattens a set into its direct children or wraps a lone animator into a list, then passes the
 * list to fromAnimators. For each ObjectAnimator, fromAnimators records its value holders in
 * propertyValues and its delay, duration, interpolator and repeat settings as a MotionTiming in
 * timings, both keyed by property name. Load failures are logged and give null rather than
 * throwing. Equality and hashing look only at timings.
 */
package app.motion;

import util.AppPreferences;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

import logging.ErrorLogger;

public final class MotionSpec {

    public final AppPreferences timings;

    public final AppPreferences propertyValues;

    public MotionSpec() {
        this.timings = new AppPreferences();
        this.propertyValues = new AppPreferences();
    }

    /**
     * Returns null when inflation yields nothing or anything throws. getChildAnimations gives only
     * direct children, so a nested set reaches fromAnimators as a non-ObjectAnimator. The
     * IllegalArgumentException that follows is caught below and logged.
     */
    public static MotionSpec load(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            if ((animator instanceof AnimatorSet)) {
                return MotionSpec.fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList list = new ArrayList();
                list.add(animator);
                return fromAnimators(list);
            }
            return null;
        } catch (Exception e) {
            ErrorLogger.log("MotionSpec", "Can't load animation resource ID #0x" + Integer.toHexString(id), e);
            return null;
        }
    }

    /**
     * An empty list gives an empty spec. The first animator that is not an ObjectAnimator throws,
     * which discards everything recorded before it.
     */
    public static MotionSpec fromAnimators(ArrayList list) {
        TimeInterpolator interpolator;
        MotionSpec spec = new MotionSpec();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Animator animator = (Animator) list.get(i);
            if ((animator instanceof ObjectAnimator)) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                PropertyValuesHolder[] values = objectAnimator.getValues();
                spec.propertyValues.put(objectAnimator.getPropertyName(), values);
                String str = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator2 = objectAnimator.getInterpolator();
                // Interpolators are normalised onto the shared MotionUtils curves. None or
                // accelerate-decelerate becomes fast-out-slow-in, accelerate becomes
                // fast-out-linear-in, decelerate becomes linear-out-slow-in, and any other type is
                // kept as it is.
                if (((interpolator2 instanceof AccelerateDecelerateInterpolator)) || interpolator2 == null) {
                    interpolator = MotionUtils.accelerateDecelerate;
                } else if ((interpolator2 instanceof AccelerateInterpolator)) {
                    interpolator = MotionUtils.accelerate;
                } else {
                    if ((interpolator2 instanceof DecelerateInterpolator)) {
                        interpolator2 = MotionUtils.decelerateMotion;
                    }
                    interpolator = interpolator2;
                }
                MotionTiming timing = new MotionTiming();
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.delay = startDelay;
                timing.duration = duration;
                timing.interpolator = interpolator;
                // These overwrite the 0 and 1 written above, so the stored repeat count and mode
                // are always the animator's own.
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                spec.timings.put(str, timing);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return spec;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MotionSpec)) {
            return false;
        }
        // propertyValues are not compared, so two specs with equal timings but different values
        // count as equal. hashCode also uses timings alone, which keeps it consistent with equals.
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    public int hashCode() {
        return this.timings.hashCode();
    }

    public String toString() {
        return "\n" + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }

}
