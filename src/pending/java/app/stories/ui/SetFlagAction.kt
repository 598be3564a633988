package app.stories.ui

/**
 * Mode 0 clears the flag and every other mode sets it; the trailing 2 is passed unchanged on every
 * call.
 */
class SetFlagAction(
    val controller: ProductWishlistHost,
    val container: StoryLayerContainer,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        val flag = when (mode) {
            0 -> false
            else -> true
        }
        ProductWishlistHost.setFlag(controller, container, flag, 2)
    }
}
