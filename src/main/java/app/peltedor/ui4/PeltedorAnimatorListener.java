/*
 * An animator listener whose behaviour depends on the kind fixed at construction; it drives a
 * StoryGroupView2 through a transition. Kind 1 acts only when the animation ends: it visits each
 * child view, clears isAnimating, updates the selected group index and calls onTransitionEnd.
 * Every other kind acts only when the animation starts, calling beforeTransition and then
 * onTransitionStart. Cancel and repeat do nothing for any kind.
 */
package app.peltedor.ui4;

import android.animation.Animator;
import android.view.View;

import java.util.Iterator;

import views.ChildViewIterator;

public final class PeltedorAnimatorListener implements Animator.AnimatorListener {
    // Selects which behaviour this listener runs.
    public final int kind;
    public final StoryGroupView2 peltedorView;

    public PeltedorAnimatorListener(StoryGroupView2 storyGroupView2, int i) {
        this.kind = i;
        this.peltedorView = storyGroupView2;
    }

    private final void clearAnimation(Animator animator) {
    }

    private final void resetState(Animator animator) {
    }

    private final void hideOverlay(Animator animator) {
    }

    private final void showOverlay(Animator animator) {
    }

    private final void restoreState(Animator animator) {
    }

    private final void saveState(Animator animator) {
    }

    private final void finishTransition(Animator animator) {
    }

    private final void startTransition(Animator animator) {
    }

    private final void releaseAnimator(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // The switch has no cases, so cancelling never triggers any work, whatever the kind.
        switch (this.kind) {
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Only kind 1 reacts to the end of the animation; kind 0 and any other value return at
        // once.
        switch (this.kind) {
            case 0:
                return;
            case 1:
                StoryGroupView2 storyGroupView2 = this.peltedorView;
                // Visits every child the iterator yields, with one call per child, before any
                // state is changed.
                Iterator iterator = new ChildViewIterator(storyGroupView2, 7);
                while (iterator.hasNext()) {
                    io.sentry.config.a_2.b((View) iterator.next());
                }
                // The flag is cleared first, so it already reads false while the selected index is
                // updated and onTransitionEnd runs.
                storyGroupView2.isAnimating = false;
                // The selection is taken from findCurrentGroupIndex at the moment the animation
                // ends, and onTransitionEnd is called only after it is set.
                storyGroupView2.setSelectedPeltedorGroupIndex(storyGroupView2.findCurrentGroupIndex());
                storyGroupView2.onTransitionEnd();
                return;
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch (this.kind) {
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        // This mirrors onAnimationEnd: kind 1 does nothing here, while every other kind, including
        // 0, calls beforeTransition and then onTransitionStart, in that order.
        switch (this.kind) {
            case 1:
                return;
            default:
                StoryGroupView2 storyGroupView2 = this.peltedorView;
                storyGroupView2.beforeTransition();
                storyGroupView2.onTransitionStart();
                return;
        }
    }
}
