/*
 * Builds a comment box over a story card: a comment button, an input in its own container, and a
 * send button, the last two hidden at first. The comment button's listener is built with a 56 dp
 * offset, the distance animateCommentTransition slides the input over as it shows the box and
 * reports that an interaction started. Sending trims the text and, if any is left, passes it to
 * onCommentSent and then fades the box out through hideComment, whose end listener gets the clear
 * flag. isCommentOpen guards each step: opening is skipped while it is set, and sending and hiding
 * are skipped while it is not.
 */
package app.stories.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// A story card with a comment box (OffsetClickListener, ViewTask, HideEndListener); tapping the card's comment
// button slides the box in, sending or hiding it
// slides it out, clears it and tells the viewer the user is done (so the story resumes).
public class StoryCardView extends FrameLayout {
    /**
     * Public, so code outside this class can read and change the guard that opening, sending and
     * hiding check.
     */
    public boolean isCommentOpen;
    private final FrameLayout commentRoot;
    private final LinearLayout commentContainer;
    private final EditText commentInput;
    private final Button sendButton;
    private final Button commentButton;
    private Function0<Unit> onUserInteractionEnded = () -> Unit.INSTANCE;
    private Function0<Unit> onUserInteractionStarted = () -> Unit.INSTANCE;
    private Function1<String, Unit> onCommentSent = text -> Unit.INSTANCE;

    public StoryCardView(Context context) {
        super(context);
        commentRoot = new FrameLayout(context);
        commentContainer = new LinearLayout(context);
        commentInput = new EditText(context);
        sendButton = new Button(context);
        commentButton = new Button(context);
        commentContainer.addView(commentInput);
        // INVISIBLE rather than GONE, so the input box and the send button keep their place in the
        // layout before the first open.
        commentContainer.setVisibility(View.INVISIBLE);
        sendButton.setVisibility(View.INVISIBLE);
        commentRoot.addView(commentContainer);
        addView(commentButton);
        addView(commentRoot);
        addView(sendButton);
        // The density turns 56 dp into pixels; at density 2.0 this is 112 px.
        float offset = context.getResources().getDisplayMetrics().density * 56f;
        commentButton.setOnClickListener(new OffsetClickListener(this, offset));
        sendButton.setOnClickListener(v -> send());
    }

    public static EditText getCommentInput(StoryCardView card) { return card.commentInput; }
    public static View getCommentContainer(StoryCardView card) { return card.commentContainer; }
    public static View getSendButton(StoryCardView card) { return card.sendButton; }
    public static View getCommentRoot(StoryCardView card) { return card.commentRoot; }
    public static View getCommentButton(StoryCardView card) { return card.commentButton; }

    public Function0<Unit> getOnUserInteractionEnded$peltedor_release() { return onUserInteractionEnded; }
    public void setOnUserInteractionEnded(Function0<Unit> action) { onUserInteractionEnded = action; }
    public void setOnUserInteractionStarted(Function0<Unit> action) { onUserInteractionStarted = action; }
    public void setOnCommentSent(Function1<String, Unit> action) { onCommentSent = action; }

    /** Opens the comment box, sliding it up by offset; ignored while it is open. */
    public static void animateCommentTransition(StoryCardView card, float offset) {
        if (card.isCommentOpen) return;
        card.isCommentOpen = true;
        card.onUserInteractionStarted.invoke();
        card.commentContainer.setVisibility(View.VISIBLE);
        card.sendButton.setVisibility(View.VISIBLE);
        // The slide starts one offset below the current translation and ends at the current
        // translation, e.g. from 112 to 0 px when the box rests at 0.
        float from = card.commentContainer.getTranslationY() + offset;
        ObjectAnimator slide = ObjectAnimator.ofFloat(card.commentContainer, "translationY", from, from - offset);
        slide.setDuration(200L);
        slide.start();
        // Posted rather than run here, so ViewTask kind 2 runs on a later pass of the main
        // thread's queue, after the box has been made visible.
        card.commentRoot.post(new ViewTask(card, 2));
    }

    /** Sends the typed comment; blank text is not sent and the box stays open. */
    public boolean send() {
        // Trimmed, so input of only spaces counts as blank; then nothing is sent and the input
        // keeps its text.
        String text = commentInput.getText().toString().trim();
        if (!isCommentOpen || text.isEmpty()) return false;
        onCommentSent.invoke(text);
        // true is handed to HideEndListener as clearText.
        hideComment(true);
        return true;
    }

    /** Closes the box; clearText also empties the input. */
    public void hideComment(boolean clearText) {
        if (!isCommentOpen) return;
        // Only alpha is animated; a box faded to 0 stays transparent until resetCommentState sets
        // its alpha back to 1.
        ObjectAnimator fade = ObjectAnimator.ofFloat(commentContainer, "alpha", 1f, 0f);
        fade.setDuration(150L);
        fade.addListener(new HideEndListener(this, clearText, 0f));
        fade.start();
    }

    public static void resetCommentState(StoryCardView card) {
        card.commentContainer.setAlpha(1f);
        card.commentInput.setError(null);
    }

    public static void onCommentHidden(StoryCardView card) {
        card.commentRoot.post(new ViewTask(card, 0));
    }
}
