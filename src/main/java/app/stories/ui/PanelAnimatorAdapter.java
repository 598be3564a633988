/*
 * Animator listener for a LayerRenderable whose kind selects what each callback does; it shares
 * the panel's isIdle flag and button enabled state with HideAnimationListener. Kind 0 eases the
 * scale target back to 1 on cancel, and kind 1 restores idle state on cancel. Kind 2 locks the
 * panel on start, kind 3 re-enables the primary button on end, and any other kind disables the
 * primary button on start.
 */
package app.stories.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

public final class PanelAnimatorAdapter implements Animator.AnimatorListener {
    public final int kind;
    public final LayerRenderable panel;

    public PanelAnimatorAdapter(LayerRenderable layerRenderable, int i) {
        this.kind = i;
        this.panel = layerRenderable;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 0:
                LayerRenderable layerRenderable = this.panel;
                AnimatorSet animatorSet = new AnimatorSet();
                // Both axes animate from their current scale to 1, so a cancelled scale returns
                // from wherever it stopped.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(LayerRenderable.getScaleTarget(layerRenderable), "scaleY", LayerRenderable.getScaleTarget(layerRenderable).getScaleY(), 1.0f);
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(LayerRenderable.getScaleTarget(layerRenderable), "scaleX", LayerRenderable.getScaleTarget(layerRenderable).getScaleX(), 1.0f);
                animatorSet.playTogether(ofFloat, ofFloat2);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                // The duration grows by 2000 ms for each unit that scaleX sits above 1; for
                // example, scaleX 1.2 gives 0.2 * 1000 / 0.5 = 400 ms.
                animatorSet.setDuration((long) ((LayerRenderable.getScaleTarget(layerRenderable).getScaleX() - 1) * 1000 / 0.5));
                animatorSet.start();
                return;
            case 1:
                LayerRenderable layerRenderable2 = this.panel;
                if (layerRenderable2.animator != null) {
                    // Strips the panel animator's listeners, so none of its callbacks run after
                    // this cancel.
                    layerRenderable2.animator.removeAllListeners();
                }
                layerRenderable2.isIdle = true;
                LayerRenderable.getPrimaryButton(layerRenderable2).setEnabled(true);
                LayerRenderable.getSecondaryButton(layerRenderable2).setEnabled(true);
                return;
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                return;
            case 3:
                LayerRenderable.getPrimaryButton(this.panel).setEnabled(true);
                return;
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch (this.kind) {
            case 0:
            case 1:
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
            case 1:
            case 3:
                return;
            case 2:
                LayerRenderable layerRenderable = this.panel;
                // Clears isIdle and disables both buttons; in the code shown, only the kind 1
                // cancel and HideAnimationListener set them back.
                layerRenderable.isIdle = false;
                LayerRenderable.getSecondaryButton(layerRenderable).setEnabled(false);
                LayerRenderable.getPrimaryButton(layerRenderable).setEnabled(false);
                return;
            default:
                LayerRenderable.getPrimaryButton(this.panel).setEnabled(false);
                return;
        }
    }
}
