/*
 * Scales a side-anchored view as the back gesture progresses, widening or narrowing it and
 * shortening it. applySlideProgress eases the progress and anchors the view at its left or right
 * edge according to the absolute gravity. It widens the view when shouldSlideLeft agrees with that
 * edge and narrows it otherwise, then rescales each direct child to offset the parent's
 * distortion. A view with zero width or height is skipped.
 */
package app.backgesture;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.animation.AnimationUtils;
import com.fenmetix.crypto.R;

public final class SlideBackAnimator extends BaseBackAnimator {
    public final float leftOffset;
    public final float rightOffset;
    public final float bottomOffset;

    public SlideBackAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.leftOffset =
                resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.rightOffset =
                resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.bottomOffset =
                resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    public final void applySlideProgress(float progress, int gravity, boolean shouldSlideLeft) {
        progress = this.interpolator.getInterpolation(progress);
        boolean leftOrStart = false;
        View targetView = this.view;
        // Horizontal part of the absolute gravity; 3 means LEFT.
        int horizontalGravity = Gravity.getAbsoluteGravity(gravity, targetView.getLayoutDirection()) & 3;
        if (horizontalGravity == 3) {
            leftOrStart = true;
        }

        // When sameEdge is true the view grows using rightOffset; otherwise it shrinks using
        // leftOffset.
        boolean sameEdge = shouldSlideLeft == leftOrStart;
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        float viewWidth = (float) width;
        if (!(viewWidth <= 0.0F)) {
            float viewHeight = (float) height;
            if (!(viewHeight <= 0.0F)) {
                float leftRatio = this.leftOffset / viewWidth;
                float rightRatio = this.rightOffset / viewWidth;
                float bottomRatio = this.bottomOffset / viewHeight;
                // Pivoting on the anchored edge keeps that edge in place while the view scales.
                this.view.setPivotX(leftOrStart ? 0.0F : viewWidth);
                // Example: a 300 px wide view with rightOffset 15 at eased progress 0.4, with
                // sameEdge true, gives ratio 0.05 and lerp 0.02, so scaleX is 1.02. A leftOffset
                // ratio of 0.05 without sameEdge gives 0.98.
                float slideRatio = sameEdge ? rightRatio : -leftRatio;
                float translationXRatio = AnimationUtils.lerp(0.0F, slideRatio, progress);
                float scaleX = translationXRatio + 1.0F;
                this.view.setScaleX(scaleX);
                float translationYRatio = AnimationUtils.lerp(0.0F, bottomRatio, progress);
                float scaleY = 1.0F - translationYRatio;
                this.view.setScaleY(scaleY);
                Object subContentLeft = this.view;
                if (subContentLeft instanceof ViewGroup) {
                    subContentLeft = this.view;
                    ViewGroup group = (ViewGroup) subContentLeft;

                    for (int i = 0; i < group.getChildCount(); ++i) {
                        View childView = group.getChildAt(i);
                        float subContentRight;
                        float offsetScale;
                        // For a left-anchored view the child's pivot falls on the parent's right
                        // edge in child coordinates: parent width minus child right, plus child
                        // width. Otherwise it falls on the parent's left edge, through the
                        // negative left offset.
                        if (leftOrStart) {
                            subContentLeft = childView;
                            width = ((View) subContentLeft).getRight();
                            width = group.getWidth() - width;
                            float childWidth = childView.getWidth();
                            subContentRight = width + childWidth;
                        } else {
                            subContentRight = (float) -childView.getLeft();
                        }

                        childView.setPivotX(subContentRight);
                        float pivotY = (float) -childView.getTop();
                        childView.setPivotY(pivotY);
                        // When growing, the child's horizontal scale of 1 − translationXRatio
                        // partly cancels the parent's growth, for example 0.98 against 1.02.
                        if (sameEdge) {
                            offsetScale = 1.0F - translationXRatio;
                        } else {
                            offsetScale = 1.0F;
                        }

                        // This value is applied to the child's vertical scale: the parent's scaleX
                        // over its scaleY, times offsetScale, or 1 when scaleY is 0.
                        float subContentScaleX = scaleY != 0.0F ? (scaleX / scaleY) * offsetScale : 1.0F;
                        childView.setScaleX(offsetScale);
                        childView.setScaleY(subContentScaleX);
                    }
                }
            }
        }

    }
}
