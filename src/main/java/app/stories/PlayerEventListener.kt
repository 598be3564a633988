package app.stories

import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

// StoryViewController adds it to the player it builds: when the player moves on to another story it posts
// StoryAdvanceTask kind 2 with the new story's index, the list's size and the story it left.
internal class PlayerEventListener(
    private val controller: StoryViewController,
    private val player: ExoPlayer,
) : Player.Listener {

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        if (oldPosition.mediaItemIndex == newPosition.mediaItemIndex) return
        controller.handler?.post(
            StoryAdvanceTask(2, newPosition.mediaItemIndex, player.mediaItemCount, oldPosition.mediaItemIndex, controller),
        )
    }
}
