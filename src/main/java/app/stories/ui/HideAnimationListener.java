/*
 * Animator listener that finishes a LayerRenderable hide animation. Only the end callback acts: it
 * restores the idle flag and both buttons, hides the content view and shifts it by the stored
 * offset.
 */
package app.stories.ui;

import android.animation.Animator;

public final class HideAnimationListener implements Animator.AnimatorListener {
    public final float $offset;
    public final LayerRenderable panel;

    public HideAnimationListener(LayerRenderable layerRenderable, float f) {
        this.panel = layerRenderable;
        this.$offset = f;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        LayerRenderable layerRenderable = this.panel;
        layerRenderable.isIdle = true;
        LayerRenderable.getPrimaryButton(layerRenderable).setEnabled(true);
        LayerRenderable.getSecondaryButton(layerRenderable).setEnabled(true);
        LayerRenderable.getContentView(layerRenderable).setVisibility(8);
        // The view is already GONE, so this shift is not drawn; for example, translationY -300
        // with offset 300 ends at 0.
        LayerRenderable.getContentView(layerRenderable).setTranslationY(LayerRenderable.getContentView(layerRenderable).getTranslationY() + this.$offset);
        // Runs after visibility and translation are settled, so the layout hook sees the final
        // state.
        layerRenderable.onLayoutFinished();
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
