package app.badge

import androidx.media3.common.VideoSize

// What holds a video view and its player (app.stories.ui.PlayerListener's kinds other than 0): the player's video
// size is handed to [onVideoSizeChanged] with the view.
internal interface VideoPlayerHolder {
    val view: PlaceholderView?
    val onVideoSizeChanged: ((PlaceholderView?, VideoSize) -> Unit)?
}
