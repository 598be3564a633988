package layers

// An event for a story's layers (PeltedorVerticalFeedView2 sends type 2 with the position it moves to, on a
// seek or at the story's end).
data class LayerEvent(val time: Long, val type: Int)
