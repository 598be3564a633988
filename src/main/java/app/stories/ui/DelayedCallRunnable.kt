/*
 * Calls the layer's delayed action when variant is 0, and its delayed update for any other value.
 */
package app.stories.ui

class DelayedCallRunnable(
    private val selectedCode: PromoCodeLayer,
    private val variant: Int,
) : Runnable {
    override fun run() {
        when (variant) {
            0 -> selectedCode.performDelayedAction()
            else -> selectedCode.performDelayedUpdate()
        }
    }
}
