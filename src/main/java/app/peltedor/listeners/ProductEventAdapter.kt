/*
 * Routes a five-argument product event to one of two receivers, chosen by branch. With branch 0,
 * story product add, update and remove events go to the view's cart-update handler, and every
 * other event goes to its plain event handler. Any other branch forwards all five arguments, cast,
 * to the vertical feed view.
 */
package app.peltedor.listeners

import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartItem
import com.fentavio.peltedor.verticalfeed.core.STRVerticalFeedView

/**
 * The branch value selects the receiver type; 0 expects a PeltedorView and any other value a
 * vertical feed view.
 */
internal class ProductEventAdapter(
    private val receiver: Any,
    private val branch: Int
) : (Any?, Any?, Any?, Any?, Any?) -> Any? {
    /**
     * The function-type casts can check only the erased function type, so the warning is
     * suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? = when (branch) {
        0 -> {
            // A null or wrongly typed p0 throws here, before any listener is reached.
            val type = p0 as PeltedorEvent
            val onAdd = p1 as ((Any?) -> Unit)?
            val onRemove = p2 as ((Any?) -> Unit)?
            val cart = p3 as STRCart?
            val item = p4 as STRCartItem?
            val view = receiver as PeltedorView
            // If the view has no product listener, neither handler runs and the event is dropped.
            when (type) {
                PeltedorEvent.StoryProductUpdated,
                PeltedorEvent.StoryProductAdded,
                PeltedorEvent.StoryProductRemoved -> {
                    val callback = CartWishlistCallback(view, onAdd, 0)
                    // R8's `c` on the view is its product listener.
                    view.peltedorProductListener?.peltedorUpdateCartEvent(view, type, cart, item, callback, onRemove)
                }
                else -> view.peltedorProductListener?.peltedorEvent(view, type)
            }
            // The result is always Unit, whether or not a listener existed.
            Unit
        }
        else -> {
            (receiver as STRVerticalFeedView).onVerticalFeedProductEvent(p0 as PeltedorEvent, p1 as ((Any?) -> Unit), p2 as ((Any?) -> Unit), p3 as STRCart?, p4 as STRCartItem?)
            Unit
        }
    }
}
