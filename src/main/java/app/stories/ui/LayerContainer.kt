package app.stories.ui

// The layers of a story's layer view (peltedor.view.StoryLayerView locks on `layers` while releasing
// them, hands the list to applyToLayers actions (LayerAction adds to it, CanvasBitmapDrawer draws it,
// LayerReadyAction posts it) and the layers by layer id to withLayers actions (ProductLayerAction puts one,
// LayerVisibilityUpdater and SessionActions go through them)).
class LayerContainer {
    /** The story's layer views in the order they were added. */
    val layers: MutableList<BaseLayerView> = ArrayList()

    /** The same views by their layer id. */
    val layersById: MutableMap<String, BaseLayerView> = LinkedHashMap()

    fun add(layer: BaseLayerView) {
        synchronized(layers) {
            layers.add(layer)
            layersById[layer.peltedorLayerItem.layerId] = layer
        }
    }

    /**
     * The story's running sessions (its clock, under "time"), which the feed page (PeltedorVerticalFeedView2) holds
     * and lets go, and the events the page sends them; [onEvent] is the story's
     * StoryLayerView, which runs them.
     */
    val views: MutableMap<String, layer.LayerSession> = LinkedHashMap()
    internal var onEvent: ((Any) -> Unit)? = null

    fun send(event: Any) {
        onEvent?.invoke(event)
    }

    /** Runs [action] on the list of layers. */
    fun applyToLayers(action: (Any) -> Unit) {
        synchronized(layers) { action(layers) }
    }

    /** Runs [action] on the layers by layer id. */
    fun withLayers(action: (MutableMap<String, BaseLayerView>) -> Unit) {
        synchronized(layers) { action(layersById) }
    }
}
