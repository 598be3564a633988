package app.badge

// stories_sdk: written from its callers (STRVerticalFeedView.resolveSize and setupView): a view's size in pixels.
internal data class Size(val width: Int, val height: Int)
