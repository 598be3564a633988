package app.shimmer;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import app.chart.ChartView;
import app.textanim.AnimatedTextState;
import app.util4.ElevationDrawable;
import app.util4.ElevationParams;

public final class AnimatorCallback implements ValueAnimator.AnimatorUpdateListener {

    public final Object target;
    // Selects which kind of target is updated on each animation frame.
    public final int variant;

    public AnimatorCallback(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override  // android.animation.ValueAnimator$AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch(this.variant) {
            case 0: {
                ((ShimmerDrawable)this.target).invalidateSelf();
                return;
            }
            case 1: {
                int scrimAlpha = ((Integer)animator.getAnimatedValue()).intValue();
                ((CollapsingToolbarLayout)this.target).setScrimAlpha(scrimAlpha);
                return;
            }
            case 2: {
                float progress = ((Float)animator.getAnimatedValue()).floatValue();
                ElevationDrawable elevationDrawable = ((BottomSheetBehavior)this.target).i;
                if(elevationDrawable != null) {
                    ElevationParams elevationParams = elevationDrawable.params;
                    if(elevationParams.progress != progress) {
                        elevationParams.progress = progress;
                        elevationDrawable.dirty = true;
                        elevationDrawable.invalidateSelf();
                    }
                }
                return;
            }
            case 3: {
                float scale = ((Float)animator.getAnimatedValue()).floatValue();
                TextView textView = (TextView)this.target;
                textView.setScaleX(scale);
                textView.setScaleY(scale);
                return;
            }
            case 4: {
                float value = ((Float)animator.getAnimatedValue()).floatValue();
                ((TextInputLayout)this.target).t2.p(value);
                return;
            }
            case 5: {
                ((ChartView)this.target).postInvalidate();
                return;
            }
            case 6: {
                int scrollX = ((Integer)animator.getAnimatedValue()).intValue();
                ((TabLayout)this.target).scrollTo(scrollX, 0);
                return;
            }
            default: {
                float animationProgress = ((Float)animator.getAnimatedValue()).floatValue();
                ((AnimatedTextState)this.target).animationProgress = animationProgress;
                ((AnimatedTextState)this.target).view.invalidate();
            }
        }
    }
}
