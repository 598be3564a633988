package layers

// stories_sdk: written from its caller (PeltedorVerticalFeedView2 sends it to a story's layers: type 2 with the
// position it moves to, on a seek or at the story's end).
data class LayerEvent(val time: Long, val type: Int)
