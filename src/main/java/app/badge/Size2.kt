package app.badge

// A size, as ViewParams and BaseCoverSetting's icon sizes by type hold it.

/** A story-group icon's size in pixels. */
data class Size2(val width: Int, val height: Int) {
    init {
        require(width >= 0 && height >= 0) { "size must not be negative: ${width}x$height" }
    }

    companion object {
        /** The medium icon of the story bar. */
        @JvmField val DEFAULT = Size2(60, 60)
    }
}
