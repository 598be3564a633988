/*
 * Defers a call to open a story in a vertical feed view until run executes. The constructor
 * captures the view, story group id, story id and play mode. The action code then picks which
 * openStory overload is used.
 */
package app.peltedor;

import com.fentavio.peltedor.PlayMode;
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView;

public final class FeedActionRunnable implements Runnable {

    // Selects which of the two feed view calls run() makes.
    public final int action;

    public final STRVerticalFeedView feedView;

    public final String storyGroupId;

    public final String storyId;

    public final PlayMode playMode;

    public FeedActionRunnable(STRVerticalFeedView sTRVerticalFeedView, String str, String str2, PlayMode playMode, int i) {
        this.action = i;
        this.feedView = sTRVerticalFeedView;
        this.storyGroupId = str;
        this.storyId = str2;
        this.playMode = playMode;
    }

    @Override
    public final void run() {
        switch (this.action) {
            // Code 0 uses the four-argument overload with false as its last argument.
            case 0:
                this.feedView.openStory(this.storyGroupId, this.storyId, this.playMode, false);
                return;
            // Every other code calls the three-argument overload with the same ids and play mode.
            default:
                this.feedView.openStory(this.storyGroupId, this.storyId, this.playMode);
                return;
        }
    }
}
