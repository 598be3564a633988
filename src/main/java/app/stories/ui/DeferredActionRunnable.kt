package app.stories.ui

/**
 * Modes 1 and any value other than 0 both report a layer load failure; only mode 0 runs the
 * pending action.
 */
// (R8's StoryLayerContainer is the layer base, app.stories.ui.BaseLayerView.)
class DeferredActionRunnable(
    val container: BaseLayerView,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                BaseLayerView.runPendingAction(container)
            }
            1 -> {
                container.onLayerLoadFail.invoke()
            }
            else -> {
                container.onLayerLoadFail.invoke()
            }
        }
    }
}
