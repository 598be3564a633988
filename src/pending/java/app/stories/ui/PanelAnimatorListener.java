/*
 * Animator listener that drives the comment panel of a StoryCardView, with kind selecting the
 * work. On end, kind 0 submits the typed comment as a CommentSent user reaction and kind 2 unlocks
 * the buttons. On start, kind 1 locks the buttons and shows a dots icon, and any other kind but 0
 * or 2 reveals the comment input and posts a focus request. Cancel and repeat do nothing for any
 * kind.
 */
package app.stories.ui;

import android.animation.Animator;

import com.fentavio.peltedor.StoryComponent;

import com.fentavio.peltedor.data.PeltedorLayerItem;

import app.peltedor.ui3.DrawableUtils;

import functions.UserReactionHandler;

import jsonbuild.JsonObjectBuilder;

import jsonutil.JsonBuilders;

import peltedor.tasks.StoryBinder;

import text.StringCheck;

import text.StringUtils;

import app.tracking.PeltedorEventType;

public final class PanelAnimatorListener implements Animator.AnimatorListener {
    public final StoryCardView view;
    public final int kind;

    public PanelAnimatorListener(StoryCardView storyCardView, int i) {
        this.kind = i;
        this.view = storyCardView;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                StoryCardView storyCardView = this.view;
                // Detaches and clears the card's comment animator first, so its listeners cannot
                // fire again once the comment is being sent.
                android.animation.Animator animator2 = storyCardView.commentAnimator;
                if (animator2 != null) {
                    animator2.removeAllListeners();
                }
                storyCardView.commentAnimator = null;
                StoryCardView.getSendButton(storyCardView).setEnabled(true);
                storyCardView.isCommentOpen = false;
                // Turns the comment into a single line: input "  hi\nthere " trims to "hi\nthere"
                // and becomes "hi there".
                String replace = StringUtils.replace(StringCheck.trim(String.valueOf(StoryCardView.getCommentInput(storyCardView).getText())).toString(), "\n", " ", false);
                UserReactionHandler onUserReaction = storyCardView.getOnUserReaction$peltedor_release();
                PeltedorLayerItem layerItem = storyCardView.getPeltedorLayerItem$peltedor_release();
                PeltedorLayerItem componentItem = storyCardView.getPeltedorLayerItem$peltedor_release();
                StoryComponent component = componentItem.j.c(componentItem, replace);
                // The same text also goes into the "activity" field of a JSON payload sent with
                // the event.
                JsonObjectBuilder activityJson = new JsonObjectBuilder();
                JsonBuilders.put(activityJson, "activity", replace);
                // Hands the event type, the layer item, the component built from the text, the
                // payload and a StoryBinder tied to this card to the reaction handler.
                onUserReaction.invoke(PeltedorEventType.CommentSent, layerItem, component, activityJson.build(), new StoryBinder(storyCardView, 28));
                return;
            case 1:
            default:
                return;
            case 2:
                StoryCardView storyCardView2 = this.view;
                // Marks the comment closed and re-enables send and close, the two buttons that
                // kind 1 disables on start.
                storyCardView2.isCommentOpen = false;
                StoryCardView.getSendButton(storyCardView2).setEnabled(true);
                StoryCardView.getCloseButton(storyCardView2).setEnabled(true);
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
        switch (this.kind) {
            default:
                return;
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
            case 2:
                return;
            case 1:
                StoryCardView storyCardView2 = this.view;
                StoryCardView.getCloseButton(storyCardView2).setEnabled(false);
                StoryCardView.getSendButton(storyCardView2).setEnabled(false);
                // Swaps the comment icon to the st_ic_dots drawable while the buttons stay locked.
                StoryCardView.getCommentIcon(storyCardView2).setImageDrawable(DrawableUtils.getDrawable(storyCardView2.getContext(), R.drawable.st_ic_dots));
                return;
            default:
                StoryCardView storyCardView = this.view;
                // Prepares the input before making the container and send button VISIBLE, and
                // keeps send disabled.
                StoryCardView.prepareCommentInput(storyCardView);
                StoryCardView.getCommentContainer(storyCardView).setVisibility(0);
                StoryCardView.getSendButton(storyCardView).setVisibility(0);
                StoryCardView.getSendButton(storyCardView).setEnabled(false);
                // Focus is requested through ViewTask kind 2, posted on the comment root, so it
                // runs after the views are shown.
                StoryCardView.getCommentRoot(storyCardView).post(new ViewTask(storyCardView, 2));
                return;
        }
    }
}
