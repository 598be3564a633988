/*
 * Click listener that starts the card's comment transition with the offset captured at
 * construction, whichever view was clicked.
 */
package app.stories.ui;

import android.view.View;

public final class OffsetClickListener implements View.OnClickListener {
    public final StoryCardView card;
    public final float offset;

    public OffsetClickListener(StoryCardView storyCardView, float f) {
        this.card = storyCardView;
        this.offset = f;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        StoryCardView.animateCommentTransition(this.card, this.offset);
    }
}
