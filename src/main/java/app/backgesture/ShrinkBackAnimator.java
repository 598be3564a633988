/*
 * Shrinks a view as the back gesture progresses and builds the animation that restores it.
 * applyScaleProgress eases the progress, scales the view toward its bottom edge by at most two
 * dimension-resource distances, and counter-scales each direct child. buildAnimator returns a set
 * that animates the view's scale and each child's vertical scale back to 1.
 */
package app.backgesture;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.animation.AnimationUtils;
import com.fenmetix.crypto.R;

public final class ShrinkBackAnimator extends BaseBackAnimator {
    public final float horizontalOffset;
    public final float verticalOffset;

    public ShrinkBackAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.horizontalOffset =
                resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.verticalOffset =
                resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    /**
     * Each animator has the single target 1, so ObjectAnimator starts from the current scale. The
     * set is returned unstarted. Children get only a SCALE_Y animator, because that is the only
     * child property applyScaleProgress changes.
     */
    public final AnimatorSet buildAnimator() {
        AnimatorSet cancel = new AnimatorSet();
        Property property = View.SCALE_X;
        float[] scaleXValues = new float[]{1.0F};
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this.view, property, scaleXValues);
        float[] scaleYValues = new float[]{1.0F};
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this.view, View.SCALE_Y, scaleYValues);
        cancel.playTogether(scaleX, scaleY);

        if (this.view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) this.view;

            for (int i = 0; i < group.getChildCount(); ++i) {
                View child = group.getChildAt(i);
                float[] childScaleYValues = new float[]{1.0F};
                ObjectAnimator yChildAnimator = ObjectAnimator.ofFloat(child, View.SCALE_Y, childScaleYValues);
                cancel.playTogether(yChildAnimator);
            }
        }

        cancel.setInterpolator(new FastOutSlowInInterpolator());
        return cancel;
    }

    public final void applyScaleProgress(float progress) {
        progress = this.interpolator.getInterpolation(progress);
        float width = (float) this.view.getWidth();
        float height = (float) this.view.getHeight();
        // A view with zero width or height, such as one not yet laid out, is left untouched, which
        // also avoids dividing by zero below.
        if (!(width <= 0.0F) && !(height <= 0.0F)) {
            float horizontalRatio = this.horizontalOffset / width;
            float verticalRatio = this.verticalOffset / height;
            float scaledHorizontalRatio = AnimationUtils.lerp(0.0F, horizontalRatio, progress);
            float scaledVerticalRatio = AnimationUtils.lerp(0.0F, verticalRatio, progress);
            // Example: a 400 px wide view with horizontalOffset 24 at eased progress 0.5 gives
            // ratio 0.06, lerped to 0.03, so scaleX is 0.97.
            float scaleX = 1.0F - scaledHorizontalRatio;
            float scaleY = 1.0F - scaledVerticalRatio;
            this.view.setScaleX(scaleX);
            // The pivot sits on the bottom edge, so the bottom stays fixed while the top moves
            // down.
            this.view.setPivotY(height);
            this.view.setScaleY(scaleY);
            Object audit = this.view;
            if (audit instanceof ViewGroup) {
                audit = this.view;
                ViewGroup group = (ViewGroup) audit;

                // Children compensate so they are not stretched vertically.
                for (int i = 0; i < group.getChildCount(); ++i) {
                    audit = group.getChildAt(i);
                    // The negative top offset puts the child's pivot on the parent's top edge, in
                    // child coordinates.
                    float pivotY = (float) -((View) audit).getTop();
                    ((View) audit).setPivotY(pivotY);
                    // The child's vertical scale cancels the parent's vertical squash and replaces
                    // it with the horizontal one, so content shrinks evenly. For example, 0.97 /
                    // 0.95 ≈ 1.021.
                    float childScaleY = scaleY != 0.0F ? scaleX / scaleY : 1.0F;
                    ((View) audit).setScaleY(childScaleY);
                }
            }
        }
    }
}
