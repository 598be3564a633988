/*
 * Kind 0 reports that a user interaction started and any other kind that it ended; each calls the
 * host's callback first, then the host's own method.
 */
package app.stories.ui

class InteractionCallbackFunction constructor(
    val host: RatingLayerView,
    val kind: Int,
) : () -> Unit {

    override operator fun invoke() =
        when (kind) {
            0 -> notifyStarted()
            else -> notifyEnded()
        }

    fun notifyEnded() {
        host.onUserInteractionEnded.invoke()
        host.endInteraction()
    }

    fun notifyStarted() {
        host.onUserInteractionStarted.invoke()
        host.startInteraction()
    }
}
