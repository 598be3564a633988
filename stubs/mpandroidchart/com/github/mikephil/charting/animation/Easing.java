/*
 * Defines six easing curves with the library's formulas; unlike the library, EasingFunction does
 * not extend TimeInterpolator, and its other curves are absent.
 */
package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart's Easing (see stubs/mpandroidchart/README.md). */
public class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction Linear = input -> input;
    public static final EasingFunction EaseInOutQuad = input -> {
        float t = input * 2f;
        if (t < 1f) return 0.5f * t * t;
        t -= 1f;
        return -0.5f * (t * (t - 2f) - 1f);
    };
    public static final EasingFunction EaseInOutCubic = input -> {
        float t = input * 2f;
        if (t < 1f) return 0.5f * t * t * t;
        t -= 2f;
        return 0.5f * (t * t * t + 2f);
    };
    public static final EasingFunction EaseOutBounce = input -> {
        float t = input;
        if (t < 1f / 2.75f) return 7.5625f * t * t;
        if (t < 2f / 2.75f) { t -= 1.5f / 2.75f; return 7.5625f * t * t + 0.75f; }
        if (t < 2.5f / 2.75f) { t -= 2.25f / 2.75f; return 7.5625f * t * t + 0.9375f; }
        t -= 2.625f / 2.75f;
        return 7.5625f * t * t + 0.984375f;
    };
    public static final EasingFunction EaseInBounce = input -> 1f - EaseOutBounce.getInterpolation(1f - input);
    public static final EasingFunction EaseInOutBounce = input -> input < 0.5f
            ? EaseInBounce.getInterpolation(input * 2f) * 0.5f
            : EaseOutBounce.getInterpolation(input * 2f - 1f) * 0.5f + 0.5f;
}
