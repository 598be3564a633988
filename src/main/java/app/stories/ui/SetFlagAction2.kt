package app.stories.ui

import peltedor.view.StoryLayerView

/**
 * Type 0 clears the flag; every other type sets it, both with the same final argument of 2.
 */
// (R8 names: ImportPortfolioActionsFragment is the story's layer view, peltedor.view.StoryLayerView, ImportAction
// the layer base, BaseLayerView; its static setFlag(target, action, flag, 2) is updateLayerState(layer, flag).)
internal class SetFlagAction2(
    val target: StoryLayerView,
    val action: BaseLayerView,
    val type: Int
) : Function0<Unit> {
    override fun invoke() {
        when (type) {
            0 -> target.updateLayerState(action, false)
            else -> target.updateLayerState(action, true)
        }
    }
}
