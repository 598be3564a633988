/*
 * Runnable that performs one deferred step on a StoryCardView, chosen by kind: 0 clears focus from
 * the comment input, 1 fires the interaction-ended callback, and any other value requests focus on
 * the comment input.
 */
package app.stories.ui;

public final class ViewTask implements Runnable {
    public final int kind;
    public final StoryCardView view;

    public ViewTask(StoryCardView storyCardView, int i) {
        this.kind = i;
        this.view = storyCardView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                StoryCardView.getCommentInput(this.view).clearFocus();
                return;
            case 1:
                this.view.getOnUserInteractionEnded$peltedor_release().invoke();
                return;
            default:
                StoryCardView.getCommentInput(this.view).requestFocus();
                return;
        }
    }
}
