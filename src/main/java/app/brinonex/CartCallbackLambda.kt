/*
 * Reports the outcome of adding an item to the cart and then forwards the raw result. Each mode
 * first tracks one event (added or failed) with the item, its position i, the layer event and the
 * owner's current group item, item and cart. It then hands the result to callback unchanged.
 */
package app.brinonex

import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRCartItem

// index 0 handles an added cart item, any other value a failed add
internal class CartCallbackLambda(
    public val owner: VerticalFeedViewHost,
    public val item: STRCartItem?,
    public val i: Int,
    public val event: PeltedorLayerItem,
    public val callback: Function1<Any?, Any?>,
    public val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (this.index) {
            0 -> {
                // A null cart is accepted, but the tracker gets owner.cart rather than this
                // received value.
                val cart = p1 as STRCart?
                owner.tracker.track(
                    PeltedorEventType.ProductCartAdded, item, i,
                    owner.peltedorGroupItem, owner.peltedorItem, event, owner.cart
                )

                // Tracking comes before the callback, so the event records the owner's state as it
                // was before the callback ran.
                callback.invoke(cart)
            }

            else -> {
                // This cast is non-null, so a null result on the failure path throws here before
                // anything is tracked.
                val error = p1 as STRCartEventResult
                owner.tracker.track(
                    PeltedorEventType.ProductCartAddFailed, item, i,
                    owner.peltedorGroupItem, owner.peltedorItem, event, owner.cart
                )

                callback.invoke(error)
            }
        }
    }
}
