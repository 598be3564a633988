/*
 * Handles the result of an add-to-cart request by recording a tracking event for the product and
 * then passing the result to the supplied callback. The variant decides the event type and how the
 * incoming value is cast. The remaining tracked fields come from the presenter and the constructor
 * arguments.
 */
package app.peltedor.ui4

import app.tracking.PeltedorEventType
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.fentavio.peltedor.data.managers.product.STRCart
import com.fentavio.peltedor.data.managers.product.STRCartEventResult
import com.fentavio.peltedor.data.managers.product.STRCartItem

internal class ProductCartCallback(

    private val presenter: PeltedorGroupView,
    private val cartItem: STRCartItem?,
    private val position: Int,
    private val productInfo: PeltedorLayerItem?,
    private val callback: (Any?) -> Unit,
    // 0 reports a failed add to cart, any other value a successful one.
    private val variant: Int

) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                // The failure path needs a STRCartEventResult: a null or any other type makes this
                // cast throw before anything is tracked or called back.
                val result = value as STRCartEventResult
                presenter.tracker.track(
                    event = PeltedorEventType.ProductCartAddFailed,
                    item = cartItem,
                    selectedVariant = position,
                    peltedorGroup = presenter.peltedorGroupItem,
                    peltedorItem = presenter.findPeltedorItem(),
                    productInfo = productInfo,
                    cart = presenter.cart
                )
                callback(result)
            }
            else -> {
                // Success accepts null or an STRCart. The cart sent to the tracker is the
                // presenter's current one, not this value, which goes only to the callback.
                val cart = value as STRCart?
                presenter.tracker.track(
                    event = PeltedorEventType.ProductCartAdded,
                    item = cartItem,
                    selectedVariant = position,
                    peltedorGroup = presenter.peltedorGroupItem,
                    peltedorItem = presenter.findPeltedorItem(),
                    productInfo = productInfo,
                    cart = presenter.cart
                )
                callback(cart)
            }
        }
    }
}
