package app.stories.ui

import peltedor.view.StoryLayerView

/**
 * Mode 0 clears the flag and every other mode sets it; the trailing 2 is passed unchanged on every
 * call.
 */
// (R8's ProductWishlistHost is the story's layer view, peltedor.view.StoryLayerView, and its StoryLayerContainer
// the layer base, BaseLayerView; R8's static setFlag(host, layer, flag, 2) is the host's updateLayerState(layer,
// flag) with its default mask, as ToggleLayerVisibilityAction calls it.)
internal class SetFlagAction(
    val controller: StoryLayerView,
    val container: BaseLayerView,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        val flag = when (mode) {
            0 -> false
            else -> true
        }
        controller.updateLayerState(container, flag)
    }
}
