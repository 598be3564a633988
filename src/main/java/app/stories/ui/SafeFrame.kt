package app.stories.ui

// The part of the story a layer is laid out in, its size (width, height) and its offset (x, y) in px
// (TextLayerView lays its text out in it; TaskRunnable.2 / DispatchRunnable.2, in src/pending, make it from the
// story's size).
data class SafeFrame(val size: Pair<Float, Float>, val offset: Pair<Float, Float>) {
    fun width(): Int = size.first.toInt()
    fun height(): Int = size.second.toInt()
    fun offsetX(): Float = offset.first
    fun offsetY(): Float = offset.second
}
