package `in`

/** Where the AI overlay button was last placed on screen (x, y), or null while it sits in its corner. */
object OverlayPosition {
    @JvmStatic
    var coordinates: FloatArray? = null
}
