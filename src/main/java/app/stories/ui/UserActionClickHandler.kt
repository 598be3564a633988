package app.stories.ui

import com.fentavio.peltedor.data.PeltedorLayerItem
import peltedor.view.StoryLayerView

/**
 * Forwards a click to the host's current handler, so nothing happens while that handler is
 * cleared.
 */
internal class UserActionClickHandler(
    private val view: StoryLayerView,
    // Identifies the call site; every variant forwards the click the same way.
    private val variant: Int,
) : (PeltedorLayerItem, String?, List<String>?) -> Unit {
    override fun invoke(
            layerItem: PeltedorLayerItem, storyActionType: String?, actionPayloads: List<String>?) {
        view.onUserActionClicked?.invoke(layerItem, storyActionType, actionPayloads)
    }
}
