/*
 * Reports the result of a cart update and then forwards that result to callback. Tracking happens
 * only when event is ProductUpdated and item is non-null. Any other event type, or a null item,
 * skips tracking and still calls the callback. On failure the tracker gets the owner's cart. On
 * success it gets the cart just received.
 */
package app.brinonex

import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRCartItem

// index 0 handles a failed cart update, any other value a successful one
internal class CartResultLambda(
    public val event: PeltedorEventType,
    public val item: STRCartItem?,
    public val callback: Function1<Any?, Any?>,
    public val owner: VerticalFeedViewHost,
    public val s: Int,
    public val callback1: PeltedorLayerItem,
    public val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (this.index) {
            0 -> {
                val result = p1 as STRCartEventResult
                // For example, with event ProductUpdated and a non-null item, a failure tracks
                // ProductCartAddFailed; with any other event it only forwards the result.
                if (event == PeltedorEventType.ProductUpdated) {
                    val cartItem = item
                    if (cartItem != null) {
                        owner.tracker.track(
                            PeltedorEventType.ProductCartAddFailed,
                            cartItem,
                            s,
                            owner.peltedorGroupItem,
                            owner.peltedorItem,
                            callback1,
                            owner.cart
                        )
                    }
                }

                // The callback runs on every path, whether or not anything was tracked.
                callback.invoke(result)
            }

            else -> {
                // Unlike the failure branch, the received cart, which may be null, is what gets
                // tracked.
                val cart = p1 as STRCart?
                if (event == PeltedorEventType.ProductUpdated) {
                    val cartItem = item
                    if (cartItem != null) {
                        // The position s and the layer item stored in callback1 are passed through
                        // unchanged from construction.
                        owner.tracker.track(
                            PeltedorEventType.ProductCartAdded,
                            cartItem,
                            s,
                            owner.peltedorGroupItem,
                            owner.peltedorItem,
                            callback1,
                            cart
                        )
                    }
                }

                callback.invoke(cart)
            }
        }
    }
}
