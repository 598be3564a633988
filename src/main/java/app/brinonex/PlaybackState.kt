package app.brinonex

// stories_sdk: written from its caller (PeltedorVerticalFeedView2): where the feed page's story stands.
// Idle until the page starts it, Started while it plays, Paused while held (pauseStory/resume).
internal enum class PlaybackState { Idle, Started, Paused }
