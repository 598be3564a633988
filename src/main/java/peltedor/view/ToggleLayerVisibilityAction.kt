package peltedor.view

import app.stories.ui.BaseLayerView

/**
 * A visibilityType of 0 hides the layer state; any other value shows it.
 */
// (R8's LayerState is the layer base, app.stories.ui.BaseLayerView.)
internal class ToggleLayerVisibilityAction(private val owner: StoryLayerView, private val layerState: BaseLayerView, private val visibilityType: Int) : Function0<Unit> {
    override fun invoke() {
        when (visibilityType) {
            0 -> owner.updateLayerState(layerState, false)
            else -> { owner.updateLayerState(layerState, true) }
        }
    }
}
