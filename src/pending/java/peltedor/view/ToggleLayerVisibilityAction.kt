package peltedor.view

import app.stories.ui.LayerState

/**
 * A visibilityType of 0 hides the layer state; any other value shows it.
 */
internal class ToggleLayerVisibilityAction(private val owner: StoryLayerView, private val layerState: LayerState, private val visibilityType: Int) : Function0<Unit> {
    override fun invoke() {
        when (visibilityType) {
            0 -> owner.updateLayerState(layerState, false)
            else -> { owner.updateLayerState(layerState, true) }
        }
    }
}
