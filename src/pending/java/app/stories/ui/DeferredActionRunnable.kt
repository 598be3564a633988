package app.stories.ui

/**
 * Modes 1 and any value other than 0 both report a layer load failure; only mode 0 runs the
 * pending action.
 */
class DeferredActionRunnable(
    val container: StoryLayerContainer,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                StoryLayerContainer.runPendingAction(container)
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
