package session

import app.stories.ui.BaseLayerView

// The actions run on a story's layers by layer id (peltedor.view.StoryLayerView.resetLayers, "finishes the
// active sessions of all layers").
object SessionActions {
    @JvmField
    val FINISH_ALL: (MutableMap<String, BaseLayerView>) -> Unit = { layers ->
        layers.values.forEach { it.finishSession() }
    }
}
