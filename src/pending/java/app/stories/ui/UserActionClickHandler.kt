package app.stories.ui

import com.fentavio.peltedor.data.q0_2

/**
 * Forwards a click to the host's current handler, so nothing happens while that handler is
 * cleared.
 */
class UserActionClickHandler(
    private val view: ProductWishlistHost,
    // Identifies the call site; every variant forwards the click the same way.
    private val variant: Int,
) : (q0_2, String?, List<String>?) -> Unit {
    override fun invoke(
            layerItem: q0_2, storyActionType: String?, actionPayloads: List<String>?) {
        view.onUserActionClicked?.invoke(layerItem, storyActionType, actionPayloads)
    }
}
