/*
 * Animator listener that snaps a gauge's needle to a fixed target value and redraws the gauge when
 * the animation ends; the start, repeat and cancel callbacks do nothing.
 */
package app.analytics.chart;

import android.animation.Animator;

import com.fenmetix.crypto.portfolio_analytics.components.custom_view.GaugeView;

public final class GaugeAnimatorListener implements Animator.AnimatorListener {
    public final GaugeView gauge;
    public final double targetValue;

    public GaugeAnimatorListener(GaugeView gaugeView, double value) {
        this.gauge = gaugeView;
        this.targetValue = value;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        GaugeView gaugeView = this.gauge;
        // The double target is narrowed to float to match the needle setter.
        gaugeView.setNeedlePercent((float) this.targetValue);
        // invalidate asks for a redraw so the new needle position shows on screen.
        gaugeView.invalidate();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
