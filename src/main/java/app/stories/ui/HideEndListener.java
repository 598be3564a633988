/*
 * Closes the comment UI of a StoryCardView when its hide animation ends. It resets comment state,
 * marks the comment closed, hides the input container and send button, and optionally clears the
 * text. It then notifies the card and, 100 ms later, fires the interaction-ended callback through
 * ViewTask kind 1.
 */
package app.stories.ui;

import android.animation.Animator;
import android.view.View;

public final class HideEndListener implements Animator.AnimatorListener {
    public final StoryCardView card;
    public final boolean clearText;
    public final float commentInputOverFlowOffset;

    public HideEndListener(StoryCardView storyCardView, boolean z, float f) {
        this.card = storyCardView;
        this.clearText = z;
        this.commentInputOverFlowOffset = f;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        StoryCardView storyCardView = this.card;
        StoryCardView.resetCommentState(storyCardView);
        storyCardView.isCommentOpen = false;
        // Uses INVISIBLE (4), not GONE, so both views keep their layout space while hidden.
        StoryCardView.getCommentContainer(storyCardView).setVisibility(4);
        StoryCardView.getSendButton(storyCardView).setVisibility(4);
        if (this.clearText) {
            StoryCardView.getCommentInput(storyCardView).setText("");
            View commentContainer = StoryCardView.getCommentContainer(storyCardView);
            // Moves the container up by the overflow offset only when the text is cleared; for
            // example, translationY 0 with offset 40 becomes -40.
            commentContainer.setTranslationY(commentContainer.getTranslationY() - this.commentInputOverFlowOffset);
        }
        StoryCardView.onCommentHidden(storyCardView);
        StoryCardView.getCommentRoot(storyCardView).postDelayed(new ViewTask(storyCardView, 1), 100L);
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }
}
