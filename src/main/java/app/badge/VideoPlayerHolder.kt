package app.badge

import androidx.media3.common.VideoSize

// stories_sdk s40 (written from its caller, app.stories.ui.PlayerListener's kinds other than 0): what holds a video
// view and its player: the player's video size is handed to [onVideoSizeChanged] with the view.
internal interface VideoPlayerHolder {
    val view: PlaceholderView?
    val onVideoSizeChanged: ((PlaceholderView?, VideoSize) -> Unit)?
}
