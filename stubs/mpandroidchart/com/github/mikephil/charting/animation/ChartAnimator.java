/*
 * Every animate call ignores its duration, sets the phase to the easing's value at 1 and runs the
 * listener once; the library animates from 0 over time.
 */
package com.github.mikephil.charting.animation;

/** Stand-in for MPAndroidChart's ChartAnimator: animations end at once (phase 1). */
public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    private final Runnable mListener;

    public ChartAnimator() { this(null); }

    public ChartAnimator(Runnable listener) { mListener = listener; }

    public void animateX(int durationMillis) { animateX(durationMillis, Easing.Linear); }

    public void animateX(int durationMillis, Easing.EasingFunction easing) { mPhaseX = easing.getInterpolation(1f); update(); }

    public void animateY(int durationMillis) { animateY(durationMillis, Easing.Linear); }

    public void animateY(int durationMillis, Easing.EasingFunction easing) { mPhaseY = easing.getInterpolation(1f); update(); }

    public void animateXY(int xMillis, int yMillis) { animateXY(xMillis, yMillis, Easing.Linear); }

    public void animateXY(int xMillis, int yMillis, Easing.EasingFunction easing) {
        mPhaseX = easing.getInterpolation(1f);
        mPhaseY = easing.getInterpolation(1f);
        update();
    }

    public void animateXY(int xMillis, int yMillis, Easing.EasingFunction easingX, Easing.EasingFunction easingY) {
        mPhaseX = easingX.getInterpolation(1f);
        mPhaseY = easingY.getInterpolation(1f);
        update();
    }

    private void update() { if (mListener != null) mListener.run(); }

    public float getPhaseX() { return mPhaseX; }

    public void setPhaseX(float phase) { mPhaseX = phase; }

    public float getPhaseY() { return mPhaseY; }

    public void setPhaseY(float phase) { mPhaseY = phase; }
}
