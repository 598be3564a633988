package session

import app.stories.ui.BaseLayerView

// stories_sdk (written from its caller peltedor.view.StoryLayerView.resetLayers, "finishes the active sessions
// of all layers"): the actions run on a story's layers by layer id. The first commit has no file for it.
object SessionActions {
    @JvmField
    val FINISH_ALL: (MutableMap<String, BaseLayerView>) -> Unit = { layers ->
        layers.values.forEach { it.finishSession() }
    }
}
