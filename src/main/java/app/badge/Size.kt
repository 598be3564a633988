package app.badge

// A view's size in pixels (STRVerticalFeedView.resolveSize and setupView).
internal data class Size(val width: Int, val height: Int)
