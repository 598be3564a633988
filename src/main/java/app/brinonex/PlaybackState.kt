package app.brinonex

// Where the feed page's story stands (PeltedorVerticalFeedView2).
// Idle until the page starts it, Started while it plays, Paused while held (pauseStory/resume).
internal enum class PlaybackState { Idle, Started, Paused }
